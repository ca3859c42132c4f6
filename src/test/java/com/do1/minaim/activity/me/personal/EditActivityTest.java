/*
 * Opens EditActivity with a type extra that selects the edited field, 5 for the password and 6 for
 * the birthday. It checks the server's stored hash, the reset toast, and the date text the picker
 * writes. Each test logs out afterwards.
 */
package com.do1.minaim.activity.me.personal;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.ChatLogin;
import com.do1.minaim.R;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

	@After
	public void logout() throws Exception {
		// Logging out after each test lets the next ChatLogin.as start from a fresh session.
		ChatLogin.logout();
	}

	private EditActivity open(int type) {
		Intent intent = new Intent().putExtra("type", type).putExtra("title", "修改密码");
		return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
	}

	/** Settings' password row: the new password is stored on the server; "forgot" resets it by SMS. */
	@Test
	public void changePasswordThenResetIt() throws Exception {
		ChatLogin.as("13800000002", "123456", "u2");
		final EditActivity edit = open(5);
		((EditText) edit.findViewById(R.id.oldPwd)).setText("123456");
		((EditText) edit.findViewById(R.id.newPwd)).setText("abc12345");
		((EditText) edit.findViewById(R.id.newPwdSure)).setText("abc12345");
		edit.findViewById(R.id.rightImage).performClick();
		TestSupport.waitFor(() -> edit.isFinishing());
		// Both hashes are lower-cased so hex letter case does not decide the comparison.
		assertEquals(SecretUtil.encryptByMD5("abc12345").toLowerCase(),
				TestSupport.backend().find("imUsers", "userId", "u2").get(0).getString("password").toLowerCase());

		EditActivity again = open(5);
		again.findViewById(R.id.forgetPass).performClick();
		// Confirming the dialog sends the reset request, and the toast below signals that it
		// finished.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		TestSupport.waitFor(() -> "新密码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A picked birthday is written with a two-digit day, so the picker can read it back. */
	@Test
	public void birthdayDayIsPadded() throws Exception {
		EditActivity edit = open(6);
		edit.findViewById(R.id.editText).performClick();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 4 is May. Together with day 7 this gives
		// "1990-05-07", with the day padded to two digits.
		picker.updateDate(1990, 4, 7);
		picker.onClick(picker, android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals("1990-05-07", ((EditText) edit.findViewById(R.id.editText)).getText().toString());
	}
}

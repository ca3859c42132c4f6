/*
 * Drives SafeLoginActivity through two password logins against the test backend. First, a wrong
 * password for one number must leave the submit button clickable and showing its normal label.
 * Then the right password for a second number must open the organisation dialog. Clicking the
 * expected button there must start MainActivity, set the static user to u4, store the MD5 of the
 * password in sharedProxy and finish the screen. Static fields are reset first because they live
 * for the whole JVM.
 */
package com.do1.minaim.activity.safeLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.R;
import com.do1.minaim.activity.MainActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.UserVo;

/** Password login: a wrong password gives the button back; a user of two organisations picks one. */
@RunWith(RobolectricTestRunner.class)
public class SafeLoginActivityTest {

	@Test
	public void passwordLoginWithTheOrganisationChooser() throws Exception {
		// The return value is not used; the call is made only for its effect before the screen is
		// built.
		TestSupport.backend();
		// Resets static state that earlier tests may have left behind; the final checks read
		// BaseActivity.uservo and must see only this login.
		BaseActivity.uservo = new UserVo();
		Constants.orgId = "";
		final SafeLoginActivity login = Robolectric.buildActivity(SafeLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SafeLoginActivity.class)).setup().get();
		// Typing and clicking wait for the session to connect, so the first submit is not sent
		// before a connection exists.
		TestSupport.waitFor(() -> Constants.sessionManager.isConnect());
		final Button submit = (Button) login.findViewById(R.id.other_login_submit);
		((EditText) login.findViewById(R.id.mobile_number_edit)).setText("13800000001");
		((EditText) login.findViewById(R.id.mobile_pwd_edit)).setText("000000");
		submit.performClick();
		// The button becomes clickable again only once the failed login reply has been handled, so
		// its label is checked after this wait.
		TestSupport.waitFor(() -> submit.isClickable());
		assertEquals(login.getString(R.string.login_btn), submit.getText().toString());

		((EditText) login.findViewById(R.id.mobile_number_edit)).setText("13800000003");
		((EditText) login.findViewById(R.id.mobile_pwd_edit)).setText("123456");
		submit.performClick();
		// orgDialog stays null until the reply for a user with more than one organisation arrives,
		// and its button may be added after the dialog itself, so both are polled.
		TestSupport.waitFor(() -> login.orgDialog != null && login.orgDialog.findViewById(21111002) != null);
		assertEquals("贵阳车友会", ((Button) login.orgDialog.findViewById(21111002)).getText().toString());
		login.orgDialog.findViewById(21111002).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// finds it.
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("u4", BaseActivity.uservo.userId);
		// The stored value must equal the activity's own MD5 of the typed password; the default ""
		// makes a missing key fail the test instead of throwing.
		assertEquals(login.getMd5PWD("123456"), Constants.sharedProxy.getString("login_pwd_for_ziliaoku", ""));
		assertTrue(login.isFinishing());
	}
}

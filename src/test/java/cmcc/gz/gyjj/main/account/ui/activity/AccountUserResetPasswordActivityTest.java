/*
 * Drives the password-reset screen end to end against the test backend. A user is registered
 * first, then a code is requested and delivered by SMS. The submit sets a new password, which the
 * backend sends by SMS and stores as its MD5, and a second submit with a wrong code is refused.
 * Each step waits on a toast or a dialog because the screen's requests finish off the test thread.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.widget.EditText;

import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountUserResetPasswordActivityTest {

	@Test
	public void resetSendsANewPasswordBySms() throws Exception {
		Backend backend = TestSupport.backend();
		// The phone must exist as a user before the reset, so it is registered first and its
		// screen must finish before going on.
		final AccountUserRegActivity reg = AccountUserRegActivityTest.register("13900000012", "abc123");
		TestSupport.waitFor(() -> reg.isFinishing());
		SharedPreferencesUtils.setValue("The_time_interval", "");
		AccountUserResetPasswordActivity reset = Robolectric.buildActivity(AccountUserResetPasswordActivity.class).setup().get();
		((EditText) reset.findViewById(R.id.et_phone)).setText("13900000012");
		reset.findViewById(R.id.bt_verificationcode_password).performClick();
		TestSupport.waitFor(() -> "验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
		// Feeds the latest SMS text to the app as a received message; the submit below types no
		// code, so it relies on that delivery.
		AccountLoginMainActivityTest.deliverSms(AccountLoginMainActivityTest.lastSms(backend, "13900000012").getString("text"));
		reset.findViewById(R.id.bt_submit).performClick();
		TestSupport.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("是否登录？"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新密码已通过短信发送到您的手机，是否登录？", shadowOf(dialog).getMessage().toString());
		// After the reset, the latest SMS to the phone is the new-password message, and its code
		// field holds the new plain password.
		String newPassword = AccountLoginMainActivityTest.lastSms(backend, "13900000012").getString("code");
		// The backend keeps the MD5 of the password that the SMS carried, not the password itself.
		assertEquals(SecretUtil.encryptByMD5(newPassword), backend.find("users", "phone", "13900000012").get(0).getString("password"));

		((EditText) reset.findViewById(R.id.et_verificationcode_password)).setText("000000");
		reset.findViewById(R.id.bt_submit).performClick();
		TestSupport.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
	}
}

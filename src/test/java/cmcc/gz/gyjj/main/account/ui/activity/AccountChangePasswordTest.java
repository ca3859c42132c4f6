/*
 * Registers a fresh account, then opens a new change-password screen for each attempt. A wrong old
 * password is refused by the backend after a wait, and differing new passwords are refused at
 * once. A valid change finishes the screen and leaves the backend holding SecretUtil's MD5 of the
 * new password.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountChangePasswordTest {

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		Backend backend = TestSupport.backend();
		final AccountUserRegActivity reg = AccountUserRegActivityTest.register("13900000013", "abc123");
		// Registration must finish before the change screens open, since they check the old
		// password against this account.
		TestSupport.waitFor(() -> reg.isFinishing());
		final AccountChangePassword change = change("wrong1", "new456", "new456");
		TestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// New456 against new456 shows the match is case-sensitive; both mismatch toasts are
		// asserted with no wait, so they appear on the click itself.
		change("abc123", "New456", "new456");
		assertEquals("两次输入的新密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		change("abc123", "new456", "new457");
		assertEquals("两次输入的新密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());

		final AccountChangePassword done = change("abc123", "new456", "new456");
		TestSupport.waitFor(() -> done.isFinishing());
		assertEquals("修改密码成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(SecretUtil.encryptByMD5("new456"), backend.find("users", "phone", "13900000013").get(0).getString("password"));
	}

	/**
	 * Builds a new screen for every attempt and returns it, so the caller can wait on that
	 * instance finishing.
	 */
	private AccountChangePassword change(String old, String password, String again) {
		AccountChangePassword change = Robolectric.buildActivity(AccountChangePassword.class).setup().get();
		((EditText) change.findViewById(R.id.et_oldPassword)).setText(old);
		((EditText) change.findViewById(R.id.et_password)).setText(password);
		((EditText) change.findViewById(R.id.et_repassword)).setText(again);
		change.findViewById(R.id.bt_submit).performClick();
		return change;
	}
}

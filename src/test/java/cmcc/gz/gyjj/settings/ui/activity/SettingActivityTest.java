/*
 * Tests the settings screen for a logged-in and a logged-out user. With a login and a chat session
 * set up, each item must start its screen and share must show a popup. Logout must clear the
 * stored phone, finish the screen and start the login screen with bt_exit, and must leave chat
 * screens without a user. When logged out, the password-change item opens the login screen
 * instead.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.common.ClearUserInfo;
import cmcc.gz.gyjj.main.account.ui.activity.AccountChangePassword;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gyjj.main.account.ui.activity.AccountUserModUserinfoActivity;
import cmcc.gz.gyjj.traffic.ui.activity.index.IndeximActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxBDCLXXActivity;

import com.do1.minaim.ChatLogin;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** Each item opens its screen for a logged-in user; logout clears the login, the chat user too, and opens the login screen. */
	@Test
	public void menuOpensEachItemAndLogsOut() throws Exception {
		TestSupport.login("13800000001", "123456");
		// The chat session uses the same phone and password plus chat user id u1, so logout has a
		// chat user to clear.
		ChatLogin.as("13800000001", "123456", "u1");
		Constants.sharedProxy.putString("uservo", "{\"userId\":\"u1\"}").commit();// as the chat login screen keeps it
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("已登录-绑定个人信息", ((TextView) setting.findViewById(R.id.tv_login)).getText().toString());
		assertEquals(AccountUserModUserinfoActivity.class, open(setting, R.id.layout_ly_login));
		assertEquals(AccountChangePassword.class, open(setting, R.id.layout_ly_changepassword));
		assertEquals(WfcxBDCLXXActivity.class, open(setting, R.id.layout_ly_bdcl));
		assertEquals(SettingAboutActivity.class, open(setting, R.id.layout_ly_aboutme));
		assertEquals(SettingFeedBackActivity.class, open(setting, R.id.layout_ly_feedback));
		setting.findViewById(R.id.layout_ly_shared).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		setting.findViewById(R.id.bt_exit).performClick();
		Intent login = shadowOf(setting).getNextStartedActivity();
		assertEquals(AccountLoginMainActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("bt_exit", login.getStringExtra("AccountLoginMainstart_type"));
		assertEquals("", SharedPreferencesUtils.getStringValue("phone"));
		assertTrue(setting.isFinishing());
		Robolectric.buildActivity(IndeximActivity.class).setup();// a chat screen reads no user back
		// The chat base class keeps its user in a static field, which after logout must hold no
		// user id.
		assertNull(BaseActivity.uservo.userId);
		// Ends the chat session so that later tests don't inherit it.
		ChatLogin.logout();
	}

	@Test
	public void loggedOutItemsOpenTheLogin() {
		// Starts from no stored login.
		ClearUserInfo.clear();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("未登录-绑定个人信息", ((TextView) setting.findViewById(R.id.tv_login)).getText().toString());
		// While logged out, the password item leads to the login screen.
		assertEquals(AccountLoginMainActivity.class, open(setting, R.id.layout_ly_changepassword));
	}

	/**
	 * Clicks an item and returns the class of the activity it started; getNextStartedActivity
	 * removes that intent, so each call sees only its own click.
	 */
	private Class<?> open(Activity setting, int item) {
		setting.findViewById(item).performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		try {
			return Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A started class that the test can't load fails the test as an assertion.
			throw new AssertionError(e);
		}
	}
}

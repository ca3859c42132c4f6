package com.do1.minaim.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;
import cmcc.gz.gyjj.traffic.ChatTestSupport;
import cmcc.gz.gyjj.traffic.ui.activity.index.IndeximActivity;

import com.do1.minaim.R;
import com.do1.minaim.activity.common.AlarmService;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.UserVo;
import com.do1.minaim.server.ServiceManager;

/** The gyjj user is logged in to the chat in the background, as MainUiActivity does it; the alarm reconnects. */
@RunWith(RobolectricTestRunner.class)
public class SessionLoginTest {

	@Rule
	public ChatTestSupport.Session session = new ChatTestSupport.Session();

	private int count(Application app, String action) {
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void gyjjUserLogsInAndIsKickedOutByASecondLogin() throws Exception {
		// a gyjj account, not yet in the chat
		TestSupport.backend().table("users").add(new JSONObject().put("phone", "13900000009")
				.put("password", SecretUtil.encryptByMD5("135790")).put("userName", "陈晨"));
		final Application app = RuntimeEnvironment.getApplication();
		BaseActivity.uservo = new UserVo();
		SessionManager.defaultUserMobile = "13900000009";
		SessionManager.defaultUserPwd = SecretUtil.encryptByMD5("135790");
		((Constants) app).initApp();
		new ServiceManager(app).startService();
		new AlarmService().runAlarm(app);
		TestSupport.waitFor(() -> BaseActivity.uservo.userId != null);
		assertEquals("陈晨", BaseActivity.uservo.personName);

		// the connection drops: the alarm connects and logs in again
		Constants.sessionManager.disconnect();
		final int logins = count(app, "minaim_" + BroadcastType.Relogin);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(am).peekNextScheduledAlarm().operation.send();
		TestSupport.waitFor(() -> count(app, "minaim_" + BroadcastType.Relogin) > logins);
		assertTrue(Constants.sessionManager.isConnect());

		// the same account logs in on another phone
		Socket other = new Socket("127.0.0.1", 18081);
		Writer out = new OutputStreamWriter(other.getOutputStream(), "UTF-8");
		out.write("{\"cmdType\":\"MOBILE_PWD_LOGIN_CMD\",\"cmdId\":1,\"data\":{\"mobile\":\"13900000009\",\"pwd\":\""
				+ SecretUtil.encryptByMD5("135790") + "\"}}\n");
		out.flush();
		TestSupport.waitFor(() -> count(app, "do1.traffic.enterprise.KICKOUT") > 0);
		other.close();
	}

	/**
	 * The main screen after a login through the login screen: its service connects before onResume hands on the
	 * account, and the chat still signs the app's user in; a second login of the account elsewhere closes it.
	 */
	@Test
	public void mainScreenSignsTheAppUserInAndIsKickedOut() throws Exception {
		TestSupport.login("13800000001", "123456");
		SharedPreferencesUtils.setValue("showfirstDialog", "1");
		SessionManager.defaultUserMobile = null;
		MainUiActivity.imConnected = false;
		BaseActivity.uservo = new UserVo();
		ActivityController<MainUiActivity> controller = Robolectric.buildActivity(MainUiActivity.class).create();
		TestSupport.waitFor(() -> Constants.sessionManager.isConnect());
		// the messages tab, opened before the sign-in, is empty until then
		ListView messages = (ListView) Robolectric.buildActivity(IndeximActivity.class).setup().get().findViewById(R.id.listview);
		assertEquals(0, messages.getAdapter().getCount());
		final MainUiActivity main = controller.start().resume().get();
		TestSupport.waitFor(() -> "13800000001".equals(BaseActivity.uservo.mobile) && BaseActivity.uservo.userId != null);
		Constants.sharedProxy.putString("uservo", "{\"userId\":\"u1\"}").commit();// as the chat login screen keeps it

		ChatTestSupport.Peer other = new ChatTestSupport.Peer("13800000001");
		TestSupport.waitFor(() -> main.isFinishing());
		other.close();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(AccountLoginMainActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("bt_exit11", login.getStringExtra("AccountLoginMainstart_type"));
		// the kicked-out user is forgotten: a chat screen opened now reads no stored user back
		Robolectric.buildActivity(IndeximActivity.class).setup();
		assertNull(BaseActivity.uservo.userId);
	}

	@Test
	public void aWrongPasswordLogsNobodyIn() throws Exception {
		TestSupport.backend();
		final Application app = RuntimeEnvironment.getApplication();
		BaseActivity.uservo = new UserVo();
		SessionManager.defaultUserMobile = "13800000002";
		SessionManager.defaultUserPwd = SecretUtil.encryptByMD5("654321");
		((Constants) app).initApp();
		TestSupport.waitFor(() -> count(app, "minaim_" + BroadcastType.Relogin) > 0);
		assertNull(BaseActivity.uservo.userId);
	}
}

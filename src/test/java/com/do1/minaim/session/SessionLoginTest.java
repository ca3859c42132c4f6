package com.do1.minaim.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;

import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.activity.common.AlarmService;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.UserVo;
import com.do1.minaim.server.ServiceManager;

/** The gyjj user is logged in to the chat in the background, as MainUiActivity does it. */
@RunWith(RobolectricTestRunner.class)
public class SessionLoginTest {

	private boolean broadcast(Application app, String action) {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void gyjjUserLogsInAndIsKickedOutByASecondLogin() throws Exception {
		TestSupport.backend();
		final Application app = RuntimeEnvironment.getApplication();
		BaseActivity.uservo = new UserVo();
		SessionManager.defaultUserMobile = "13800000001";
		SessionManager.defaultUserPwd = SecretUtil.encryptByMD5("123456");
		((Constants) app).initApp();
		new ServiceManager(app).startService();
		new AlarmService().runAlarm(app);
		TestSupport.waitFor(() -> "u1".equals(BaseActivity.uservo.userId));
		assertEquals("张明", BaseActivity.uservo.personName);

		// the same account logs in on another phone
		Socket other = new Socket("127.0.0.1", 18081);
		Writer out = new OutputStreamWriter(other.getOutputStream(), "UTF-8");
		out.write("{\"cmdType\":\"MOBILE_PWD_LOGIN_CMD\",\"cmdId\":1,\"data\":{\"mobile\":\"13800000001\",\"pwd\":\""
				+ SecretUtil.encryptByMD5("123456") + "\"}}\n");
		out.flush();
		TestSupport.waitFor(() -> broadcast(app, "do1.traffic.enterprise.KICKOUT"));
		other.close();
	}

	@Test
	public void aWrongPasswordLogsNobodyIn() throws Exception {
		TestSupport.backend();
		final Application app = RuntimeEnvironment.getApplication();
		BaseActivity.uservo = new UserVo();
		SessionManager.defaultUserMobile = "13800000002";
		SessionManager.defaultUserPwd = SecretUtil.encryptByMD5("654321");
		((Constants) app).initApp();
		TestSupport.waitFor(() -> broadcast(app, "minaim_" + BroadcastType.Relogin));
		assertNull(BaseActivity.uservo.userId);
	}
}

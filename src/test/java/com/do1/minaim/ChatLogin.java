package com.do1.minaim;

import org.robolectric.RuntimeEnvironment;

import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.UserVo;
import com.do1.minaim.session.SessionManager;

/** Logs a seeded chat user in on the session, as the app does with the gyjj account. */
public class ChatLogin {
	private static SessionManager last;

	public static void as(String mobile, String password, final String userId) throws Exception {
		TestSupport.backend();
		BaseActivity.uservo = new UserVo();
		SessionManager.defaultUserMobile = mobile;
		SessionManager.defaultUserPwd = SecretUtil.encryptByMD5(password);
		((Constants) RuntimeEnvironment.getApplication()).initApp();
		last = Constants.sessionManager;
		TestSupport.waitFor(() -> userId.equals(BaseActivity.uservo.userId));
		// an earlier test's session of this user is kicked out by this login; its KICKOUT can reach
		// this application and close this session too: then log in once more
		final long settled = System.currentTimeMillis() + 500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
		if (!Constants.sessionManager.isConnect()) {
			BaseActivity.uservo = new UserVo();
			((Constants) RuntimeEnvironment.getApplication()).initApp();
			TestSupport.waitFor(() -> userId.equals(BaseActivity.uservo.userId));
		}
	}

	/** After the test: the session is closed and forgotten, so no later test logs in (or kicks) as this user. */
	public static void logout() throws Exception {
		SessionManager.defaultUserMobile = null;
		SessionManager.defaultUserPwd = null;
		if (last != null) {
			last.disconnect();
			last = null;
			Thread.sleep(300);
		}
	}
}

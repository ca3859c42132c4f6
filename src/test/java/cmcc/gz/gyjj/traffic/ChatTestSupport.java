package cmcc.gz.gyjj.traffic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.UserVo;
import com.do1.minaim.session.BootReceiver;
import com.do1.minaim.session.SessionManager;

/** The chat tests' signed-in user, pushes as the session hands them on, and another member's client. */
public class ChatTestSupport {

	/** A user as the login leaves it, without a session. */
	public static void login(String userId, String personName, String mobile) throws Exception {
		BaseActivity.uservo = new UserVo();
		BaseActivity.fillUser(new JSONObject().put("userId", userId).put("personName", personName).put("mobile", mobile)
				.put("orgId", "org1"));
	}

	/**
	 * Afterwards closes the test's chat session and forgets the auto-login, so that neither answers for a
	 * later test's app.
	 */
	public static class Session extends ExternalResource {
		@Override
		protected void after() {
			SessionManager.defaultUserMobile = null;
			SessionManager.defaultUserPwd = null;
			if (Constants.sessionManager != null) {
				Constants.sessionManager.disconnect();
			}
		}
	}

	/** Logs the app in to the chat stand-in (password 123456) as the host app does it. */
	public static void appLogin(String mobile) throws Exception {
		TestSupport.backend();
		BaseActivity.uservo = new UserVo();
		SessionManager.canRelogin = true;
		SessionManager.defaultUserMobile = mobile;
		SessionManager.defaultUserPwd = SecretUtil.encryptByMD5("123456");
		((Constants) RuntimeEnvironment.getApplication()).initApp();
		TestSupport.waitFor(() -> BaseActivity.uservo.userId != null);
	}

	/** A server push (cmdId 0) as the session hands it on. */
	public static void push(String json) {
		String uuid = UUID.randomUUID().toString();
		BootReceiver.sysdata.put(uuid, json);
		Intent intent = new Intent("minaim_sys");
		intent.putExtra("uuid", uuid);
		new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
	}

	/** Another member's client on the chat stand-in. */
	public static class Peer {
		private final Socket socket;
		private final Writer out;
		private final BufferedReader in;

		public Peer(String mobile) throws Exception {
			socket = new Socket("127.0.0.1", 18081);
			socket.setSoTimeout(10000);
			out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			send("MOBILE_PWD_LOGIN_CMD", new JSONObject().put("mobile", mobile).put("pwd", SecretUtil.encryptByMD5("123456"))
					.put("orgId", "YOUR_ORG_ID"));
			next("MOBILE_PWD_LOGIN_CMD");
		}

		public void send(String cmdType, JSONObject data) throws Exception {
			out.write(new JSONObject().put("cmdType", cmdType).put("cmdId", 1).put("data", data) + "\n");
			out.flush();
		}

		/** The next line of this command (reply or push). */
		public JSONObject next(String cmdType) throws Exception {
			while (true) {
				JSONObject line = new JSONObject(in.readLine());
				if (cmdType.equals(line.optString("cmdType"))) {
					return line;
				}
			}
		}

		public void close() throws Exception {
			socket.close();
		}
	}
}

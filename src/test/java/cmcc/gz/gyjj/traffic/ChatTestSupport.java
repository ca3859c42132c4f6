package cmcc.gz.gyjj.traffic;

import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.session.BootReceiver;

/** The chat tests' signed-in user and the pushes the session layer hands to BootReceiver. */
public class ChatTestSupport {

	public static void login(String userId, String personName, String mobile) throws Exception {
		BaseActivity.fillUser(new org.json.JSONObject().put("userId", userId).put("personName", personName)
				.put("mobile", mobile).put("orgId", "org1"));
	}

	/** A server push (cmdId 0) as the session hands it on. */
	public static void push(String json) {
		String uuid = UUID.randomUUID().toString();
		BootReceiver.sysdata.put(uuid, json);
		Intent intent = new Intent("minaim_sys");
		intent.putExtra("uuid", uuid);
		new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
	}
}

/*
 * Robolectric tests for the chat app's discover tab. The first test signs in, accepts the location
 * consent dialog, and waits for the stored consent flag and the reported position to show up in
 * the test backend's user record. It then checks the public-account and share entries. The second
 * test connects three peer clients that shake at different times and sends an accelerometer event
 * to the shake page. It checks that the result list fills in shake order, lists each peer once,
 * and that creating the group stores all four members.
 */
package cmcc.gz.gyjj.traffic.ui.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.traffic.ChatTestSupport;

import com.do1.minaim.ChatLogin;
import com.do1.minaim.activity.app.rock.RockIndexActivity;
import com.do1.minaim.activity.chat.MutilChatActivity;
import com.do1.minaim.activity.messagecenter.PublicNoActivity;
import com.do1.minaim.activity.together.TogetherSharePicAndTextActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;

@RunWith(RobolectricTestRunner.class)
public class AppFindActivityTest {

	/**
	 * Runs after every test so the next one starts without a signed-in chat user.
	 */
	@After
	public void logout() throws Exception {
		ChatLogin.logout();
	}

	/** First visit: the user allows locating; the consent goes to the server, then the fix as a PING. */
	@Test
	public void allowedLocationIsReportedAndPublicAccountsOpen() throws Exception {
		ChatLogin.as("13800000001", "123456", "u1");
		TestLocation.at("云岩区", "贵阳市云岩区中华北路");
		// Checks that the action name used to open the tab resolves through the manifest to this
		// activity class.
		Intent tab = new Intent(ActivityNames.AppFindActivity);
		assertEquals(AppFindActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tab, 0).activityInfo.name);
		AppFindActivity find = Robolectric.buildActivity(AppFindActivity.class, tab).setup().get();

		// The consent dialog opens during setup on a first visit; its confirm button is pressed
		// before anything is reported.
		Dialog consent = ShadowDialog.getLatestDialog();
		consent.findViewById(R.id.sure).performClick();
		// The preference defaults to "0" when missing, so "1" proves the confirm click stored
		// consent.
		assertEquals("1", Constants.sharedProxy.getString(ShareType.IS_GET_LOCATION, "0"));
		// The record is fetched once and then polled until the location report adds lat.
		final JSONObject me = TestSupport.backend().find("imUsers", "userId", "u1").get(0);
		TestSupport.waitFor(() -> me.has("lat"));
		assertEquals("0", me.getString("agreeShareXy"));
		// Passes for any latitude within 0.02 of 26.58, for example 26.57.
		assertTrue(Math.abs(me.getDouble("lat") - 26.58) < 0.02);

		find.findViewById(R.id.service_Layout).performClick();
		assertEquals(PublicNoActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		find.findViewById(R.id.togetherLayout).performClick();
		assertEquals(TogetherSharePicAndTextActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}

	/** Shaking the phone lists who shook at the same time, then those who shake later, each once; together they start a group chat. */
	@Test
	public void shakeFindsOthersAndStartsAGroupChat() throws Exception {
		ChatLogin.as("13800000004", "88888888", "u5");
		// Wang shakes before this client does, so he must already be in the first list the shake
		// shows.
		ChatTestSupport.Peer wang = new ChatTestSupport.Peer("13800000003");
		wang.send("SEND_SHAKE", new JSONObject());
		wang.next("SEND_SHAKE");
		AppFindActivity find = Robolectric.buildActivity(AppFindActivity.class, new Intent(ActivityNames.AppFindActivity)).setup().get();
		find.findViewById(R.id.rock_Layout).performClick();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registers an accelerometer with the sensor shadow before the shake page is set up.
		shadowOf(sensors).addSensor(accelerometer);
		RockIndexActivity rock = Robolectric.buildActivity(RockIndexActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
		// A reading of (19, 4, 9.8) has a magnitude of about 21.8 m/s², well above gravity alone.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 19, 4, 9.8f }).build());
		// The result dialog is recognised by its create button, since another dialog may be latest
		// before it.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.create_rock) != null);
		final ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		assertEquals("王强", ((Map<?, ?>) found.getAdapter().getItem(0)).get("personName"));

		ChatTestSupport.Peer zhang = new ChatTestSupport.Peer("13800000001");
		zhang.send("SEND_SHAKE", new JSONObject());
		zhang.next("SEND_SHAKE");
		// Zhang shakes a second time to check that a repeated shake does not add a second row.
		zhang.send("SEND_SHAKE", new JSONObject());
		zhang.next("SEND_SHAKE");
		ChatTestSupport.Peer li = new ChatTestSupport.Peer("13800000002");
		li.send("SEND_SHAKE", new JSONObject());
		// Li's shake reply is not read from the socket; the test instead waits for his name in the
		// last row.
		TestSupport.waitFor(() -> "李娟".equals(((Map<?, ?>) found.getAdapter().getItem(found.getAdapter().getCount() - 1)).get("personName")));
		// Three rows: Wang from before, Zhang once despite two shakes, and Li.
		assertEquals(3, found.getAdapter().getCount());
		assertEquals("张明", ((Map<?, ?>) found.getAdapter().getItem(1)).get("personName"));
		ShadowDialog.getLatestDialog().findViewById(R.id.create_rock).performClick();
		final MutilChatActivity start = Robolectric.buildActivity(MutilChatActivity.class, shadowOf(rock).getNextStartedActivity()).setup().get();
		// Group creation is asynchronous; the chat intent is only peeked until it appears, then
		// taken.
		TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent chat = shadowOf(start).getNextStartedActivity();
		assertEquals("1", chat.getStringExtra("isGroupChat"));
		JSONArray members = TestSupport.backend().find("imGroups", "groupId", chat.getStringExtra("targetId")).get(0).getJSONArray("members");
		// Four members: the three peers and the signed-in user u5.
		assertEquals(4, members.length());
		assertTrue(members.toString().contains("u3") && members.toString().contains("u1") && members.toString().contains("u2") && members.toString().contains("u5"));
		wang.close();
		zhang.close();
		li.close();
	}
}

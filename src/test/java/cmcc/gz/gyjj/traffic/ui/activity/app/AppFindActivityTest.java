package cmcc.gz.gyjj.traffic.ui.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.ChatLogin;
import com.do1.minaim.activity.messagecenter.PublicNoActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;

@RunWith(RobolectricTestRunner.class)
public class AppFindActivityTest {

	@After
	public void logout() throws Exception {
		ChatLogin.logout();
	}

	/** First visit: the user allows locating; the consent goes to the server, then the fix as a PING. */
	@Test
	public void allowedLocationIsReportedAndPublicAccountsOpen() throws Exception {
		ChatLogin.as("13800000001", "123456", "u1");
		TestLocation.at("云岩区", "贵阳市云岩区中华北路");
		Intent tab = new Intent(ActivityNames.AppFindActivity);
		assertEquals(AppFindActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tab, 0).activityInfo.name);
		AppFindActivity find = Robolectric.buildActivity(AppFindActivity.class, tab).setup().get();

		Dialog consent = ShadowDialog.getLatestDialog();
		consent.findViewById(R.id.sure).performClick();
		assertEquals("1", Constants.sharedProxy.getString(ShareType.IS_GET_LOCATION, "0"));
		final JSONObject me = TestSupport.backend().find("imUsers", "userId", "u1").get(0);
		TestSupport.waitFor(() -> me.has("lat"));
		assertEquals("0", me.getString("agreeShareXy"));
		assertTrue(Math.abs(me.getDouble("lat") - 26.58) < 0.02);

		find.findViewById(R.id.service_Layout).performClick();
		assertEquals(PublicNoActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}
}

package cmcc.gz.gyjj.traffic.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.do1.minaim.ChatLogin;
import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;

@RunWith(RobolectricTestRunner.class)
public class PersonalMainTest {

	@After
	public void logout() throws Exception {
		ChatLogin.logout();
	}

	/** The "me" tab shows the user (no QR card row in gyjj) and opens the gyjj profile screen. */
	@Test
	public void meTabShowsTheUserAndOpensTheProfile() throws Exception {
		ChatLogin.as("13800000001", "123456", "u1");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent tab = new Intent(ActivityNames.PersonalMain);
		assertEquals(PersonalMain.class.getName(), pm.resolveActivity(tab, 0).activityInfo.name);
		PersonalMain me = Robolectric.buildActivity(PersonalMain.class, tab).setup().get();
		assertEquals("张明", ((TextView) me.findViewById(R.id.id_name)).getText().toString());
		assertEquals(View.GONE, me.findViewById(R.id.myinfoLayout).getVisibility());

		me.findViewById(R.id.id_layoutInfo).performClick();
		Intent info = shadowOf(me).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), pm.resolveActivity(info, 0).activityInfo.name);
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class, info).setup().get();
		assertEquals(View.GONE, profile.findViewById(R.id.row2Layout).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.imageView7).getVisibility());
	}
}

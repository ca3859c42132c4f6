/*
 * Checks that the designated-driver screen, given a saved login and a GPS fix, loads its web page
 * with the phone number and the coordinates in the query string. It also checks that the screen's
 * log tag never holds that phone number.
 */
package cmcc.gz.gyjj.dj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class djActivityTest {

	/** After the location fix the designated-driver page is loaded with the user's phone and position, which the log leaves out. */
	@Test
	public void pageIsLoadedWithPhoneAndPosition() throws Exception {
		// Login runs first, so the app has a saved user whose phone the URL carries.
		TestSupport.login("13800000001", "123456");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(26.58);
		fix.setLongitude(106.71);
		fix.setTime(System.currentTimeMillis());
		// The fix is reported through the shadow location manager before the screen is built.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		djActivity dj = Robolectric.buildActivity(djActivity.class).setup().get();
		final WebView page = (WebView) dj.findViewById(R.id.webView_carmanager);
		TestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		String url = shadowOf(page).getLastLoadedUrl();
		// Coordinates are matched by prefix only (106.7…, 26.5…), so any number of further digits
		// passes.
		assertTrue(url, url.matches("http://wap\\.cyzl\\.com/Driver/index\\?phoneNo=13800000001&lon=106\\.7\\d*&lat=26\\.5\\d*&src=lcjj"));
		// ShadowLog keeps every log call made during the test, so scanning tag dj covers all of
		// that tag's output.
		for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("dj")) {
			assertFalse(line.msg, line.msg.contains("13800000001"));
		}
	}
}

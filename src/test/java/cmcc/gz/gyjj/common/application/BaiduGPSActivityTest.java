/*
 * Checks that a screen built on the app's GPS base receives a location fix. The shadow location
 * manager and geocoder are primed, the screen is started, and the test waits for its public
 * LOCATION_ fields to fill in. One test primes them before the screen starts; the other primes
 * them between pause and resume.
 */
package cmcc.gz.gyjj.common.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.content.Intent;
import android.location.Address;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.sslk.BaiduSSLKActivity;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;

@RunWith(RobolectricTestRunner.class)
public class BaiduGPSActivityTest {

	/** A screen on the GPS base gets the fix in Baidu coordinates with city, district and address, then its hook runs. */
	@Test
	public void fixIsDeliveredToTheScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// TestLocation.at stores the fix and an address that has only a district. The geocoder
		// answer is then replaced by one that also carries the city, which the city-name assertion
		// needs.
		TestLocation.at("云岩区", "贵阳市云岩区中华北路1号");
		Address address = new Address(Locale.CHINA);
		address.setLocality("贵阳市");
		address.setSubLocality("云岩区");
		address.setAddressLine(0, "贵阳市云岩区中华北路1号");
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));
		final BaiduSSLKActivity screen = Robolectric.buildActivity(BaiduSSLKActivity.class, new Intent(app, BaiduSSLKActivity.class)).setup().get();
		// A non-null LOCATION_GEOPOINT marks delivery as done; the other fields are read only
		// after it is set.
		TestSupport.waitFor(() -> screen.LOCATION_GEOPOINT != null);
		// The fix was set at 26.58, 106.71. The expected values are that point in Baidu
		// coordinates, checked with a 1e-4 tolerance.
		assertEquals(26.586, screen.LOCATION_GEOPOINT.latitude, 1e-4);
		assertEquals(106.7165, screen.LOCATION_GEOPOINT.longitude, 1e-4);
		assertEquals("贵阳市", screen.LOCATION_CITY_NAME);
		assertEquals("云岩区", screen.LOCATION_DISTRICT);
		assertEquals("贵阳市云岩区中华北路1号", screen.LOCATION_ADDRESS);
		// The map's centre must equal the delivered point, so the screen's hook has moved the map
		// to the fix.
		assertEquals(screen.LOCATION_GEOPOINT, ((MapView) screen.findViewById(R.id.bmapView)).getMap().getMapStatus().target);
	}

	/** A screen paused before its first fix and then resumed still gets the fix. */
	@Test
	public void fixArrivesAfterPauseAndResume() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<BaiduSSLKActivity> controller = Robolectric.buildActivity(BaiduSSLKActivity.class, new Intent(app, BaiduSSLKActivity.class)).setup();
		final BaiduSSLKActivity screen = controller.get();
		// The fix is stored only after the pause, so the screen can receive it only once it
		// resumes.
		controller.pause();
		TestLocation.at("云岩区", "贵阳市云岩区中华北路1号");
		controller.resume();
		TestSupport.waitFor(() -> screen.LOCATION_GEOPOINT != null);
		assertEquals("云岩区", screen.LOCATION_DISTRICT);
	}
}

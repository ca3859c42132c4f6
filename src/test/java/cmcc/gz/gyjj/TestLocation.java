/*
 * Sets up a location that the app can read in two ways: a GPS fix kept as the location manager's
 * last known location, and a one-entry geocoder answer for reverse lookups. Tests call at() before
 * the screen under test asks for its position.
 */
package cmcc.gz.gyjj;

import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.LocationClient;

/** A GPS fix in Guiyang and the address the geocoder gives for it (what the Baidu location stand-in reports). */
public class TestLocation {

	/**
	 * Grants fine location first, so the app's request for a position is permitted. The
	 * coordinates are fixed; only the district and the address line differ between callers.
	 */
	public static void at(String district, String addressLine) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(26.58);
		fix.setLongitude(106.71);
		fix.setTime(System.currentTimeMillis());
		// The provider is switched on before the fix is stored, so the app finds GPS both enabled
		// and holding a fix.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setSubLocality(district);
		address.setAddressLine(0, addressLine);
		// The geocoder is the one LocationClient hands out, so this single address is what that
		// client's reverse lookup gets back.
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));
	}
}

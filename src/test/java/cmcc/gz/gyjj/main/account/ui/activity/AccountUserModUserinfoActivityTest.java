/*
 * Registers an account, then fakes the device position so the user-info form can preselect a
 * district. Permissions are granted, the geocoder behind LocationClient returns one address, and
 * the location manager reports a GPS fix. The form must load the account's ID number, refuse an ID
 * number another account holds, and save name, licence number and region to the backend. On
 * reopening, it must keep the licence field when the ID field is cleared.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import gyjj.backend.Backend;

import com.baidu.location.LocationClient;

@RunWith(RobolectricTestRunner.class)
public class AccountUserModUserinfoActivityTest {

	/** The form loads the user, preselects the district of the location fix, and saves the changes (not an ID number of another account). */
	@Test
	public void userInfoIsLoadedAndSaved() throws Exception {
		Backend backend = TestSupport.backend();
		final AccountUserRegActivity reg = AccountUserRegActivityTest.register("13900000014", "abc123");
		TestSupport.waitFor(() -> reg.isFinishing());
		Application app = RuntimeEnvironment.getApplication();
		// Permissions, geocoder answer and fix are all set up before the form activity is built.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Address address = new Address(Locale.CHINA);
		address.setLocality("贵阳市");
		address.setSubLocality("云岩区");
		address.setAddressLine(0, "贵阳市云岩区中华北路");
		// The geocoder answer holds one address, so its sub-locality is the district the form must
		// select.
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Arrays.asList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(26.58);
		fix.setLongitude(106.71);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		final AccountUserModUserinfoActivity info = Robolectric.buildActivity(AccountUserModUserinfoActivity.class).setup().get();
		final Spinner district = (Spinner) info.findViewById(R.id.sp_usermod_district);
		final Spinner road = (Spinner) info.findViewById(R.id.sp_usermod_road);
		// Waiting for both the district and a non-empty road list means the road options for that
		// district have loaded before anything is submitted.
		TestSupport.waitFor(() -> "云岩区".equals(district.getSelectedItem()) && road.getCount() > 0);
		// register builds the ID number from the phone's last four digits, so 0014 gives
		// 520102199001010014.
		assertEquals("520102199001010014", ((EditText) info.findViewById(R.id.et_idno)).getText().toString());

		// an ID number another account holds is refused
		((EditText) info.findViewById(R.id.et_Name)).setText("李四");
		((EditText) info.findViewById(R.id.et_idno)).setText("520102198001010011");
		info.findViewById(R.id.bt_submit).performClick();
		TestSupport.waitFor(() -> "该身份证号已被其他账号绑定，请拨打122修改相关信息。".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) info.findViewById(R.id.et_idno)).setText("520102199001010014");
		((EditText) info.findViewById(R.id.et_driverno)).setText("520102199001010099");
		((EditText) info.findViewById(R.id.et_yhbh)).setText("5201009876543");
		info.findViewById(R.id.bt_submit).performClick();
		TestSupport.waitFor(() -> "个人信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject user = backend.find("users", "phone", "13900000014").get(0);
		assertEquals("李四", user.getString("userName"));
		assertEquals("520102199001010099", user.getString("licenceNumber"));
		// The district chosen from the fix is saved as region 2.
		assertEquals("2", user.getString("region"));

		// a licence number of one's own stays when the ID number is cleared to retype it
		final AccountUserModUserinfoActivity again = Robolectric.buildActivity(AccountUserModUserinfoActivity.class).setup().get();
		final EditText driverno = (EditText) again.findViewById(R.id.et_driverno);
		// The reopened form fills the saved licence number after a wait, so it is awaited before
		// the ID field is cleared.
		TestSupport.waitFor(() -> "520102199001010099".equals(driverno.getText().toString()));
		((EditText) again.findViewById(R.id.et_idno)).setText("");
		assertEquals("520102199001010099", driverno.getText().toString());
	}
}

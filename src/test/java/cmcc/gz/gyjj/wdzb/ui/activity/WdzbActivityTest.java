/*
 * Exercises the nearby-places screen against the test backend. The position comes either from
 * TestLocation or from a shadowed GPS LocationManager with fine location granted. Each test opens
 * the screen and waits until the pull-to-refresh list shows rows. Rows are read straight from the
 * adapter, counting only the items between header and footer views. The tests cover the default
 * petrol station search, the kind buttons that switch the search, pulling down and up to search
 * again, the empty-result toast, and a kind tapped before any fix is known. A place added to the
 * backend table is removed in a finally block, so the other tests see the original data.
 */
package cmcc.gz.gyjj.wdzb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestPull;
import cmcc.gz.gyjj.TestSupport;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gyjj.backend.Backend;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class WdzbActivityTest {

	/** After the fix the petrol stations within 5 km are listed nearest first; call dials, map opens the map screen, 洗车场 lists car washes. */
	@Test
	public void nearbyPlacesAreListedCalledAndMapped() throws Exception {
		TestSupport.backend();
		TestLocation.at("云岩区", "贵阳市云岩区中华北路1号");
		WdzbActivity activity = open();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.baidu_listview)).getRefreshableView();
		// Rows arrive asynchronously, so the test waits for the first one before asserting the
		// exact count of 3.
		TestSupport.waitFor(() -> rows(list) > 0);
		assertEquals(3, rows(list));
		assertEquals("中石化喷水池加油站", text(row(list, 0), R.id.tv_baiduadapter_name));
		assertEquals("500米", text(row(list, 0), R.id.tv_baiduadapter_distance));
		assertEquals("中石油北京路加油站", text(row(list, 1), R.id.tv_baiduadapter_name));
		// The second station's address is rendered as the placeholder 未登记.
		assertEquals("未登记", text(row(list, 1), R.id.tv_baiduadapter_address));
		assertEquals("中石化花溪大道加油站", text(row(list, 2), R.id.tv_baiduadapter_name));

		row(list, 1).findViewById(R.id.call_baiduadapter_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The call button first asks for confirmation, and in this dialog the negative button
		// places the call. Idling the main looper runs the work that click posts before the
		// started intent is read.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:085186801234", call.getDataString());

		row(list, 0).findViewById(R.id.map_baiduadapter_layout).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(WdzbMapActivity.class.getName(), map.getComponent().getClassName());
		// Coordinates travel as string extras; this is the first row's latitude, the same value
		// the map screen test opens with.
		assertEquals("26.5905", map.getStringExtra("Latitude"));
		assertEquals("加油站", map.getStringExtra("PoiType"));

		activity.findViewById(R.id.tv_baiduxcc).performClick();
		// Tapping 洗车场 replaces the list in place. Waiting on the first row's name keeps the test
		// from reading the old petrol rows.
		TestSupport.waitFor(() -> "洁车坊".equals(text(row(list, 0), R.id.tv_baiduadapter_name)));
		assertEquals(2, rows(list));
	}

	/** A car wash opened on the server since the list was loaded shows after a pull; a pull up searches too. */
	@Test
	public void pullSearchesAgain() throws Exception {
		Backend backend = TestSupport.backend();
		TestLocation.at("云岩区", "贵阳市云岩区中华北路1号");
		WdzbActivity activity = open();
		activity.findViewById(R.id.tv_baiduxcc).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.baidu_listview);
		ListView list = pull.getRefreshableView();
		// Two car washes is the count before the insert, so the 3 after the pull can only come
		// from the new row.
		TestSupport.waitFor(() -> rows(list) == 2);
		// The new wash has empty address and phone. nextId gives it an id not yet used in the
		// table.
		JSONObject wash = new JSONObject().put("id", backend.nextId("places")).put("kind", "洗车场").put("name", "新开洗车场")
				.put("address", "").put("phone", "").put("lat", 26.586).put("lng", 106.7165);
		backend.table("places").add(wash);
		try {
			// The sign of the distance picks the direction: 300 pulls down from the top, and -300
			// below pulls up from the end of the list.
			TestPull.pull(pull, 300);
			assertEquals(3, rows(list));
			// The new wash must sort first, ahead of the two that were there, because the list is
			// nearest first.
			assertEquals("新开洗车场", text(row(list, 0), R.id.tv_baiduadapter_name));
			list.scrollListBy(1000);// to the end of the list, where a pull up starts
			TestPull.pull(pull, -300);
		} finally {
			// Removed even if an assertion fails, so the shared places table does not keep the
			// extra row.
			backend.table("places").remove(wash);
		}
	}

	/** Nothing of the kind within 5 km: the screen says so, and the list of the kind before empties. */
	@Test
	public void noPlaceNearbyIsToldSo() throws Exception {
		TestSupport.backend();
		LocationManager locationManager = locationManager();
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A last known fix is set before the screen opens, so it has a position at start-up. Here
		// one petrol station is within reach, and no car wash is.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(26.62, 106.64));
		WdzbActivity activity = open();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.baidu_listview)).getRefreshableView();
		TestSupport.waitFor(() -> rows(list) == 1);
		activity.findViewById(R.id.tv_baiduxcc).performClick();
		TestSupport.waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		// The list is emptied, not left showing the single petrol station from the previous kind.
		assertEquals(0, rows(list));
	}

	/** A kind tapped before the first fix is searched once the fix arrives. */
	@Test
	public void kindTappedBeforeTheFixIsSearchedOnTheFix() throws Exception {
		TestSupport.backend();
		LocationManager locationManager = locationManager();
		// The provider is enabled but has no last location, so the screen opens without a fix.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		WdzbActivity activity = open();
		activity.findViewById(R.id.tv_baidutcc).performClick();
		shadowOf(locationManager).simulateLocation(fix(26.58, 106.71));
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.baidu_listview)).getRefreshableView();
		TestSupport.waitFor(() -> rows(list) > 0);
		// The first row is a parking place, not a petrol station, which shows the kind tapped
		// earlier was kept for the search the fix triggers.
		assertEquals("喷水池地下停车场", text(row(list, 0), R.id.tv_baiduadapter_name));
	}

	private WdzbActivity open() {
		return Robolectric.buildActivity(WdzbActivity.class, new Intent(RuntimeEnvironment.getApplication(), WdzbActivity.class)).setup().get();
	}

	private LocationManager locationManager() {
		// The permission is granted first, so the screen may read the shadowed manager.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	private static int rows(ListView list) {
		// The adapter count includes the header and footer views the pull-to-refresh list adds.
		// For example, 1 header, 3 places and 1 footer give 5, and the result is 3.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Passing null as convertView builds a fresh row each call, offset past the headers. Rows
		// beyond the visible area can be read this way too.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

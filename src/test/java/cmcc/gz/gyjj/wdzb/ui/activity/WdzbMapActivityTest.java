/*
 * Opens the map screen with a place's coordinates, name and kind as string extras, and checks what
 * it puts on the Baidu map. With the user located, the test waits until there are exactly two
 * overlays, a marker and a driving-route polyline. It then checks the marker's position and icon,
 * the name button, the traffic layer and the user's location data. It also checks that the route
 * starts at the user's point and reaches the place. Coordinates of "0" and "0" must give an error
 * toast and finish the screen.
 */
package cmcc.gz.gyjj.wdzb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.Button;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestSupport;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

@RunWith(RobolectricTestRunner.class)
public class WdzbMapActivityTest {

	/** The place is marked by its kind and named; the traffic layer is on; the driving route runs from the user's position to it. */
	@Test
	public void placeIsMarkedWithTheRouteFromTheUser() throws Exception {
		TestLocation.at("云岩区", "贵阳市云岩区中华北路1号");
		final WdzbMapActivity activity = open("26.5905", "106.7165");
		MapView mapView = (MapView) activity.findViewById(R.id.mv_baidumap_MapView);
		final BaiduMap map = mapView.getMap();
		// Overlays are added asynchronously, and the route only after the marker, so waiting for
		// two means both are present.
		TestSupport.waitFor(() -> map.getOverlays().size() == 2);
		List<OverlayOptions> overlays = map.getOverlays();
		MarkerOptions marker = (MarkerOptions) overlays.get(0);
		assertEquals(26.5905, marker.getPosition().latitude, 1e-9);
		// The icon is identified by the drawable it was created from; for the 加油站 kind it must be
		// baidu_map_mark_icon_1.
		assertEquals(R.drawable.baidu_map_mark_icon_1, shadowOf(marker.getIcon().getBitmap()).getCreatedFromResId());
		// The place's name is shown on a Button that is the map view's first child.
		assertEquals("中石化喷水池加油站", ((Button) mapView.getChildAt(0)).getText().toString());
		assertTrue(map.isTrafficEnabled());
		// LOCATION_GEOPOINT is the user's position as the screen holds it; the map's location
		// layer and the route's first point must both match it.
		assertEquals(activity.LOCATION_GEOPOINT.latitude, map.getLocationData().latitude, 1e-9);
		List<LatLng> route = ((PolylineOptions) overlays.get(1)).getPoints();
		assertEquals(activity.LOCATION_GEOPOINT, route.get(0));
		assertEquals(26.5905, route.get(1).latitude, 1e-9);
	}

	/** A place without a position is refused. */
	@Test
	public void placeWithoutPositionIsRefused() throws Exception {
		WdzbMapActivity activity = open("0", "0");
		assertEquals("经纬度有误！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	private WdzbMapActivity open(String latitude, String longitude) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdzbMapActivity.class);
		intent.putExtra("Latitude", latitude);
		intent.putExtra("Longitude", longitude);
		intent.putExtra("PoiName", "中石化喷水池加油站");
		intent.putExtra("PoiType", "加油站");
		return Robolectric.buildActivity(WdzbMapActivity.class, intent).setup().get();
	}
}

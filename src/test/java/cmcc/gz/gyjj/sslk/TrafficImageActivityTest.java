/*
 * Robolectric test that the road-condition picture screen shows a server image and then opens the
 * Baidu traffic map. It sets up the backend and a test location, waits for the picture view to
 * show a 4:3 bitmap, and presses go. The intent that starts is used to build the map activity,
 * whose traffic layer, centre and zoom are checked.
 */
package cmcc.gz.gyjj.sslk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.zxxx.activity.DragImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

@RunWith(RobolectricTestRunner.class)
public class TrafficImageActivityTest {

	/** The road-condition picture comes from the server; "go" opens the Baidu map with traffic, centred on the user. */
	@Test
	public void pictureShownThenTrafficMapAtTheUser() throws Exception {
		TestSupport.backend();
		// The test location is set before the activity is built, so the map's user fix can come
		// from it.
		TestLocation.at("云岩区", "贵阳市云岩区中华北路1号");
		TrafficImageActivity activity = Robolectric.buildActivity(TrafficImageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TrafficImageActivity.class)).setup().get();
		final DragImageView picture = (DragImageView) activity.findViewById(R.id.zooming_image);
		// the 4:3 road picture has replaced the square loading image
		TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() * 3 == ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() * 4);

		// Pressing go both starts the map activity and finishes this one, which the next line
		// checks.
		activity.findViewById(R.id.bt_go).performClick();
		assertTrue(activity.isFinishing());
		Intent go = shadowOf(activity).getNextStartedActivity();
		BaiduSSLKActivity sslk = Robolectric.buildActivity(BaiduSSLKActivity.class, go).setup().get();
		final BaiduMap map = ((MapView) sslk.findViewById(R.id.bmapView)).getMap();
		assertTrue(map.isTrafficEnabled());
		// The map centre is set asynchronously; the test waits for any target before comparing it
		// with the activity's location point.
		TestSupport.waitFor(() -> map.getMapStatus().target != null);
		assertEquals(sslk.LOCATION_GEOPOINT, map.getMapStatus().target);
		// The third argument is the delta, so the zoom must be exactly 16.
		assertEquals(16f, map.getMapStatus().zoom, 0);
	}
}

/*
 * Exercises the traffic-camera screen. After login its list fills from the backend with four road
 * groups; a tapped road replaces them with that road's cameras, and a tapped camera opens the
 * detail screen. A second test recreates the screen before following a camera. A third clears the
 * user and expects the login screen. openRoad finds a road by the parent field of the adapter's
 * items, not by a fixed position.
 */
package cmcc.gz.gyjj.gdsxt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.common.ClearUserInfo;
import cmcc.gz.gyjj.gdsxt.adapter.LkxcAdapter;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;

@RunWith(RobolectricTestRunner.class)
public class HighCameraActivityTest {

	/** The cameras grouped by road; a road shows its cameras, a camera opens its picture. */
	@Test
	public void camerasAreListedByRoadAndOpen() throws Exception {
		TestSupport.login("13800000001", "123456");
		HighCameraActivity cameras = Robolectric.buildActivity(HighCameraActivity.class).setup().get();
		final ListView list = (ListView) cameras.findViewById(R.id.lv_lkxc_list);
		// Four is the number of road groups served. Reaching that count means the background load
		// has posted back.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		openRoad(list, "中华北路");
		// After 中华北路 is opened, the same ListView shows that road's two cameras in place of the
		// roads.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(cameras).getNextStartedActivity();
		assertEquals(HighCameraDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("中华北路喷水池", detail.getStringExtra("Lkxc_name"));
	}

	/** After the screen is recreated (rotation), following a camera still shows it in my follows. */
	@Test
	public void followShowsInMyFollowsAfterRecreate() throws Exception {
		TestSupport.login("13800000001", "123456");
		ActivityController<HighCameraActivity> controller = Robolectric.buildActivity(HighCameraActivity.class).setup();
		TestSupport.waitFor(() -> ((ListView) controller.get().findViewById(R.id.lv_lkxc_list)).getAdapter().getCount() == 4);
		// recreate destroys and rebuilds the activity as a rotation does. The new instance loads
		// its list again, so that load is waited for separately.
		final HighCameraActivity cameras = controller.recreate().get();
		final ListView list = (ListView) cameras.findViewById(R.id.lv_lkxc_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		openRoad(list, "中华北路");
		// getView builds a fresh row for position 0, and its follow label is clicked directly,
		// without the row being laid out in the list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_lkxxadapter_text_gd).performClick();
		final ListView follows = (ListView) cameras.findViewById(R.id.lv_lkxc_sc);
		// The follows list reaching one entry shows that the follow was saved and the list
		// reloaded.
		TestSupport.waitFor(() -> follows.getAdapter().getCount() == 1);
	}

	@Test
	public void loggedOutOpensTheLogin() {
		// Removes the saved user, so the screen finds no login when it starts.
		ClearUserInfo.clear();
		HighCameraActivity cameras = Robolectric.buildActivity(HighCameraActivity.class).setup().get();
		assertEquals("请登录~！", ShadowToast.getTextOfLatestToast());
		assertEquals(AccountLoginMainActivity.class.getName(), shadowOf(cameras).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps the road of that name in the road list. */
	private static void openRoad(ListView list, String name) {
		LkxcAdapter roads = (LkxcAdapter) list.getAdapter();
		int road = 0;
		// The name must be one of the listed roads, because the loop has no end check.
		while (!name.equals(roads.getItem(road).parent)) {
			road++;
		}
		// A null view is enough here: the list's item-click listener still gets the position.
		list.performItemClick(null, road, 0);
	}
}

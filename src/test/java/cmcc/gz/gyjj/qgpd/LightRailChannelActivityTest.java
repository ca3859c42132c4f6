/*
 * Tests the light-rail news list and its detail screen against the test backend. The list loads
 * three seeded items; a row starts the detail screen by item id, and the detail screen loads the
 * title, time and body. The second test adds a newer item to the backend, pulls the list down and
 * expects that item first. It then removes the item so the seeded count stays at three.
 */
package cmcc.gz.gyjj.qgpd;

import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestPull;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.qgpd.activity.LightRailChannelActivity;
import cmcc.gz.gyjj.qgpd.activity.LightRailChannelDetailActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gyjj.backend.Backend;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class LightRailChannelActivityTest {

	/** The news list, newest first; a row opens the item with its title, 24-hour time and body. */
	@Test
	public void newsListOpensTheItem() throws Exception {
		TestSupport.backend();
		Activity activity = Robolectric.buildActivity(LightRailChannelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LightRailChannelActivity.class)).setup().get();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_qgpd)).getRefreshableView();
		// Only data rows are counted: the header and footer views of the pull-to-refresh list are
		// subtracted.
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);

		// Position 1 counts the list's header views; this click is expected to open the item with
		// id "3".
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("3", intent.getStringExtra("id"));
		final Activity detail = Robolectric.buildActivity(LightRailChannelDetailActivity.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.tv_qgpd_bt).length() > 0);
		assertEquals("轻轨乘车安全须知", text(detail, R.id.tv_qgpd_bt));
		// Times show in 24-hour form, as 14:05 here.
		assertEquals("2026-12-03 14:05:00", text(detail, R.id.tv_qgpd_sj));
		assertTrue(text(detail, R.id.tv_qgpd_nr).startsWith("轻轨乘车安全须知，详见各站公告。"));
	}

	/** News published since the list was loaded come in on top with a pull-down. */
	@Test
	public void pullDownPutsNewerNewsOnTop() throws Exception {
		Backend backend = TestSupport.backend();
		Activity activity = Robolectric.buildActivity(LightRailChannelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LightRailChannelActivity.class)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_qgpd);
		final ListView list = pull.getRefreshableView();
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		// Published with the current time and given a fresh id from the backend.
		JSONObject news = new JSONObject().put("id", backend.nextId("metroNews")).put("title", "轻轨3号线开工")
				.put("picture", "").put("published", System.currentTimeMillis()).put("content", "<p>开工</p>");
		backend.table("metroNews").add(news);
		try {
			TestPull.pull(pull, 300);
			// The adapter row at the header count is the first data row.
			View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
			assertEquals("轻轨3号线开工", ((TextView) first.findViewById(R.id.tv_qgpd)).getText().toString());
		} finally {
			// Removed even on failure, since the first test expects exactly three items.
			backend.table("metroNews").remove(news);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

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
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.qgpd.activity.LightRailChannelActivity;
import cmcc.gz.gyjj.qgpd.activity.LightRailChannelDetailActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class LightRailChannelActivityTest {

	/** The news list, newest first; a row opens the item with its title, 24-hour time and body. */
	@Test
	public void newsListOpensTheItem() throws Exception {
		TestSupport.backend();
		Activity activity = Robolectric.buildActivity(LightRailChannelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LightRailChannelActivity.class)).setup().get();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_qgpd)).getRefreshableView();
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);

		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("3", intent.getStringExtra("id"));
		final Activity detail = Robolectric.buildActivity(LightRailChannelDetailActivity.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.tv_qgpd_bt).length() > 0);
		assertEquals("轻轨乘车安全须知", text(detail, R.id.tv_qgpd_bt));
		assertEquals("2026-12-03 14:05:00", text(detail, R.id.tv_qgpd_sj));
		assertTrue(text(detail, R.id.tv_qgpd_nr).startsWith("轻轨乘车安全须知，详见各站公告。"));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

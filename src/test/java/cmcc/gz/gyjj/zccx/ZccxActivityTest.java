/*
 * Robolectric test of the policy list: the screen loads its first page from the test backend into
 * a pull-to-refresh list, and tapping a row starts the detail screen, which shows the article. The
 * started intent is taken from the list activity's shadow and used to build the detail activity by
 * hand, because Robolectric only records started intents.
 */
package cmcc.gz.gyjj.zccx;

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
import cmcc.gz.gyjj.zccx.ui.activity.ZccxActivity;
import cmcc.gz.gyjj.zccx.ui.activity.ZccxXQActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class ZccxActivityTest {

	/** Policies come 8 a page; a tap fetches the article and shows it. */
	@Test
	public void policyListFetchesAndShowsTheArticle() throws Exception {
		TestSupport.backend();
		final Activity activity = Robolectric.buildActivity(ZccxActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZccxActivity.class)).setup().get();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_zccx_list)).getRefreshableView();
		// The refreshable list carries header and footer views, so the item count is the total
		// minus both; 8 is one page of policies.
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 8);

		// Positions given to performItemClick include any header views, as in a plain ListView.
		list.performItemClick(null, 1, 0);
		// The start of the detail screen may follow a callback, so the test waits for an intent to
		// be recorded; peek leaves it in place for the get below.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Activity article = Robolectric.buildActivity(ZccxXQActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		assertEquals("城市道路管理条例", text(article, R.id.tv_zccxxq_zcbt));
		assertTrue(text(article, R.id.tv_zccxxq_zcnr).contains("第一条 为了维护道路交通秩序"));
	}

	/**
	 * Reads a TextView's current text by id; it throws if the id is absent or the view is not a
	 * TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

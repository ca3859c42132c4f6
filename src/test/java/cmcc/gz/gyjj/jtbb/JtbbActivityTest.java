/*
 * Tests the traffic-bulletin screen, a pager with notices on its first page and road reports on
 * its second, both loaded page by page from the backend. The tests type into the filter field and
 * drag the list down and up through TestPull. Notices they add go into the backend table inside
 * try/finally and are removed afterwards. rows counts data rows without header and footer views,
 * and text reads a TextView by id.
 */
package cmcc.gz.gyjj.jtbb;

import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestPull;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.jtbb.ui.activity.JjggDetailActivity;
import cmcc.gz.gyjj.jtbb.ui.activity.JtbbActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gyjj.backend.Backend;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class JtbbActivityTest {

	/** Notices come 10 a page, the filter narrows them, a row opens its detail; the second tab lists road reports. */
	@Test
	public void noticesFilterAndOpenTheirDetailAndReportsListOnTheSecondTab() throws Exception {
		TestSupport.backend();
		final Activity activity = Robolectric.buildActivity(JtbbActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JtbbActivity.class)).setup().get();
		final ListView notices = ((PullToRefreshListView) activity.findViewById(R.id.jjgg_listview)).getRefreshableView();
		// The first page holds ten notices.
		waitFor(() -> rows(notices) == 10);

		((TextView) activity.findViewById(R.id.et_find)).setText("酒驾");
		// The text change filters the list; one notice among those loaded contains 酒驾.
		waitFor(() -> rows(notices) == 1);
		// Position 1 is the first data row because position 0 is the list's header. For the same
		// reason, position 4 below is the fourth report.
		notices.performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		// The detail gets the picture's full address, made of the server address and the stored
		// picture's path.
		assertEquals("http://127.0.0.1:18080/upload/notice3.jpg", detail.getStringExtra("urlimg"));
		Activity shown = Robolectric.buildActivity(JjggDetailActivity.class, detail).setup().get();
		assertEquals("关于开展酒驾醉驾集中整治的通告", text(shown, R.id.title));
		assertTrue(text(shown, R.id.content).startsWith("关于开展酒驾醉驾集中整治的通告。请广大驾驶人"));
		// The detail line ends with the publishing unit after the | separator.
		assertTrue(text(shown, R.id.detail).endsWith("|示例发布单位"));

		activity.findViewById(R.id.btn_lkbb).performClick();
		// The second tab button moves the pager to page 1, which holds the reports list.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());
		final ListView reports = ((PullToRefreshListView) activity.findViewById(R.id.lkbb_listview)).getRefreshableView();
		waitFor(() -> rows(reports) == 4);
		reports.performItemClick(null, 4, 0);
		assertEquals("http://127.0.0.1:18080/upload/report1.jpg", shadowOf(activity).getNextStartedActivity().getStringExtra("urlimg"));
	}

	/** A pull-down (page 1 again) puts a notice published since on top and leaves the page counter, so the next pull-up loads page 2. */
	@Config(qualifiers = "w360dp-h2000dp")
	@Test
	public void pullDownThenUpLoadsTheSecondPage() throws Exception {
		// The Config qualifiers give this test a screen 2000 dp tall, so the whole first page fits
		// on it.
		Backend backend = TestSupport.backend();
		Activity activity = Robolectric.buildActivity(JtbbActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JtbbActivity.class)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.jjgg_listview);
		final ListView notices = pull.getRefreshableView();
		waitFor(() -> rows(notices) == 10);
		// The new notice carries the current time as operate_dt, making it the newest, with an
		// empty summary and picture.
		JSONObject notice = new JSONObject().put("id", backend.nextId("notices")).put("type", "交警公告").put("title", "新发布的公告")
				.put("summary", "").put("content", "<p>新</p>").put("picture", "").put("operate_dt", System.currentTimeMillis());
		backend.table("notices").add(notice);
		try {
			// The pull-down loads page 1 again, and the new notice now leads it.
			TestPull.pull(pull, 300);
			assertEquals("新发布的公告", ((TextView) notices.getAdapter().getView(notices.getHeaderViewsCount(), null, notices).findViewById(R.id.title)).getText().toString());
			TestPull.pull(pull, -300);
			// Thirteen rows: page 1's ten plus the rest of the table from page 2. If the pull-down
			// had moved the page counter on, the pull-up would not load page 2.
			assertEquals(13, rows(notices));
		} finally {
			backend.table("notices").remove(notice);
		}
	}

	/** While a filter is typed, a pull-up adds only the next page's notices that match it. */
	@Test
	public void aPullUpWhileFilteredAddsOnlyMatchingNotices() throws Exception {
		TestSupport.backend();
		Activity activity = Robolectric.buildActivity(JtbbActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JtbbActivity.class)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.jjgg_listview);
		final ListView notices = pull.getRefreshableView();
		waitFor(() -> rows(notices) == 10);
		((TextView) activity.findViewById(R.id.et_find)).setText("酒驾");
		waitFor(() -> rows(notices) == 1);
		// The pull-up loads the next page while 酒驾 is still typed.
		TestPull.pull(pull, -300);
		// The count stays at 1, so none of the next page's notices that lack 酒驾 were added.
		assertEquals(1, rows(notices));
	}

	/** A notice without a publication date is listed with no time and opens its detail. */
	@Test
	public void aNoticeWithoutADateIsListedAndOpened() throws Exception {
		Backend backend = TestSupport.backend();
		// The notice has no operate_dt key, which is the case this test covers.
		JSONObject notice = new JSONObject().put("id", backend.nextId("notices")).put("type", "交警公告").put("title", "未注明日期的公告")
				.put("summary", "").put("content", "<p>未注明日期</p>").put("picture", "");
		backend.table("notices").add(notice);
		try {
			final Activity activity = Robolectric.buildActivity(JtbbActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), JtbbActivity.class)).setup().get();
			final ListView notices = ((PullToRefreshListView) activity.findViewById(R.id.jjgg_listview)).getRefreshableView();
			waitFor(() -> rows(notices) == 10);
			((TextView) activity.findViewById(R.id.et_find)).setText("未注明日期");
			// Filtering by its title leaves only this notice.
			waitFor(() -> rows(notices) == 1);
			View row = notices.getAdapter().getView(notices.getHeaderViewsCount(), null, notices);
			// The time label is empty, not a placeholder.
			assertEquals("", ((TextView) row.findViewById(R.id.time)).getText().toString());
			notices.performItemClick(null, 1, 0);
			// The detail Intent carries an empty recordtime for the missing date.
			assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("recordtime"));
		} finally {
			backend.table("notices").remove(notice);
		}
	}

	/**
	 * Zero while no adapter is set; header and footer views are not counted.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

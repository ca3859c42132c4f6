/*
 * Tests the public-interaction tab screen by building each tab's activity from the Intent its
 * TabHost spec holds. The first test praises a hot message, leaves a new message, and finds it in
 * the user's own list. The second adds a message with a high praise count to the backend table and
 * pulls down to reload. The helpers row, rows and text read list rows while skipping header and
 * footer views.
 */
package cmcc.gz.gyjj.jmhd;

import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestPull;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.jmhd.ui.activity.JmhdActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gyjj.backend.Backend;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class JmhdActivityTest {

	/** Hot messages with replies take a praise; a message the user leaves shows up in "my messages". */
	@Test
	public void praiseAHotMessageAndLeaveOneThatShowsInMyMessages() throws Exception {
		// Logs in as the phone that the message form later shows.
		TestSupport.login("13900000007", "123456");
		TabActivity jmhd = Robolectric.buildActivity(JmhdActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JmhdActivity.class)).setup().get();

		Activity hot = tab(jmhd, "rmly");
		final ListView hotList = ((PullToRefreshListView) hot.findViewById(R.id.rmly_listview)).getRefreshableView();
		// Two hot messages are served at first; waiting for them means the first page has arrived.
		waitFor(() -> rows(hotList) == 2);
		View first = row(hotList);
		// Only the first 13 characters are compared: the 12 characters of the reply text and the |
		// separator after them.
		assertEquals("已调整该路口行人信号配时|", text(first, R.id.tv_response).substring(0, 13));
		assertEquals("有用(5)", text(first, R.id.youyong));
		first.findViewById(R.id.youyong).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row is rebuilt from the adapter, so the count of 6 (5 + 1) comes from the updated
		// data, not from the clicked view.
		assertEquals("有用(6)", text(row(hotList), R.id.youyong));

		Activity leave = tab(jmhd, "liuyan");
		// The form starts filled in with the logged-in phone.
		assertEquals("13900000007", ((TextView) leave.findViewById(R.id.phone)).getText().toString());
		((TextView) leave.findViewById(R.id.liuyan_content)).setText("延安路口早高峰拥堵，建议增派警力");
		leave.findViewById(R.id.liuyan_btn).performClick();
		waitFor(() -> "反馈留言成功".equals(ShadowToast.getTextOfLatestToast()));

		Activity mine = tab(jmhd, "wdly");
		final ListView myList = ((PullToRefreshListView) mine.findViewById(R.id.wdly_listview)).getRefreshableView();
		// My messages is a separate tab activity that loads on start; the message just sent is its
		// only row.
		waitFor(() -> rows(myList) == 1);
		assertEquals("延安路口早高峰拥堵，建议增派警力", text(row(myList), R.id.tv_question));
	}

	/** A pull-down loads the first page anew: a message praised most since shows on top, none twice. */
	@Test
	public void pullDownShowsTheFirstPageAnew() throws Exception {
		TestSupport.login("13900000007", "123456");
		Backend backend = TestSupport.backend();
		TabActivity jmhd = Robolectric.buildActivity(JmhdActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JmhdActivity.class)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) tab(jmhd, "rmly").findViewById(R.id.rmly_listview);
		final ListView hotList = pull.getRefreshableView();
		waitFor(() -> rows(hotList) == 2);
		// The message's praise count of 100 lets a list ordered by praise put it first. Its id
		// comes from the backend's own counter, so it does not clash with the messages already
		// there.
		JSONObject message = new JSONObject().put("id", backend.nextId("messages")).put("phone", "13800000003")
				.put("leaveContent", "新添路口的左转信号太短").put("leaveDate", System.currentTimeMillis())
				.put("replyContent", "已延长左转信号").put("replyDate", System.currentTimeMillis())
				.put("messagePraise", 100).put("recommend", 0);
		// Added after the first load, so only the pull-down can show it. The finally removes it,
		// so later tests see the table unchanged.
		backend.table("messages").add(message);
		try {
			TestPull.pull(pull, 300);
			// Three rows, not five: the reload replaced page 1 instead of appending it to the two
			// rows already shown.
			assertEquals(3, rows(hotList));
			assertEquals("新添路口的左转信号太短", text(row(hotList), R.id.tv_question));
		} finally {
			backend.table("messages").remove(message);
		}
	}

	/** The screen a tab shows, started with the tab's own Intent. */
	private static Activity tab(TabActivity host, String tag) throws Exception {
		// The spec's content Intent names the tab's activity and is passed on, so that activity
		// gets the same extras.
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	private static View row(ListView list) {
		// Position getHeaderViewsCount() is the first data row, after any header views.
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	private static int rows(ListView list) {
		// Zero while no adapter is set. Otherwise headers and footers are subtracted: 4 items with
		// 1 header and 1 footer give 4 - 1 - 1 = 2 rows.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

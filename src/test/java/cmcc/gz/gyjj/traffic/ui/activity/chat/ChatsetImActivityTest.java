/*
 * Robolectric test for a group admin reviewing join requests. A peer client files a join request
 * for group g1 before the app signs in as the admin. The test opens the group chat, waits for the
 * group's creator to reach the local database, then goes through the settings and review list and
 * approves the last request. Success is read from the backend's member list for g1.
 */
package cmcc.gz.gyjj.traffic.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.traffic.ChatTestSupport;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.activity.contact.AuditListActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;

@RunWith(RobolectricTestRunner.class)
public class ChatsetImActivityTest {

	/**
	 * The rule closes the chat session and clears the auto-login after the test.
	 */
	@Rule
	public ChatTestSupport.Session session = new ChatTestSupport.Session();

	/** The group's admin sees the review row in the group settings and lets a join request in. */
	@Test
	public void adminReviewsJoinRequests() throws Exception {
		TestSupport.backend();
		// The request is filed and the peer disconnected before the app logs in, so it is pending
		// when the review list loads.
		ChatTestSupport.Peer wang = new ChatTestSupport.Peer("13800000003");
		wang.send("GROUP_JOIN_APPLY", new JSONObject().put("groupId", "g1").put("applyMsg", "我想加入"));
		wang.next("GROUP_JOIN_APPLY");
		wang.close();
		ChatTestSupport.appLogin("13800000001");
		Chat2Activity chat = Robolectric.buildActivity(Chat2Activity.class, new Intent(ActivityNames.Chat2Activity)
				.putExtra("targetId", "g1").putExtra("name", "贵阳自驾游").putExtra("isGroupChat", "1")).setup().get();
		// The review row depends on the group's creator being known locally, so the test waits for
		// it before opening settings.
		TestSupport.waitFor(() -> Constants.dbManager.queryGroup("g1").get("creater") != null);
		chat.findViewById(R.id.rightImage).performClick();
		Intent set = shadowOf(chat).getNextStartedActivity();
		assertEquals(ActivityNames.Chatset, set.getAction());
		ChatsetImActivity settings = Robolectric.buildActivity(ChatsetImActivity.class, set).setup().get();
		assertEquals(7, settings.moreThanSize);
		// The review row shows only for the group's admin, the signed-in user here.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.auditLayout).getVisibility());

		settings.findViewById(R.id.auditLayout).performClick();
		AuditListActivity audit = Robolectric.buildActivity(AuditListActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		ListView list = (ListView) audit.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Lays out the list's rows so getChildAt returns views to click.
		shadowOf(list).populateItems();
		// The last row is taken as the request filed above.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_agree).performClick();
		TestSupport.waitFor(() -> TestSupport.backend().find("imGroups", "groupId", "g1").get(0).getJSONArray("members")
				.toString().contains("u3"));
	}
}

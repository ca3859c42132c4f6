/*
 * Robolectric test for finding a user and sending a friend request with a message. After signing
 * in, it searches by name, opens the single result's card, and sends the request from the
 * validation screen. Then it opens the new-friends list and checks that the last row shows the
 * name, message and waiting status. It ends by typing three filter strings in turn and counting
 * the rows after each.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact.addfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.traffic.ChatTestSupport;
import cmcc.gz.gyjj.traffic.ui.activity.contact.FriendSearchImActivity;
import cmcc.gz.gyjj.traffic.ui.activity.contact.NewFriendsDetailActivity;

import com.do1.minaim.R;
import com.do1.minaim.activity.contact.addfriends.FriendValidActivity;
import com.do1.minaim.apptool.ActivityNames;

@RunWith(RobolectricTestRunner.class)
public class NewFriendsActivityTest {

	@Rule
	public ChatTestSupport.Session session = new ChatTestSupport.Session();

	/** A user found on the stand-in gets a friend request with a message; the new-friends list shows it waiting. */
	@Test
	public void findUserAndRequestFriendship() throws Exception {
		ChatTestSupport.appLogin("13800000001");
		FriendSearchImActivity search = Robolectric.buildActivity(FriendSearchImActivity.class,
				new Intent(ActivityNames.FriendSearchActivity)).setup().get();
		((EditText) search.findViewById(R.id.keyword)).setText("李娟");
		// The search runs on the title-bar button, not on typing alone.
		search.findViewById(R.id.rightImage).performClick();
		ListView found = (ListView) search.findViewById(R.id.listview);
		// Exactly one user must match the name before the result is opened.
		TestSupport.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		shadowOf(found).performItemClick(0);
		NewFriendsDetailActivity detail = Robolectric.buildActivity(NewFriendsDetailActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		assertEquals("李娟", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		detail.findViewById(R.id.btnAdd).performClick();
		FriendValidActivity valid = Robolectric.buildActivity(FriendValidActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		((EditText) valid.findViewById(R.id.editText)).setText("我是张明，一起出行");
		valid.findViewById(R.id.rightImage).performClick();
		// The validation screen finishes once the request has been sent.
		TestSupport.waitFor(() -> valid.isFinishing());

		NewFriendsActivity friends = Robolectric.buildActivity(NewFriendsActivity.class,
				new Intent(ActivityNames.FriendsActivity)).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.listview);
		// The list is ready once the progress layout is hidden.
		TestSupport.waitFor(() -> friends.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
		// The request just sent is taken to be the last row of the adapter.
		int li = list.getAdapter().getCount() - 1;
		// Lays out the rows so getChildAt can reach the last one.
		shadowOf(list).populateItems();
		assertEquals("李娟", ((TextView) list.getChildAt(li).findViewById(R.id.name)).getText().toString());
		assertEquals("我是张明，一起出行", ((TextView) list.getChildAt(li).findViewById(R.id.desc)).getText().toString());
		assertEquals("等待验证", ((TextView) list.getChildAt(li).findViewById(R.id.status)).getText().toString());

		// narrowing the filter and widening it again brings the rows back
		int all = list.getAdapter().getCount();
		// Row counts after each filter string, in the order typed.
		int[] shown = new int[3];
		// The first string adds a full-width question mark so nothing matches; the empty string
		// must restore every row.
		String[] typed = { "李娟？", "李娟", "" };
		for (int i = 0; i < typed.length; i++) {
			((EditText) friends.findViewById(R.id.keyword)).setText(typed[i]);
			// Runs the tasks posted to the main looper so the filter's results reach the adapter
			// before counting.
			shadowOf(friends.getMainLooper()).idle();
			shown[i] = list.getAdapter().getCount();
		}
		assertEquals(0, shown[0]);
		assertTrue(shown[1] > 0);
		assertEquals(all, shown[2]);
	}
}

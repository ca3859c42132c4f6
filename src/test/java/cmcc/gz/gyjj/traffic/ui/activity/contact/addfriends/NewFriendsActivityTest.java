package cmcc.gz.gyjj.traffic.ui.activity.contact.addfriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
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

	/** A user found on the stand-in gets a friend request with a message; the new-friends list shows it waiting. */
	@Test
	public void findUserAndRequestFriendship() throws Exception {
		ChatTestSupport.appLogin("13800000001");
		FriendSearchImActivity search = Robolectric.buildActivity(FriendSearchImActivity.class,
				new Intent(ActivityNames.FriendSearchActivity)).setup().get();
		((EditText) search.findViewById(R.id.keyword)).setText("李娟");
		search.findViewById(R.id.rightImage).performClick();
		ListView found = (ListView) search.findViewById(R.id.listview);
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
		TestSupport.waitFor(() -> valid.isFinishing());

		NewFriendsActivity friends = Robolectric.buildActivity(NewFriendsActivity.class,
				new Intent(ActivityNames.FriendsActivity)).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		int last = list.getChildCount() - 1;
		assertEquals("李娟", ((TextView) list.getChildAt(last).findViewById(R.id.name)).getText().toString());
		assertEquals("我是张明，一起出行", ((TextView) list.getChildAt(last).findViewById(R.id.desc)).getText().toString());
		assertEquals("等待验证", ((TextView) list.getChildAt(last).findViewById(R.id.status)).getText().toString());

		// narrowing the filter and widening it again brings the rows back
		int all = list.getAdapter().getCount();
		EditText keyword = (EditText) friends.findViewById(R.id.keyword);
		keyword.setText("李娟");
		keyword.setText("李娟？");
		keyword.setText("李娟");
		shadowOf(friends.getMainLooper()).idle();
		assertEquals(true, list.getAdapter().getCount() > 0 && list.getAdapter().getCount() <= all);
		keyword.setText("");
		shadowOf(friends.getMainLooper()).idle();
		assertEquals(all, list.getAdapter().getCount());
	}
}

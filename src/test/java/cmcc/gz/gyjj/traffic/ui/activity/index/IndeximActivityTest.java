/*
 * Drives the conversation list screen under Robolectric. A user is signed in through
 * ChatTestSupport, chat commands are pushed as JSON, and the list is checked after each push. A
 * TEXTMSG push creates a row with the sender's name, the text and an unread count of one. A later
 * UNREAD push for the same chatId replaces that count. Tapping the row must start the chat screen
 * for the other party, and the back control must finish the activity.
 */
package cmcc.gz.gyjj.traffic.ui.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.traffic.ChatTestSupport;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;

@RunWith(RobolectricTestRunner.class)
public class IndeximActivityTest {

	/** A pushed message and an UNREAD count show as a conversation; tapping it opens the chat, back closes. */
	@Test
	public void conversationsFromPushesOpenTheChat() throws Exception {
		ChatTestSupport.login("u1", "张三", "13800000001");
		ChatTestSupport.push("{\"cmdType\":\"TEXTMSG\",\"cmdId\":0,\"code\":0,\"data\":{\"msgType\":\"0\",\"chatId\":\"u1_u2\","
				+ "\"targetId\":\"u1\",\"isGroupChat\":\"0\",\"content\":\"你好\",\"fromId\":\"u2\",\"fromName\":\"李四\","
				+ "\"sendTime\":\"2026-12-16 10:00:00\"}}");
		IndeximActivity activity = Robolectric.buildActivity(IndeximActivity.class,
				new Intent(ActivityNames.IndexActivity)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// populateItems lays the adapter's rows out as child views; without it getChildAt(0) has
		// no row to return.
		shadowOf(list).populateItems();
		assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("你好", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
		assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.unreads)).getText().toString());

		// Same chatId as the TEXTMSG push, so the row's count, 1, must be replaced by this push's
		// 3.
		ChatTestSupport.push("{\"cmdType\":\"UNREAD\",\"cmdId\":0,\"code\":0,\"data\":{\"unreads\":[{\"chatId\":\"u1_u2\","
				+ "\"targetId\":\"u2\",\"name\":\"李四\",\"isGroup\":\"0\",\"unread\":\"3\",\"content\":\"在吗\",\"date\":\"2026-12-16 10:05:00\"}]}}");
		// Rows were laid out before the push, so they are laid out again to show the new count.
		shadowOf(list).populateItems();
		assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.unreads)).getText().toString());

		shadowOf(list).performItemClick(0);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityNames.Chat2Activity, chat.getAction());
		// The extra must be u2, the other party's id from the UNREAD push, not the signed-in u1.
		assertEquals("u2", chat.getStringExtra("targetId"));
		activity.findViewById(R.id.index_back).performClick();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Each test logs in with ChatTestSupport.appLogin and connects a second member as a
 * ChatTestSupport.Peer that sends and receives TEXTMSG or ADD_ROSTER packets over the chat link.
 * Outcomes are read from the activities' list views via the text helper, from
 * Constants.dbManager.queryChat, and from the shadowed NotificationManager. A Session rule wraps
 * every test.
 */
package com.do1.minaim.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.traffic.ChatTestSupport;
import cmcc.gz.gyjj.traffic.ui.activity.index.IndeximActivity;

import com.do1.minaim.R;
import com.do1.minaim.activity.me.setting.NotifySettingActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.activity.chat.widght.MessageType;

@RunWith(RobolectricTestRunner.class)
public class Chat2ActivityTest {

	@Rule
	public ChatTestSupport.Session session = new ChatTestSupport.Session();

	/** A text goes to the other member through the stand-in; his answer shows in the chat, the messages tab and the history search. */
	@Test
	public void textMessagesAreRelayedBothWays() throws Exception {
		ChatTestSupport.appLogin("13800000001");
		ChatTestSupport.Peer wang = new ChatTestSupport.Peer("13800000003");
		// The chatId joins the two user ids, and every extra, including isGroupChat, is passed as
		// a string.
		Intent intent = new Intent(ActivityNames.Chat2Activity).putExtra("chatId", "u1_u3").putExtra("targetId", "u3")
				.putExtra("name", "王强").putExtra("isGroupChat", "0");
		Chat2Activity chat = Robolectric.buildActivity(Chat2Activity.class, intent).setup().get();
		((EditText) chat.findViewById(R.id.inputText)).setText("下午出发");
		chat.findViewById(R.id.sendBtn).performClick();
		// The peer's next received TEXTMSG carries the typed words under data.content.
		assertEquals("下午出发", wang.next("TEXTMSG").getJSONObject("data").getString("content"));

		// The reply is addressed to u1 in the same chatId, so it belongs to the chat that is open.
		wang.send("TEXTMSG", new JSONObject().put("chatId", "u1_u3").put("targetId", "u1").put("isGroupChat", "0")
				.put("msgType", "0").put("content", "好的，两点见"));
		ListView list = (ListView) chat.findViewById(R.id.listview);
		// Two rows are expected: the sent text at index 0 and the reply at index 1.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("好的，两点见", text(list, 1, R.id.content));
		assertEquals("王强", text(list, 1, R.id.name));
		wang.close();

		// A fresh IndeximActivity is built so its first row reflects the latest message stored for
		// the chat.
		ListView index = (ListView) Robolectric.buildActivity(IndeximActivity.class).setup().get().findViewById(R.id.listview);
		assertEquals("好的，两点见", text(index, 0, R.id.content));

		chat.findViewById(R.id.rightImage).performClick();
		Activity find = Robolectric.buildActivity(FindChatActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		((EditText) find.findViewById(R.id.keyword)).setText("出发");
		// Idling the main looper lets the keyword filter run before the result count is read.
		shadowOf(find.getMainLooper()).idle();
		ListView found = (ListView) find.findViewById(R.id.listview);
		// Only the sent text contains the keyword, so the search finds exactly one row.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("下午出发", text(found, 0, R.id.content));
	}

	/** After the link drops, the next text reconnects, signs the user in again first, and is delivered; nobody is logged out. */
	@Test
	public void textAfterADroppedLinkIsDelivered() throws Exception {
		ChatTestSupport.appLogin("13800000001");
		ChatTestSupport.Peer wang = new ChatTestSupport.Peer("13800000003");
		Intent intent = new Intent(ActivityNames.Chat2Activity).putExtra("chatId", "u1_u3").putExtra("targetId", "u3")
				.putExtra("name", "王强").putExtra("isGroupChat", "0");
		Chat2Activity chat = Robolectric.buildActivity(Chat2Activity.class, intent).setup().get();
		Constants.sessionManager.disconnect();
		// Waiting until isConnect reports false makes sure the send below starts on a dropped
		// link.
		TestSupport.waitFor(() -> !Constants.sessionManager.isConnect());
		((EditText) chat.findViewById(R.id.inputText)).setText("到了打我电话");
		chat.findViewById(R.id.sendBtn).performClick();
		assertEquals("到了打我电话", wang.next("TEXTMSG").getJSONObject("data").getString("content"));
		wang.close();
		// The chat screen is still open and the static user is unchanged, which shows the
		// reconnect signed in again without a logout.
		assertFalse(chat.isFinishing());
		assertEquals("u1", BaseActivity.uservo.userId);
	}

	/** A favourite's text forwarded to a friend reaches him with its words, as the chat screen sends them, and stays in the sender's chat; a message coming in meanwhile is no answer to it. */
	@Test
	public void forwardedTextArrivesWithItsWords() throws Exception {
		ChatTestSupport.appLogin("13800000001");
		ChatTestSupport.Peer wang = new ChatTestSupport.Peer("13800000003");
		// The peer sends ADD_ROSTER for u1 and waits for it to come back, so that the forward
		// screen's friend list contains the peer.
		wang.send("ADD_ROSTER", new JSONObject().put("userId", "u1"));
		wang.next("ADD_ROSTER");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendOtherActivity.class).putExtra("copyMsg", "前方施工，请绕行")
				.putExtra("msgtype", MessageType.TYPE_TEXT);
		SendOtherActivity forward = Robolectric.buildActivity(SendOtherActivity.class, intent).setup().get();
		ListView friends = (ListView) forward.findViewById(R.id.listview);
		// The friend list fills asynchronously.
		TestSupport.waitFor(() -> friends.getAdapter().getCount() > 0);
		wang.send("TEXTMSG", new JSONObject().put("chatId", "u1_u3").put("targetId", "u1").put("isGroupChat", "0")
				.put("msgType", "0").put("content", "到加油站了"));
		wang.next("TEXTMSG");
		// One stored row for u1 and u3 shows the incoming text landed before the forward is made.
		TestSupport.waitFor(() -> Constants.dbManager.queryChat("u1", "u3").size() == 1);
		// The incoming text must not count as the forward's answer, so the forward screen stays
		// open.
		assertFalse(forward.isFinishing());
		for (int i = 0; i < friends.getAdapter().getCount(); i++) {
			// Each row whose name matches the peer's display name is clicked.
			if ("王强".equals(text(friends, i, R.id.name))) {
				shadowOf(friends).performItemClick(i);
			}
		}
		assertEquals("前方施工，请绕行", wang.next("TEXTMSG").getJSONObject("data").getString("content"));
		wang.close();
		// Index 1 is used because the incoming text was stored first at index 0, and the forwarded
		// text follows it.
		assertEquals("前方施工，请绕行", Constants.dbManager.queryChat("u1", "u3").get(1).get("content"));
	}

	/** A message for a chat that is not open is notified as the alert settings say (vibration off here); the notification opens the chat. */
	@Test
	public void messageOutsideItsChatIsNotified() throws Exception {
		ChatTestSupport.appLogin("13800000001");
		Activity settings = Robolectric.buildActivity(NotifySettingActivity.class).setup().get();
		// This click turns vibration off before any message arrives.
		settings.findViewById(R.id.notify_vibrate).performClick();
		ChatTestSupport.Peer wang = new ChatTestSupport.Peer("13800000003");
		wang.send("TEXTMSG", new JSONObject().put("chatId", "u1_u3").put("targetId", "u1").put("isGroupChat", "0")
				.put("msgType", "0").put("content", "到加油站了"));
		NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		// The wait stops at exactly one notification, so exactly one is posted for the single
		// message.
		TestSupport.waitFor(() -> shadowOf(manager).size() == 1);
		wang.close();
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("王强", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("收到一条新消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The defaults hold the sound flag alone, with no vibrate flag, because vibration was
		// turned off above.
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults);

		// The PendingIntent's saved intent is replayed to open the chat the way tapping the
		// notification would.
		Chat2Activity chat = Robolectric.buildActivity(Chat2Activity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		assertEquals("到加油站了", text((ListView) chat.findViewById(R.id.listview), 0, R.id.content));
	}

	static String text(ListView list, int row, int id) {
		// populateItems lays out the list's rows so getChildAt works. The row index counts
		// laid-out children, not adapter positions.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}
}

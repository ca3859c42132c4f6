/*
 * Lists, shows, deletes, adds and edits favourites through MyCollectActivity,
 * MyCollectDetailActivity and MyCollectEditActivity, checking the backend's imFavorites rows after
 * each change. Screens are chained by capturing each started intent and building the next activity
 * from it. Results are passed back by hand with receiveResult so the list reloads. Dialog entries
 * are clicked by fixed view ids.
 */
package com.do1.minaim.activity.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.traffic.ChatTestSupport;

import com.do1.minaim.ChatLogin;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.apptool.ActivityNames;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

	@After
	public void logout() throws Exception {
		ChatLogin.logout();
	}

	/** A favourite is listed, shown, and deleted on the server after the confirmation. */
	@Test
	public void listShowAndDeleteAFavourite() throws Exception {
		ChatLogin.as("13800000001", "123456", "u1");
		MyCollectActivity list = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listView);
		// The adapter is set only after an asynchronous load, so it is checked for null first.
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		// getView builds the row directly, so no layout pass is needed.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("今晚北京路施工，请绕行", ((TextView) row.findViewById(R.id.message)).getText().toString());
		row.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();

		final MyCollectDetailActivity detail = Robolectric.buildActivity(MyCollectDetailActivity.class, open).setup().get();
		assertEquals("李娟", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		detail.findViewById(R.id.rightImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(999004).performClick();
		// The first click picks a menu entry, and the second confirms in the dialog that follows.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		TestSupport.waitFor(() -> detail.isFinishing());
		// RETURN_OK is the result code the detail screen finishes with after the delete.
		assertEquals(MyCollectDetailActivity.RETURN_OK, shadowOf(detail).getResultCode());
		assertTrue(TestSupport.backend().find("imFavorites", "favId", "f1").isEmpty());
	}

	/** A chat message is kept from its long-press menu; its edit is stored on the server and the list shows it. */
	@Test
	public void addFromChatAndEdit() throws Exception {
		ChatLogin.as("13800000003", "123456", "u3");
		ChatTestSupport.Peer zhang = new ChatTestSupport.Peer("13800000001");
		zhang.send("TEXTMSG", new JSONObject().put("chatId", "u1_u3").put("targetId", "u3").put("isGroupChat", "0")
				.put("msgType", "0").put("content", "明早八点出发"));
		Intent talk = new Intent(ActivityNames.Chat2Activity).putExtra("chatId", "u1_u3").putExtra("targetId", "u1")
				.putExtra("name", "张明").putExtra("isGroupChat", "0");
		// The controller is kept so the chat can be destroyed before the favourites list is
		// opened.
		ActivityController<Chat2Activity> chat = Robolectric.buildActivity(Chat2Activity.class, talk).setup();
		final ListView messages = (ListView) chat.get().findViewById(R.id.listview);
		TestSupport.waitFor(() -> messages.getAdapter().getCount() == 1);
		zhang.close();
		// Rows must be laid out before the first child can be long-pressed to open its menu.
		shadowOf(messages).populateItems();
		messages.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(999001).performClick();
		TestSupport.waitFor(() -> TestSupport.backend().find("imFavorites", "userId", "u3").size() == 1);
		chat.destroy();

		final MyCollectActivity list = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listView);
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		rows.getAdapter().getView(0, null, rows).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		ActivityController<MyCollectDetailActivity> detail = Robolectric.buildActivity(MyCollectDetailActivity.class, open).setup();
		detail.get().findViewById(R.id.rightImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(999005).performClick();
		Intent editing = shadowOf(detail.get()).getNextStartedActivity();
		ActivityController<MyCollectEditActivity> edit = Robolectric.buildActivity(MyCollectEditActivity.class, editing).setup();
		((EditText) edit.get().findViewById(R.id.editText)).setText("明早九点出发");
		edit.get().findViewById(R.id.rightImage).performClick();
		TestSupport.waitFor(() -> edit.get().isFinishing());
		assertEquals("明早九点出发", TestSupport.backend().find("imFavorites", "userId", "u3").get(0).getString("targetTitle"));

		// Hands the edit screen's result to the detail screen, then the detail screen's result
		// code to the list, as onActivityResult would. The list then reloads, and the poll below
		// waits for the edited text to appear.
		shadowOf(detail.get()).receiveResult(editing, shadowOf(edit.get()).getResultCode(), shadowOf(edit.get()).getResultIntent());
		edit.destroy();
		detail.get().finish();
		detail.destroy();
		shadowOf(list).receiveResult(open, shadowOf(detail.get()).getResultCode(), null);
		TestSupport.waitFor(() -> "明早九点出发".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.message)).getText().toString()));
	}

	/** A row that showed a sticker and is reused for a picture shows the picture alone. */
	@Test
	public void aReusedStickerRowShowsAPicture() throws Exception {
		// Two favourites are inserted directly: targetType "0" with a bracketed gif name, and "1"
		// with an image path.
		TestSupport.backend().table("imFavorites").add(new JSONObject().put("favId", "fg").put("userId", "u2").put("author", "李娟")
				.put("favTime", "2014-05-07 09:00:00").put("targetId", "u2").put("targetType", "0").put("targetTitle", "[smile.gif]"));
		TestSupport.backend().table("imFavorites").add(new JSONObject().put("favId", "fi").put("userId", "u2").put("author", "李娟")
				.put("favTime", "2014-05-07 09:01:00").put("targetId", "u2").put("targetType", "1").put("targetTitle", "upload/road.jpg"));
		try {
			ChatLogin.as("13800000002", "123456", "u2");
			MyCollectActivity list = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
			final ListView rows = (ListView) list.findViewById(R.id.listView);
			TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
			View row = rows.getAdapter().getView(0, null, rows);
			assertEquals(View.VISIBLE, row.findViewById(R.id.message_gif).getVisibility());
			// Passing the first row as convertView makes the adapter reuse it, so the sticker view
			// left visible must now be hidden.
			row = rows.getAdapter().getView(1, row, rows);
			assertEquals(View.GONE, row.findViewById(R.id.message_gif).getVisibility());
			assertEquals(View.VISIBLE, row.findViewById(R.id.imageLayout).getVisibility());
		} finally {
			// Removing the u2 rows in finally keeps them out of later tests that read imFavorites.
			TestSupport.backend().table("imFavorites").removeIf(r -> r.optString("userId").equals("u2"));
		}
	}
}

/*
 * Chat screen for one conversation. Messages are loaded from the local database on every resume
 * and after each send; sending stores a text message locally first, then sends TEXTMSG to the
 * server with the same fields. For a group chat it asks GROUP_SEARCH by name at creation and saves
 * the group whose id matches targetId. Long-pressing a message offers to favourite it, and the
 * right header button opens group settings or the one-to-one chat details depending on
 * isGroupChat.
 */
package com.do1.minaim.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天：一个会话的消息（本地库），发文字消息（TEXTMSG，服务器转给对方）。
 * extras：chatId、targetId、msgtype、name、isGroupChat（0单聊，1群聊，3服务号）、mobile
 */
public class Chat2Activity extends BaseActivity {
	/** 长按菜单的按钮 */
	private static final int ID_FAVORITE = 999001;
	private static final int ID_CANCEL = 999002;
	private String chatId;
	private String targetId;
	private String name;
	/**
	 * "1" marks a group chat and is compared as a string throughout.
	 */
	private String isGroupChat;
	private ListView listview;
	private EditText inputText;
	/**
	 * Backs mAdapter; fillData refills it in place so the adapter keeps the same list.
	 */
	private List<Map<String, Object>> chatList = new ArrayList<Map<String, Object>>();
	private SimpleAdapterAdvance mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat2);
		chatId = getIntent().getStringExtra("chatId");
		targetId = getIntent().getStringExtra("targetId");
		name = getIntent().getStringExtra("name");
		isGroupChat = getIntent().getStringExtra("isGroupChat");
		// The right label is activity_chatset_title for a group chat and activity_findchat_title
		// otherwise, matching the screen onClick opens.
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", name, R.drawable.btn_contact_head2,
				getString("1".equals(isGroupChat) ? R.string.activity_chatset_title : R.string.activity_findchat_title), null,
				this);
		listview = aq.id(R.id.listview).getListView();
		inputText = aq.id(R.id.inputText).getEditText();
		mAdapter = new SimpleAdapterAdvance(this, chatList, R.layout.chat2_item, new String[] { "personName", "content" },
				new int[] { R.id.name, R.id.content });
		listview.setAdapter(mAdapter);
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes chatList directly, which holds while the list has no header
				// views.
				showMsgMenu(chatList.get(position));
				return true;
			}
		});
		ListenerHelper.bindOnCLickListener(this, this, R.id.sendBtn);
		if ("1".equals(isGroupChat)) {
			// 群的资料（创建人、管理员、成员）存进本地，供群聊设置用
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("groupName", name);
			dataMap.put("fixedGroup", 0);
			// The reply arrives in response, where only the group with this targetId is stored.
			send(ReceiviType.GROUP_SEARCH, getCmdId(), BroadcastType.Chat, dataMap);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up messages that arrived while another screen was in
		// front.
		fillData();
	}

	private void fillData() {
		chatList.clear();
		chatList.addAll(Constants.dbManager.queryChat(uservo.userId, targetId));
		mAdapter.notifyDataSetChanged();
		// Scrolls to the last entry of the reloaded list.
		listview.setSelection(chatList.size() - 1);
		// The unread value for this target is set to "0" every time the list is shown, right after
		// a send included.
		Constants.dbManager.updateUnread(uservo.userId, targetId, "0");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.sendBtn) {
			sendText();
		} else if (id == R.id.rightImage) {
			if ("1".equals(isGroupChat)) {
				Intent intent = new Intent(ActivityNames.Chatset);
				intent.putExtra("groupId", targetId);
				intent.putExtra("name", name);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, FindChatActivity.class);
				intent.putExtra("targetId", targetId);
				startActivity(intent);
			}
		}
	}

	/** 存进本地库并发给服务器 */
	private void sendText() {
		String content = inputText.getText().toString().trim();
		// Whitespace-only input is dropped after trimming, so nothing is stored or sent.
		if (content.length() == 0) {
			return;
		}
		ChatDataVO vo = new ChatDataVO();
		vo.chatId = chatId;
		vo.targetId = targetId;
		vo.isGroupChat = isGroupChat;
		vo.userId = uservo.userId;
		vo.personName = uservo.personName;
		vo.name = name;
		vo.content = content;
		vo.contentType = MessageType.TYPE_TEXT;
		// Stored as device local time in yyyy-MM-dd HH:mm:ss form.
		vo.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Saved locally before sending, so the message shows even if the send fails; a failure is
		// only reported by toast in response.
		Constants.dbManager.addChat(uservo.userId, vo);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("chatId", chatId);
		dataMap.put("targetId", targetId);
		dataMap.put("isGroupChat", isGroupChat);
		dataMap.put("name", name);
		dataMap.put("msgType", MessageType.TYPE_TEXT);
		dataMap.put("content", content);
		send(ReceiviType.TEXTMSG, getCmdId(), BroadcastType.Chat, dataMap);
		// Cleared and reloaded so the new local row shows at once.
		inputText.setText("");
		fillData();
	}

	/** 长按一条消息的菜单：收藏（ADD_CONTENT_FAVORITE） */
	private void showMsgMenu(final Map<String, Object> msg) {
		final ButtonDialog dialog = new ButtonDialog(this, R.style.dialog);
		dialog.addSubmitButton(ID_FAVORITE, getString(R.string.favirate), new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Map<String, Object> dataMap = new HashMap<String, Object>();
				// Payload built from the message map's keys; author and targetName both take
				// personName.
				dataMap.put("author", msg.get("personName"));
				dataMap.put("targetId", msg.get("userId"));
				dataMap.put("targetType", msg.get("msgtype"));
				dataMap.put("targetTitle", msg.get("content"));
				dataMap.put("targetName", msg.get("personName"));
				send(ReceiviType.ADD_CONTENT_FAVORITE, getCmdId(), BroadcastType.AddCollect, dataMap);
			}
		});
		dialog.addCancelButton(ID_CANCEL, getString(R.string.cancel), new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Touching outside closes the menu without any action.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** 这个会话来了新消息时刷新；发送失败时提示；收藏的结果 */
	@Override
	public void response(int requestId, ResultObject result) {
		// The checks run without else, but each matches a different command type, so one result
		// takes at most one branch.
		if (ReceiviType.GROUP_SEARCH.equals(result.getCmdType()) && result.isSuccess()) {
			for (Map<String, Object> group : JsonUtil.jsonArray2List("" + result.getDataMap().get("groups"))) {
				// Only the group matching this chat's targetId is saved, since the name search may
				// return others.
				if (targetId.equals("" + group.get("groupId"))) {
					Constants.dbManager.addGroup(group);
				}
			}
		}
		if (ReceiviType.ADD_CONTENT_FAVORITE.equals(result.getCmdType())) {
			ToastUtil.showShortMsg(this, result.getDesc());
		}
		// Everything below handles text messages only.
		if (!ReceiviType.TEXTMSG.equals(result.getCmdType())) {
			return;
		}
		// A requestId of 0 is handled as an incoming message; any other id as the reply to one of
		// this screen's own sends.
		if (requestId == 0) {
			Map<String, Object> data = result.getDataMap();
			// For group messages (isGroupChat "1") the incoming targetId is compared with this
			// chat's targetId, otherwise fromId is: a one-to-one message from user u7 refreshes
			// only the chat whose targetId is u7.
			if (targetId.equals("" + data.get("1".equals(data.get("isGroupChat")) ? "targetId" : "fromId"))) {
				fillData();
			}
		} else if (!result.isSuccess()) {
			// A failed send only shows the server's description; the locally stored message stays
			// as it is.
			ToastUtil.showShortMsg(this, result.getDesc());
		}
	}
}

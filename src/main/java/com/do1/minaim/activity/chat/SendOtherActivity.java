/*
 * Forwards one message to a friend. onCreate requests the roster, the roster reply fills the list,
 * and tapping a friend stores the message as a local chat row and sends it as a one-to-one
 * TEXTMSG. The copyMsg and msgtype extras supply the content and type. A successful send reply
 * shows a toast and closes the screen; a failed one shows the server's description and leaves the
 * list open for another try.
 */
package com.do1.minaim.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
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
 * 转发：选一位好友，把copyMsg（类型msgtype）作为聊天消息发给他，并存进本地库
 */
public class SendOtherActivity extends BaseActivity {
	/**
	 * Backing list of the adapter; it is refilled in place so the adapter keeps seeing the same
	 * object.
	 */
	private List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
	private SimpleAdapterAdvance adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_default);
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.send_to_friend), 0, "", null, null);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new SimpleAdapterAdvance(this, friends, R.layout.send_other_item, new String[] { "personName" }, new int[] { R.id.name });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sendTo(friends.get(position));
			}
		});
		send(ReceiviType.ROSTER, getCmdId(), BroadcastType.Sendother, new HashMap<String, Object>());
	}

	/**
	 * The chat row is written to the local store before the server answers, stamped with the
	 * current time as yyyy-MM-dd HH:mm:ss.
	 */
	private void sendTo(Map<String, Object> friend) {
		String targetId = friend.get("userId").toString();
		ChatDataVO vo = new ChatDataVO();
		vo.chatId = createChatId(targetId);
		vo.targetId = targetId;
		// "0" marks a one-to-one chat, both in the stored row and in the sent data.
		vo.isGroupChat = "0";
		vo.userId = uservo.userId;
		vo.personName = uservo.personName;
		vo.name = String.valueOf(friend.get("personName"));
		vo.content = getIntent().getStringExtra("copyMsg");
		vo.contentType = getIntent().getStringExtra("msgtype");
		vo.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Constants.dbManager.addChat(uservo.userId, vo);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("chatId", vo.chatId);
		data.put("targetId", targetId);
		data.put("isGroupChat", "0");
		data.put("msgType", getIntent().getStringExtra("msgtype"));
		data.put("content", getIntent().getStringExtra("copyMsg"));
		send(ReceiviType.TEXTMSG, getCmdId(), BroadcastType.Sendother, data);
	}

	@Override
	public void response(int requestId, ResultObject result) {
		// super.response runs first for every reply, before the cases below.
		super.response(requestId, result);
		if (ReceiviType.ROSTER.equals(result.getCmdType()) && result.isSuccess()) {
			friends.clear();
			friends.addAll(result.getListMap());
			// nullText shows only when the roster came back empty.
			aq.id(R.id.nullText).visibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		} else if (ReceiviType.TEXTMSG.equals(result.getCmdType()) && requestId != 0) {// requestId 0: 别人发来的消息
			if (result.isSuccess()) {
				ToastUtil.showShortMsg(this, getString(R.string.send_success));
				finish();
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}
	}
}

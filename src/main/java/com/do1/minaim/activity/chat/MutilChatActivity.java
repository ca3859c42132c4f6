/*
 * Moves the picked people from MutilChat into Wechat's list and asks Wechat.startChat to begin.
 * When that returns true the screen closes at once. Otherwise it waits for the group-creation
 * reply, opens the new group chat on success, and closes either way.
 */
package com.do1.minaim.activity.chat;

import android.content.Intent;
import android.os.Bundle;

import com.do1.minaim.activity.contact.Wechat;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.Map;

/**
 * 多人聊天：以MutilChat选中的人建群并打开群聊
 */
public class MutilChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Wechat.clear();
		// Wechat is cleared first so only this pick is used, and MutilChat is emptied so the next
		// pick starts fresh.
		Wechat.idlist.addAll(MutilChat.idlist);
		MutilChat.idlist.clear();
		if (Wechat.startChat(this, BroadcastType.MutilChat)) {
			finish();
		}
	}

	@Override
	public void response(int requestId, ResultObject result) {
		if (ReceiviType.CREATE_GROUP.equals(result.getCmdType()) && result.isSuccess()) {
			Map<String, Object> map = result.getDataMap();
			Intent intent = new Intent(ActivityNames.Chat2Activity);
			intent.putExtra("chatId", createChatId(""));
			intent.putExtra("targetId", "" + map.get("groupId"));
			intent.putExtra("name", "" + map.get("groupName"));
			intent.putExtra("isGroupChat", "1");
			startActivity(intent);
		}
		// Any reply, matching or not, ends this screen.
		finish();
	}
}

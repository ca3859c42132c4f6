/*
 * Shows a user's profile from the intent extras. Unless CTL_INITITEM_FILLDATA is false, it also
 * requests USER_INFO to fill in sex and mobile. The from extra chooses the button: "0" shows
 * Agree, which sends HANDLE_APPLY_ROSTER. Any other value, including a missing extra, shows Add,
 * which opens FriendValidActivity to write a request. Chat opens a one-to-one chat with the same
 * extras Wechat.startChat uses.
 */
package com.do1.minaim.activity.contact.addfriends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.do1.minaim.R;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 陌生人或好友的资料：等我同意的请求可同意（HANDLE_APPLY_ROSTER），别的可加好友、发消息。
 * extras：userId、personName、desc（请求的话）、from（0为等我处理）、type
 */
public class FriendsDetailActivity extends BaseActivity {
	/** 父类请求并填写资料；子类自己处理时设false */
	public boolean CTL_INITITEM_FILLDATA = true;
	protected String userId;
	protected String personName;
	protected String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_detail);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_friendsdetail_title),
				0, "", null, null);
		userId = getIntent().getStringExtra("userId");
		personName = getIntent().getStringExtra("personName");
		from = getIntent().getStringExtra("from");
		String desc = getIntent().getStringExtra("desc");
		aq.id(R.id.name).text(personName);
		// Both a null extra and the literal text "null" (what "" + null yields) display as empty.
		aq.id(R.id.desc).text(desc == null || "null".equals(desc) ? "" : desc);
		aq.id(R.id.btnAgree).visibility("0".equals(from) ? View.VISIBLE : View.GONE);
		aq.id(R.id.btnAdd).visibility("0".equals(from) ? View.GONE : View.VISIBLE);
		ListenerHelper.bindOnCLickListener(this, this, R.id.btnAgree, R.id.btnAdd, R.id.btnChat);
		// A subclass's field initializers run in its constructor, before onCreate, so a subclass
		// can set this flag to false there and skip the request.
		if (CTL_INITITEM_FILLDATA) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("userId", userId);
			send(ReceiviType.USER_INFO, getCmdId(), BroadcastType.FriendsDetail, dataMap);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btnAgree) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("userId", userId);
			dataMap.put("agree", "0");
			send(ReceiviType.HANDLE_APPLY_ROSTER, getCmdId(), BroadcastType.FriendsDetail, dataMap);
		} else if (id == R.id.btnAdd) {
			Intent intent = new Intent(this, FriendValidActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
		} else if (id == R.id.btnChat) {
			Intent intent = new Intent(ActivityNames.Chat2Activity);
			intent.putExtra("chatId", createChatId(userId));
			intent.putExtra("targetId", userId);
			intent.putExtra("name", personName);
			intent.putExtra("isGroupChat", "0");
			startActivity(intent);
		}
	}

	@Override
	public void response(int requestId, ResultObject result) {
		if (ReceiviType.USER_INFO.equals(result.getCmdType()) && result.isSuccess()) {
			// Assumes the user entry is a JSONObject. optString returns "" for an absent key, so a
			// missing mobile shows blank.
			JSONObject user = (JSONObject) result.getDataMap().get("user");
			// Sex "1" displays woman; any other value, including empty, displays man.
			aq.id(R.id.tv_sex).text("1".equals(user.optString("sex")) ? getString(R.string.woman) : getString(R.string.man));
			aq.id(R.id.tv_mobile).text(user.optString("mobile"));
		} else if (ReceiviType.HANDLE_APPLY_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				// A successful agree flags both the friends list and the contact list for reload,
				// and hides Agree so the request cannot be sent twice.
				StaticUtil.isNeedRefleshFriends = true;
				StaticUtil.isNeedRefleshContact = true;
				aq.id(R.id.btnAgree).gone();
			}
			// The toast shows on failure as well as success.
			ToastUtil.showShortMsg(this, result.getDesc());
		}
	}
}

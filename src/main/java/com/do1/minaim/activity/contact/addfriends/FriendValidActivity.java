/*
 * Lets the user write a verification note, then sends a friend request (ADD_ROSTER) for the userId
 * extra when the header's right button is tapped. Every answer shows the server's description as a
 * toast. A successful answer also flags the friend list for reload through StaticUtil and closes
 * the screen.
 */
package com.do1.minaim.activity.contact.addfriends;

import android.os.Bundle;
import android.view.View;

import com.do1.minaim.R;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

/**
 * 加好友要验证时：写一句验证信息后发出请求（ADD_ROSTER）。extra userId
 */
public class FriendValidActivity extends BaseActivity {
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_valid);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_friendvalid_title),
				R.drawable.btn_contact_head2, getString(R.string.chat_send), null, this);
		userId = getIntent().getStringExtra("userId");
		// Prefills the note from a string resource formatted with the current user's name.
		aq.id(R.id.editText).text(getString(R.string.friend_valid_default, uservo.personName));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rightImage) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("userId", userId);
			// Sends whatever is in the box at tap time, whether the default text or the user's
			// edit.
			dataMap.put("userMsg", aq.id(R.id.editText).getText().toString());
			send(ReceiviType.ADD_ROSTER, getCmdId(), BroadcastType.FriendValid, dataMap);
		}
	}

	@Override
	public void response(int requestId, ResultObject result) {
		if (ReceiviType.ADD_ROSTER.equals(result.getCmdType())) {
			ToastUtil.showShortMsg(this, result.getDesc());
			// On failure the screen stays open, so the user can change the note and send again.
			if (result.isSuccess()) {
				StaticUtil.isNeedRefleshFriends = true;
				finish();
			}
		}
	}
}

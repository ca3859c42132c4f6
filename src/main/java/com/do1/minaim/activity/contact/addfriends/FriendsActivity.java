/*
 * Base screen for new-friend requests. On create it shows the progress layout and sends
 * LIST_ROSTER_APPLY. Its helpers send ADD_ROSTER, HANDLE_APPLY_ROSTER and RECOMMEND_ROSTER, all
 * tagged with BroadcastType.NewFriends. initItems and handleMsg are empty, and no response
 * override appears here, so a subclass must fill datalist, build the list and handle the answers.
 */
package com.do1.minaim.activity.contact.addfriends;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新的朋友的基类：列出好友请求（LIST_ROSTER_APPLY），同意、添加、按手机通讯录推荐；应答由子类处理。
 * 右上角找人
 */
public class FriendsActivity extends BaseActivity {
	public List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
	/** 正在处理的行 */
	public int rPostion = -1;
	public Context context;

	/**
	 * Every message posted to this handler goes to handleMsg, which does nothing unless a subclass
	 * overrides it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.friends);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_friends_title),
				R.drawable.btn_contact_head2, getString(R.string.add_friend), null, this);
		initItems();
		// The progress layout is shown here, and nothing in this class hides it again.
		aq.id(R.id.progressLayout).visible();
		send(ReceiviType.LIST_ROSTER_APPLY, getCmdId(), BroadcastType.NewFriends, new HashMap<String, Object>());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initItems() {
	}

	public void handleMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rightImage) {
			startActivity(new Intent(ActivityNames.FriendSearchActivity));
		}
	}

	/** 直接加好友 */
	public void add(String userId) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("userId", userId);
		send(ReceiviType.ADD_ROSTER, getCmdId(), BroadcastType.NewFriends, dataMap);
	}

	/** 同意这一行的好友请求 */
	public void dealFriend2List(int position) {
		rPostion = position;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The request takes the row's showUserId value, not a userId key.
		dataMap.put("userId", "" + datalist.get(position).get("showUserId"));
		// "0" is the agree value here, the same one FriendsDetailActivity sends when agreeing.
		dataMap.put("agree", "0");
		send(ReceiviType.HANDLE_APPLY_ROSTER, getCmdId(), BroadcastType.NewFriends, dataMap);
	}

	/** 手机通讯录：[{name, mobile}] */
	public JSONArray importToApp() {
		JSONArray array = new JSONArray();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// If the contacts provider returns a null cursor, the method returns an empty array.
		if (cursor == null) {
			return array;
		}
		while (cursor.moveToNext()) {
			try {
				// Column 0 is DISPLAY_NAME and column 1 is NUMBER, following the projection order
				// above.
				array.put(new JSONObject().put("name", cursor.getString(0)).put("mobile", cursor.getString(1)));
			} catch (Exception e) {
				// 跳过这一条
			}
		}
		cursor.close();
		return array;
	}

	/** 按手机通讯录向服务器要推荐的好友 */
	public void getServerSuggest(JSONArray contacts) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The array is sent as given under the contacts key; importToApp builds one in the {name,
		// mobile} shape.
		dataMap.put("contacts", contacts);
		send(ReceiviType.RECOMMEND_ROSTER, getCmdId(), BroadcastType.NewFriends, dataMap);
	}
}

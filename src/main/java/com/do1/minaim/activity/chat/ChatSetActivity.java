/*
 * Shows a group's settings from the locally stored group record. onCreate loads the record for the
 * groupId extra and fills in the name and notice. onResume rebuilds the member line each time the
 * screen returns. Clicks open either the join-request audit list or the chat-history search for
 * this group.
 */
package com.do1.minaim.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.do1.minaim.R;
import com.do1.minaim.activity.contact.AuditListActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ListenerHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 群聊设置：群名、公告、成员（最多显示moreThanSize个），管理员可审核入群申请，查找聊天记录
 */
public class ChatSetActivity extends BaseActivity {
	/** 群的资料：groupName、groupDesc、creater、adminList、members */
	public Map<String, Object> mapGroup;
	/** 成员显示的个数 */
	public int moreThanSize = 8;
	/**
	 * Group id taken from the launching intent and passed on to both screens opened from here.
	 */
	protected String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_set);
		groupId = getIntent().getStringExtra("groupId");
		mapGroup = Constants.dbManager.queryGroup(groupId);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_chatset_title), 0, "",
				null, null);
		// Falls back to the name extra when the stored record has no groupName.
		aq.id(R.id.groupName).text("" + (mapGroup.get("groupName") != null ? mapGroup.get("groupName")
				: getIntent().getStringExtra("name")));
		aq.id(R.id.groupDesc).text(mapGroup.get("groupDesc") == null ? "" : "" + mapGroup.get("groupDesc"));
		ListenerHelper.bindOnCLickListener(this, this, R.id.auditLayout, R.id.findLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StringBuilder names = new StringBuilder();
		JSONArray members;
		try {
			// Members are stored as JSON array text. A missing value becomes the text "null",
			// which fails to parse, and any parse failure leaves an empty array, so the line then
			// reads zero members.
			members = new JSONArray("" + mapGroup.get("members"));
		} catch (JSONException e) {
			members = new JSONArray();
		}
		// Lists at most moreThanSize names joined by "、". For example, 10 members with the default
		// of 8 show eight names, then "…", with a count of 10. The current user's name comes from
		// uservo and everyone else's from the local person table.
		for (int i = 0; i < members.length() && i < moreThanSize; i++) {
			String userId = members.optString(i);
			names.append(i > 0 ? "、" : "").append(userId.equals(uservo.userId) ? uservo.personName
					: Constants.dbManager.queryPersonName(userId));
		}
		if (members.length() > moreThanSize) {
			names.append("…");
		}
		aq.id(R.id.members).text(getString(R.string.chatset_members, members.length(), names));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.auditLayout) {
			Intent intent = new Intent(this, AuditListActivity.class);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
		} else if (v.getId() == R.id.findLayout) {
			Intent intent = new Intent(this, FindChatActivity.class);
			// The search screen takes the group id under the key targetId, not groupId.
			intent.putExtra("targetId", groupId);
			startActivity(intent);
		}
	}
}

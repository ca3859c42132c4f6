/*
 * Lists group chats. onResume rebuilds the user's groups from the local index cache, the keyword
 * box filters them, and searchLocal merges in supplied groups marked by membership. Tapping a
 * group the user belongs to opens its chat; tapping any other group sends a join request with a
 * message naming the user.
 */
package com.do1.minaim.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组：我的群（本地聊过的），搜索；点我的群进入群聊，点别的群申请加入（GROUP_JOIN_APPLY）
 */
public class ContactGroupActivity extends BaseActivity {
	/** 显示搜索框 */
	public boolean isShowSearch;
	/**
	 * Trimmed text of the search box; while it is empty every group matches.
	 */
	public String keyword = "";

	private ListView listview;
	private List<Map<String, Object>> myGroups = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> showList = new ArrayList<Map<String, Object>>();
	private SimpleAdapterAdvance mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_group);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_contactgroup_title), 0,
				"", null, null);
		// isShowSearch is read only here, so it must be set before onCreate reaches this line.
		aq.id(R.id.searchLayout).visibility(isShowSearch ? View.VISIBLE : View.GONE);
		aq.id(R.id.keyword).getEditText().addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				keyword = s.toString().trim();
				textChanged();
			}
		});
		listview = aq.id(R.id.listview).getListView();
		mAdapter = new SimpleAdapterAdvance(this, showList, R.layout.contact_list_item4, new String[] { "groupName" },
				new int[] { R.id.name });
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onGroupClick(showList.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		myGroups.clear();
		for (Map<String, Object> map : Constants.dbManager.queryIndexCache(uservo.userId)) {
			if ("1".equals(map.get("isGroup"))) {
				Map<String, Object> group = new HashMap<String, Object>();
				// Cache entries hold the group id as targetId and the name as name; they are
				// copied under the keys the list and click handler read.
				group.put("groupId", map.get("targetId"));
				group.put("groupName", map.get("name"));
				// Every cached group counts as joined.
				group.put("isMember", "1");
				myGroups.add(group);
			}
		}
		textChanged();
	}

	/** 按关键字筛选我的群 */
	public void textChanged() {
		// showList is rebuilt from myGroups only, so groups added by searchLocal disappear on the
		// next keystroke or resume.
		showList.clear();
		for (Map<String, Object> group : myGroups) {
			if (("" + group.get("groupName")).contains(keyword)) {
				showList.add(group);
			}
		}
		showResult();
	}

	/** 加上服务器找到的群（已列出的不重复） */
	public void searchLocal(List<Map<String, Object>> list) {
		for (Map<String, Object> group : list) {
			// Each incoming group is saved to the local store before it is listed.
			Constants.dbManager.addGroup(group);
			// Membership is read from the members text. With members ["u1","u2"] and user u2, the
			// text contains u2 in quotes, so isMember is "1". The quotes keep u2 from matching
			// u20.
			group.put("isMember", ("" + group.get("members")).contains("\"" + uservo.userId + "\"") ? "1" : "0");
			boolean shown = false;
			for (Map<String, Object> map : showList) {
				// Skips any group whose groupId is already listed, compared as text, by scanning
				// showList once per incoming group.
				shown |= ("" + map.get("groupId")).equals("" + group.get("groupId"));
			}
			if (!shown) {
				showList.add(group);
			}
		}
		showResult();
	}

	private void showResult() {
		aq.id(R.id.nullText).visibility(showList.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	private void onGroupClick(Map<String, Object> group) {
		if ("1".equals("" + group.get("isMember"))) {
			Intent intent = new Intent(ActivityNames.Chat2Activity);
			// Opens the chat screen with a newly created chatId and the group's id and name.
			intent.putExtra("chatId", createChatId(""));
			intent.putExtra("targetId", "" + group.get("groupId"));
			intent.putExtra("name", "" + group.get("groupName"));
			intent.putExtra("isGroupChat", "1");
			startActivity(intent);
		} else {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("groupId", "" + group.get("groupId"));
			// The join message is a string resource filled with the user's display name.
			dataMap.put("applyMsg", getString(R.string.group_join_apply_msg, uservo.personName));
			send(ReceiviType.GROUP_JOIN_APPLY, getCmdId(), BroadcastType.Contact, dataMap);
		}
	}
}

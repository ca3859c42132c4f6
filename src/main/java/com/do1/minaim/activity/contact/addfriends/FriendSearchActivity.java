/*
 * Searches the server for users by keyword and lists the hits. Tapping a row opens
 * FriendsDetailActivity with that user's id and name. searchOnyun sends SEARCH_USER with the
 * keyword. response replaces dataList with the returned rows, building the adapter on the first
 * answer and only refreshing it afterwards. The empty-state text shows whenever the latest answer
 * has no rows.
 */
package com.do1.minaim.activity.contact.addfriends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在服务器上找用户（姓名或手机号），点一行看他的资料
 */
public class FriendSearchActivity extends BaseActivity {
	public EditText keywordTxt;
	public ListView listview;
	public List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	public BaseAdapter mAdapter;
	/**
	 * searchOnyun reads this field, not the EditText, so it must be set before searchOnyun is
	 * called.
	 */
	public String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_search);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_friendsearch_title), 0,
				"", null, null);
		initItems();
	}

	public void initItems() {
		keywordTxt = aq.id(R.id.keyword).getEditText();
		listview = aq.id(R.id.listview).getListView();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityNames.FriendsDetailActivity);
				// Positions index dataList directly, which matches because the adapter is built
				// over this same list.
				intent.putExtra("userId", "" + dataList.get(position).get("userId"));
				intent.putExtra("personName", "" + dataList.get(position).get("personName"));
				startActivity(intent);
			}
		});
	}

	/** 按keyword在服务器上找 */
	public void searchOnyun() {
		// An empty keyword sends nothing and leaves the previous results on screen.
		if (ValidUtil.isNullOrEmpty(keyword)) {
			return;
		}
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("keyword", keyword);
		send(ReceiviType.SEARCH_USER, getCmdId(), BroadcastType.Contact, dataMap);
	}

	@Override
	public void response(int requestId, ResultObject result) {
		if (ReceiviType.SEARCH_USER.equals(result.getCmdType())) {
			// Refilling the same list object keeps the adapter, which holds this list, in step
			// with the new rows.
			dataList.clear();
			dataList.addAll(result.getListMap());
			// The list view has no adapter until the first search answer arrives.
			if (mAdapter == null) {
				mAdapter = new SimpleAdapterAdvance(this, dataList, R.layout.contact_list_item3, new String[] { "personName",
						"mobile" }, new int[] { R.id.name, R.id.mobile });
				listview.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			aq.id(R.id.nullText).visibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}

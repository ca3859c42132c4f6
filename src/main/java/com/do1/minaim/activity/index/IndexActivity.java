/*
 * Main screen listing recent conversations from the local database's index cache for the current
 * user. fillData reloads the whole list on every resume, and when response sees requestId -99, a
 * TEXTMSG, or a login answer. Rows are drawn through BaseAdapterWrapper, which calls
 * handleItemView to fill the holder IndexAdapter placed on each row. Tapping a row zeroes its
 * unread count in the database, then opens the chat with the row's chatId, targetId, name and
 * isGroup.
 */
package com.do1.minaim.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.do1.minaim.R;
import com.do1.minaim.activity.index.adapter.IndexAdapter;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页：最近会话（本地库的IndexCache），未读数；收到消息或未读推送时刷新，点一行进入聊天
 */
public class IndexActivity extends BaseActivity implements BaseAdapterWrapper.ItemViewHandler {
	private ListView listview;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private BaseAdapterWrapper mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		setHeadView(findViewById(R.id.headLayout), 0, "", Constants.appName, 0, "", null, null);
		listview = aq.id(R.id.listview).getListView();
		// The wrapper passes each row back to this class's handleItemView, which is where the text
		// is filled in.
		mAdapter = new BaseAdapterWrapper(new IndexAdapter(this, list, R.layout.index_item), this);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = list.get(position);
				// The unread count is reset before the chat opens, so when onResume reloads the
				// list the row shows no badge.
				Constants.dbManager.updateUnread(uservo.userId, "" + map.get("targetId"), "0");
				Intent intent = new Intent(ActivityNames.Chat2Activity);
				intent.putExtra("chatId", "" + map.get("chatId"));
				intent.putExtra("targetId", "" + map.get("targetId"));
				intent.putExtra("name", "" + map.get("name"));
				intent.putExtra("isGroupChat", "" + map.get("isGroup"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		fillData();
	}

	public void fillData() {
		list.clear();
		// With no logged-in user id the list stays empty and the empty-state text shows.
		if (uservo.userId != null) {
			list.addAll(Constants.dbManager.queryIndexCache(uservo.userId));
		}
		aq.id(R.id.nullText).visibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	public void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent) {
		// Reads the holder from tag key -1, which the wrapped IndexAdapter must have set on the
		// row.
		IndexAdapter.ViewHolder holder = (IndexAdapter.ViewHolder) convertView.getTag(-1);
		Map<String, Object> map = list.get(position);
		holder.name.setText("" + map.get("name"));
		// A missing date or content shows as empty rather than as the text "null".
		holder.date.setText(map.get("date") == null ? "" : DateUtil.getDatestr("" + map.get("date")));
		holder.content.setText(map.get("content") == null ? "" : "" + map.get("content"));
		String unread = "" + map.get("unread");
		// Only a positive whole number with no leading zero counts as unread. "3" and "12" show a
		// badge; "0", "null" and "-1" hide it.
		boolean hasUnread = unread.matches("[1-9][0-9]*");
		holder.unreads.setText(hasUnread ? unread : "");
		holder.unreads.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
	}

	/** 收到消息（TEXTMSG推送）、未读数（UNREAD，-99）或登录上时刷新 */
	@Override
	public void response(int requestId, ResultObject result) {
		// -99 is the requestId the method comment gives for unread pushes. Each of the three cases
		// reloads the whole list from the database.
		if (requestId == -99 || ReceiviType.TEXTMSG.equals(result.getCmdType()) || ReceiviType.MOBILE_PWD_LOGIN_CMD.equals(result.getCmdType())) {
			fillData();
		}
	}
}

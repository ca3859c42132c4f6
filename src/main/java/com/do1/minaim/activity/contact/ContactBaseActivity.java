/*
 * Base for the contact screens. After the subclass sets its layout, initItems binds the views.
 * fillContacts asks the server for the roster, and the reply is cached, saved locally and shown
 * through initList, which filters by the keyword box. The left list shows locally cached group
 * chats and the right list shows people. While choose is set, taps toggle people in Wechat's
 * shared list and each row's check icon follows it; otherwise a tap opens contactDetailClass.
 */
package com.do1.minaim.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录的基类：右边联系人（好友，来自服务器）、左边群组、本地搜索、云搜索、多选（Wechat）。
 * 子类在super.onCreate前设好布局（contact_choose）
 */
public class ContactBaseActivity extends BaseActivity implements BaseAdapterWrapper.ItemViewHandler {
	/** 联系人详情的action */
	public static String contactDetailClass = ActivityNames.ContactDetailActivity;

	public String from = "0";
	/** 选择时自己不算人数 */
	public boolean is_not_choose_count_self;
	/** 多选中 */
	public boolean choose;
	public boolean selectFlag;
	public EditText keywordEdit;
	public ListView leftListview;
	public ListView listview;
	/** 全部联系人 */
	public List<Map<String, Object>> publicList = new ArrayList<Map<String, Object>>();
	/** 好友（右边）缓存 */
	public List<Map<String, Object>> rightList = new ArrayList<Map<String, Object>>();
	public Context context;

	/**
	 * Unfiltered people now on screen, either the roster or a search result; filter derives
	 * showList from it.
	 */
	private List<Map<String, Object>> sourceList = new ArrayList<Map<String, Object>>();
	/**
	 * Adapter data: always the filtered subset of sourceList, and item-click positions index into
	 * it.
	 */
	private List<Map<String, Object>> showList = new ArrayList<Map<String, Object>>();
	/**
	 * Cached group chats for the left list, rebuilt by setLeftList.
	 */
	private List<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();
	/**
	 * Created once by initList and reused, so the list keeps the same adapter.
	 */
	private BaseAdapterWrapper mAdapter;

	/** 9隐藏进度，10显示进度及obj的文字 */
	public Handler updateUi = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 9) {
				aq.id(R.id.progressLayout).gone();
			} else if (msg.what == 10) {
				aq.id(R.id.tv_text).text("" + msg.obj);
				aq.id(R.id.progressLayout).visible();
			}
		}
	};

	public String getBroadcastName() {
		return BroadcastType.Contact;
	}

	public int getLeftLayout() {
		return R.layout.contact_list_item4;
	}

	public int getItemLayout() {
		return R.layout.contact_list_item3;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constants.sessionManager.isConnect()) {
			aq.id(R.id.btn_reconnent).gone();
		} else {
			aq.id(R.id.btn_reconnent).visible();
		}
	}

	/**
	 * Must run before filter, initList or searchOnyun, which read keywordEdit and listview.
	 */
	public void initItems() {
		keywordEdit = aq.id(R.id.keyword).getEditText();
		leftListview = aq.id(R.id.leftListview).getListView();
		listview = aq.id(R.id.listview).getListView();
		keywordEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Refilters on every edit, so each keystroke rebuilds showList.
				filter();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPersonClick(showList.get(position));
			}
		});
		leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> group = groupList.get(position);
				Intent intent = new Intent(ActivityNames.Chat2Activity);
				// The chatId comes from the cached entry, so the existing conversation is
				// reopened.
				intent.putExtra("chatId", "" + group.get("chatId"));
				intent.putExtra("targetId", "" + group.get("targetId"));
				intent.putExtra("name", "" + group.get("name"));
				intent.putExtra("isGroupChat", "1");
				startActivity(intent);
			}
		});
		aq.id(R.id.newFriendsLayout).clicked(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ActivityNames.FriendsActivity));
			}
		});
		aq.id(R.id.groupLayout).clicked(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ActivityNames.ContactGroup));
			}
		});
	}

	/** 多选时选中或取消这个人，否则打开他的详情 */
	private void onPersonClick(Map<String, Object> person) {
		String userId = "" + person.get("userId");
		if (choose) {
			// Toggles by userId, so a second tap removes the same person; an add stores the whole
			// row map.
			if (Wechat.contains(userId)) {
				Wechat.removeUserId(userId);
			} else {
				Wechat.idlist.add(person);
			}
			updateUI();
			flashView();
		} else {
			Intent intent = new Intent(contactDetailClass);
			intent.putExtra("userId", userId);
			intent.putExtra("personName", "" + person.get("personName"));
			startActivity(intent);
		}
	}

	/** isReady为true时收起进度，会话在时显示右边（联系人） */
	public void ready(boolean isReady) {
		if (isReady) {
			updateUi.obtainMessage(9).sendToTarget();
			if (Constants.sessionManager.isConnect()) {
				onRightItemClick(null);
			}
		}
	}

	/** 选中人数 */
	public void updateUI() {
		int count = Wechat.getChatIds().length();
		// Shows nothing when not choosing or when nobody is picked, for example "" for a count of
		// 0.
		aq.id(R.id.tiptext).text(choose && count > 0 ? getString(R.string.tip_choosed_count, count) : "");
	}

	public void flashView() {
		// Before initList builds the adapter there is nothing to refresh, so this does nothing.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onBackClick(View v) {
		finish();
	}

	/** 左边：群组 */
	public void onLeftItemClick(View v) {
		aq.id(R.id.listview).gone();
		aq.id(R.id.leftListview).visible();
		setLeftList();
	}

	/** 右边：联系人 */
	public void onRightItemClick(View v) {
		aq.id(R.id.leftListview).gone();
		aq.id(R.id.listview).visible();
	}

	/** 左边列出本地的群（聊过的） */
	public void setLeftList() {
		groupList.clear();
		// Only index-cache entries marked isGroup "1" are kept, and a new adapter is set each
		// time.
		for (Map<String, Object> map : Constants.dbManager.queryIndexCache(uservo.userId)) {
			if ("1".equals(map.get("isGroup"))) {
				groupList.add(map);
			}
		}
		leftListview.setAdapter(new SimpleAdapterAdvance(this, groupList, getLeftLayout(), new String[] { "name" },
				new int[] { R.id.name }));
	}

	/** 显示这些联系人 */
	public void initList(List<Map<String, Object>> list, boolean isRight) {
		// Passing sourceList itself skips the copy, because clearing it first would empty the very
		// list being copied.
		if (list != sourceList) {
			sourceList.clear();
			sourceList.addAll(list);
		}
		filter();
		// The SimpleAdapterAdvance is wrapped in BaseAdapterWrapper, which hands each row to
		// handleItemView for the check icon.
		if (mAdapter == null) {
			SimpleAdapterAdvance adapter = new SimpleAdapterAdvance(this, showList, getItemLayout(), new String[] {
					"personName", "mobile" }, new int[] { R.id.name, R.id.mobile });
			mAdapter = new BaseAdapterWrapper(adapter, this);
			listview.setAdapter(mAdapter);
		}
		// Hides the loading panel once data is in.
		updateUi.obtainMessage(9).sendToTarget();
	}

	/** 按输入的关键字（姓名或手机号）筛选 */
	private void filter() {
		// An empty keyword matches every row, since any string contains "". Matching is a
		// case-sensitive substring test on personName or mobile, and a missing field is compared
		// as "null".
		String keyword = keywordEdit.getText().toString().trim();
		showList.clear();
		for (Map<String, Object> map : sourceList) {
			if (("" + map.get("personName")).contains(keyword) || ("" + map.get("mobile")).contains(keyword)) {
				showList.add(map);
			}
		}
		aq.id(R.id.noResult).visibility(showList.isEmpty() ? View.VISIBLE : View.GONE);
		flashView();
	}

	public void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent) {
		View icon = convertView.findViewById(R.id.chooseIcon);
		icon.setVisibility(choose ? View.VISIBLE : View.GONE);
		// The icon state is read from Wechat on every bind, so recycled rows still show the right
		// state.
		icon.setBackgroundResource(Wechat.contains("" + showList.get(position).get("userId")) ? R.drawable.check_more_hover
				: R.drawable.check_more);
	}

	/** 向服务器要好友列表（ROSTER） */
	public void fillContacts() {
		updateUi.obtainMessage(10, getString(R.string.contact_loading)).sendToTarget();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// wholeOrg is sent as true on every roster request.
		dataMap.put("wholeOrg", true);
		send(ReceiviType.ROSTER, getCmdId(), getBroadcastName(), dataMap);
	}

	/** 在服务器上按关键字找人 */
	public void searchOnyun() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("keyword", keywordEdit.getText().toString().trim());
		// The reply comes back through response as SEARCH_USER and replaces the people shown.
		send(ReceiviType.SEARCH_USER, getCmdId(), getBroadcastName(), dataMap);
	}

	@Override
	public void response(int requestId, ResultObject result) {
		// A roster reply refreshes rightList and publicList, writes the people to the local store
		// for this user, then displays them.
		if (ReceiviType.ROSTER.equals(result.getCmdType()) && result.isSuccess()) {
			rightList.clear();
			rightList.addAll(result.getListMap());
			publicList.clear();
			publicList.addAll(rightList);
			Constants.dbManager.addPersons(uservo.userId, rightList);
			initList(rightList, true);
		} else if (ReceiviType.SEARCH_USER.equals(result.getCmdType())) {
			// Search results are shown whether or not the reply reports success, and they leave
			// rightList untouched.
			initList(result.getListMap(), true);
		}
	}
}

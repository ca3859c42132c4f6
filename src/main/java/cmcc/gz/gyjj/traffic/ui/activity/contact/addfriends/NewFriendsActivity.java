/*
 * Shows one list holding the user's friend requests, server-recommended friends and phone contacts
 * who can be invited, with a keyword filter. The LIST_ROSTER_APPLY response fills datalist and
 * posts message 1, which runs suggest on a new thread. A RECOMMEND_ROSTER response saves
 * recommendations, posts message 0 to prepend them and starts the contact scan. The scan's message
 * 2 appends contact rows and copies the whole list into dataBaklList for searching. Responses fill
 * tmplist and friendlist, which decide which numbers the scan leaves out, and rPostion carries the
 * row an add or handle request was sent for until its response updates that row's agree value.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact.addfriends;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;

import cn.com.do1.common.util.AssertUtil;

import com.do1.minaim.activity.contact.addfriends.FriendValidActivity;
import com.do1.minaim.activity.contact.addfriends.FriendsActivity;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.SuggestVo;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFriendsActivity extends FriendsActivity {
	// 手机联系人
	private static final String otherPhoneNum = "101";
	/**
	 * Mobiles of existing friends, filled by the ROSTER response and read by the contact scan on a
	 * background thread, which is why onResume creates it as a synchronized set.
	 */
	private Set<String> friendlist;

	// 手机联系人
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID };
	/**
	 * Column positions within PHONES_PROJECTION (0 name, 1 number, 2 contact id), so they must
	 * change together with that array.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	/**
	 * Passed as the sort order of the contacts query, so rows arrive ordered by the provider's
	 * sort_key column.
	 */
	private static final String SORT_KEY = "sort_key";
	private static final int PHONES_CONTACT_ID_INDEX = 2;
	/**
	 * Unfiltered copy of datalist taken when the contact scan finishes; searchPerson filters from
	 * it and restores from it on an empty keyword.
	 */
	private List<Map<String, Object>> dataBaklList;

	private static final String NAME = "name";
	private static final String NUMBER = "number";
	private static final String PHOTO_ID = "photo_id";
	private static final String IMAGE = "image";
	private static final String ID = "id";

	private Context context;
	/**
	 * Rows built by the contact scan; replaced on each scan and appended to datalist by message 2.
	 */
	private List<Map<String, Object>> localList;
	private ImageView clearBtn;
	private ListView listview;
	/**
	 * Built once by initList over datalist; every later change to datalist only needs
	 * notifyDataSetChanged.
	 */
	private BaseAdapterWrapper mAdapter;
	/**
	 * Values the contact scan skips: the focusPersonName of each request the user sent and the
	 * mobile of each recommended friend, so a number already listed is not shown again as a
	 * contact.
	 */
	private Set<String> tmplist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = NewFriendsActivity.this;
		super.onCreate(savedInstanceState);
		// 把此Activity压入堆栈
		String currClassName = FriendsActivity.class.getName();
		// Registered under FriendsActivity's class name, so the app manager's entry for that name
		// points to this instance.
		Constants.getAppManager().addActivity(currClassName, this);
		dataBaklList = new ArrayList<Map<String,Object>>();
		
		// The ROSTER response to this request adds each friend's mobile to friendlist.
		Map<String , Object> dataMap = new HashMap<String, Object>();
		dataMap.put("wholeOrg", true);
		// 请求好友列表
		Constants.sessionManager.send(ReceiviType.ROSTER,
				BaseActivity.getCmdId(), BroadcastType.NewFriends, dataMap);

		clearBtn = (ImageView) findViewById(R.id.clearBtn);

		ListenerHelper.bindOnCLickListener(this, this, R.id.clearBtn);

		EditText keyword = (EditText) findViewById(R.id.keyword);
		keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button shows only while there is text; every change, clearing
				// included, posts message 3 to rerun the search.
				if (s.length() >= 1) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.INVISIBLE);
				}
				handler.sendEmptyMessage(3);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// ADD_ROSTER success sets this flag; it is cleared before requesting so each setting
		// causes one LIST_ROSTER_APPLY request.
		if (StaticUtil.isNeedRefleshFriends) {
			StaticUtil.isNeedRefleshFriends = false;
			requestList();
		}
		
		// These sets are created here, and they must exist before the contact scan reads them or
		// any response adds to them.
		if(tmplist==null){
			tmplist = Collections.synchronizedSet(new HashSet<String>());
		}
		if(friendlist==null){
			friendlist = Collections.synchronizedSet(new HashSet<String>());
		}
		
		// 把此Activity压入堆栈
		String currClassName = FriendsActivity.class.getName();
		Constants.getAppManager().addActivity(currClassName, this);
	}

	/**
	 * Runs the contact scan off the main thread; it returns nothing, and the rows reach the UI
	 * through handler message 2.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			getPhoneContacts();
			return null;
		}

	}

	private void getPhoneContacts() {
		// Reads every number from the contacts provider and keeps those that look like mobile
		// numbers and are not the user's own, already listed or already friends.
		final ContentResolver resolver = context.getContentResolver();

		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, // 查询的数据表Uri
				PHONES_PROJECTION, // 查询的列
				null, // 查询条件
				null,// 查询参数
				SORT_KEY // 排序
				);

		// The handler is signalled on both paths so message 2 always follows a scan; the list
		// exists on both, so message 2 can add it.
		localList = new ArrayList<Map<String, Object>>();
		Set<String> scanned = new HashSet<String>();
		if (phoneCursor == null) {
			handler.sendEmptyMessage(2);
			return;
		}
		// Each number is trimmed and kept only if it has at least 11 characters and starts with
		// "1"; a number written with a leading "+" or an 8-character landline number is skipped.
		while (phoneCursor.moveToNext()) {

			// 得到手机号码
			Map<String, Object> data = new HashMap<String, Object>();
			// 这里只加载本地手机号码

			String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX)
					.trim();
			// 当手机号码为空的或者为空字段 跳过当前循环
			if (TextUtils.isEmpty(phoneNumber))
				continue;
			else {
				// 跳过非手机号码
				if (phoneNumber.length() >= 11
						&& phoneNumber.substring(0, 1).equals("1")) {
				} else {
					continue;
				}
			}
			// 跳过登陆人
			String loginMobile = uservo.mobile;
			if (phoneNumber.indexOf(loginMobile) > -1) {
				continue;
			}

			// 等于false的话，说明存在
			boolean flag = !tmplist.contains(phoneNumber) && scanned.add(phoneNumber);
			// The && short-circuits, so scanned only records numbers not in tmplist, and its add
			// returns false for a repeat; a number saved on several contacts therefore gives one
			// row.
			if (flag == false) {
				continue;
			}

			// Numbers that are already friends (from the ROSTER response) are skipped.
			flag = !friendlist.contains(phoneNumber);
			if (flag == false) {
				continue;
			}

			// Contact rows reuse the request keys: showPersonName holds the number, showUserId the
			// contact id and userMsg the display name, which the adapter, handleItemView and
			// searchPerson read.
			data.put("showPersonName", phoneNumber);

			// 联系人Id
			Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
			data.put("showUserId", contactid);

			// 得到联系人名称
			String contactName = phoneCursor
					.getString(PHONES_DISPLAY_NAME_INDEX);
			data.put("userMsg", contactName);

			// 标识
			data.put("agree", otherPhoneNum);

			// Type "-1" makes the logo click open details without the desc, from and type extras.
			data.put("type", "-1");

			localList.add(data);

		}
		phoneCursor.close();
		handler.sendEmptyMessage(2);

	}
	
	@Override
	public void handleMsg(Message msg) {
		// All messages are ignored unless Constants.NEED_SUGGEST_FRIEND is set: 0 prepends stored
		// suggestions, 1 fetches suggestions, 2 merges the contact scan, 3 filters by keyword.
		if (Constants.NEED_SUGGEST_FRIEND) {
			if (msg.what == 0) {
				List<Map<String, Object>> list = Constants.dbManager.getChild1()
						.querySuggestMap(1);
				if (list != null && list.size() > 0) {
					// Inserted at index 0 so recommendations appear above the request rows.
					datalist.addAll(0, list);
	
					initList();
				}
			} else if (msg.what == 1) {
				suggest();
			} else if (msg.what == 2) {
				aq.id(com.do1.minaim.R.id.progressLayout).gone();
				// The backup is taken only here, so it holds requests, suggestions and contacts
				// together; before the first scan finishes dataBaklList is empty and a non-empty
				// keyword changes nothing.
				datalist.addAll(localList);
				dataBaklList.clear();
				dataBaklList.addAll(datalist);
				initList();
	
			} else if (msg.what == 3) {
				String keywordStr = aq.id(R.id.keyword).getText().toString();
				// nullText is hidden first; searchPerson shows it again only when a filter matches
				// nothing.
				aq.id(R.id.nullText).gone();
				searchPerson(keywordStr);
			}
		}
		

	}

	/**
	 * importToApp and getServerSuggest run on a new thread so reading the address book stays off
	 * the main thread.
	 */
	void suggest() {
		new Thread() {
			public void run() {
				// 本地通讯录转换为json格式
				JSONArray array = importToApp();

				getServerSuggest(array);
				
			}
		}.start();
	}

	public void searchPerson(String keywordStr) {
		// Does nothing until initList has built the adapter.
		if (mAdapter == null || datalist == null) {
			return;
		}
		if(ValidUtil.isNullOrEmpty(keywordStr)){
			datalist.clear();
			datalist.addAll(dataBaklList);
			mAdapter.notifyDataSetChanged();
		}else {
			// This filters from the backup into the same datalist object, because the adapter was
			// built over it.
			if (dataBaklList.size() > 0) {
			List<Map<String, Object>> tmpList = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> databean : dataBaklList) {
				// Matching is a case-sensitive substring test on the number or userMsg; for
				// example keyword "138" keeps every row whose showPersonName contains 138, and a
				// contact row also matches on its display name.
				String phoneStr = databean.get("showPersonName").toString();
				String nameStr = databean.get("userMsg").toString();
	
				if (phoneStr.indexOf(keywordStr) > -1
						|| nameStr.indexOf(keywordStr) > -1) {
					tmpList.add(databean);
				}
	
			}
			datalist.clear();
			datalist.addAll(tmpList);
			mAdapter.notifyDataSetChanged();
			// nullText reappears only when the filter leaves no rows.
			if (tmpList.size() == 0) {
				aq.id(R.id.nullText).visible();
			}

		}
			
		}
		

	}
	
	/**
	 * Clears the refresh flag and the stored FRIENDID and binds the row click; listview is
	 * assigned here and initList calls setAdapter on it, so this must run before initList first
	 * builds the adapter.
	 */
	public void initItems(){
		StaticUtil.isNeedRefleshFriends = false;
		ListenerHelper.bindOnCLickListener(this, this, R.id.rightImage);

		Constants.sharedProxy.putString(ShareType.FRIENDID, "");
		Constants.sharedProxy.commit();

		listview = aq.id(R.id.listview).getListView();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Values are read at click time by position, so they follow the current filtered
				// list; "" + turns a missing key into the text "null".
				String userId = "" + datalist.get(position).get("showUserId");
				String personName = ""
						+ datalist.get(position).get("showPersonName");
				String desc = "" + datalist.get(position).get("userMsgList");
				String type = "" + datalist.get(position).get("type");
				String from = "" + datalist.get(position).get("from");

				Intent intent = new Intent(ActivityNames.FriendsDetailActivity);
				intent.putExtra("userId", userId);
				intent.putExtra("personName", personName);
				intent.putExtra("desc", desc);
				intent.putExtra("from", from);
				intent.putExtra("type", type);
				startActivity(intent);

			}
		});

	}
	
	void initList(){
		// An empty datalist swaps the list view for the nullText view.
		if (datalist != null && datalist.size() > 0) {
			aq.id(com.do1.minaim.R.id.nullText).gone();
			aq.id(com.do1.minaim.R.id.listview).visible();
			if (mAdapter == null) {
				// The adapter binds only showPersonName and userMsg; logo, buttons and status are
				// set per row by itemViewHandler.
				String[] from = { "showPersonName", "userMsg" };

				SimpleAdapterAdvance simpleAdapter = new SimpleAdapterAdvance(
						context, datalist, R.layout.friend_list_item, from,
						new int[] { R.id.name, R.id.desc });

				mAdapter = new BaseAdapterWrapper(simpleAdapter,
						itemViewHandler);

				listview.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		} else {

			aq.id(com.do1.minaim.R.id.nullText).visible();
			aq.id(com.do1.minaim.R.id.listview).gone();
		}

	}

	void requestList() {

		// The progress layout shown here is hidden by message 2 once the contact scan finishes.
		aq.id(com.do1.minaim.R.id.progressLayout).visible();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Constants.sessionManager
				.send(ReceiviType.LIST_ROSTER_APPLY, BaseActivity.getCmdId(),
						BroadcastType.NewFriends, dataMap);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.clearBtn) {
			// Clearing the text fires the TextWatcher, whose message 3 restores the full list.
			aq.id(R.id.keyword).clear();
		}
	}

	@Override
	public void response(int requestCode, ResultObject result) {

		if (ReceiviType.LIST_ROSTER_APPLY.equals(result.getCmdType())) {

			if (result.isSuccess()) {
				// Clearing first makes a repeated response replace the request rows instead of
				// doubling them.
				datalist.clear();

				List<Map<String, Object>> myList = JsonUtil.jsonArray2List(result
						.getDataMap().get("myApplys").toString());
				// Requests the user sent get type 1 and from 1 and are shown under the target's
				// name; that name goes into tmplist so the contact scan skips it.
				for (Map<String, Object> map : myList) {
					map.put("type", 1);
					map.put("showPersonName", map.get("focusPersonName"));
					map.put("showUserId", map.get("focusId"));
					
					if(AssertUtil.isEmpty(map.get("userMsg"))){
						map.put("userMsg", "请求添加TA为好友");
					}
					map.put("from", 1);
					tmplist.add(map.get("focusPersonName").toString());
				}

				datalist.addAll(myList);

				List<Map<String, Object>> applyList = JsonUtil
						.jsonArray2List(result.getDataMap().get("rosterApplys")
								.toString());
				// Requests received get type 0; from is 0 only while agree is "9", the state in
				// which handleItemView shows the agree button, otherwise 1.
				for (Map<String, Object> map : applyList) {
					map.put("type", 0);
					if("9".equals(map.get("agree"))){
						map.put("from", 0);
					}else{
						map.put("from", 1);
					}
					map.put("showPersonName", map.get("applyPersonName"));
					map.put("showUserId", map.get("userId"));
					if(AssertUtil.isEmpty(map.get("userMsg"))){
						map.put("userMsg", "请求添加您为好友");
					}
				}

				datalist.addAll(applyList);
				initList();

				// Message 1 starts the recommendation fetch only after the request rows are in
				// datalist.
				handler.sendEmptyMessage(1);

			}

		} else if (ReceiviType.HANDLE_APPLY_ROSTER.equals(result
				.getCmdType())) {

			if (result.isSuccess()) {
				JSONObject obj = (JSONObject) result.getDataMap().get(
						"rosterApply");
				Log.e("处理好友成功：" + obj.optString("agree"));

				// The row at rPostion takes the server's agree value, which handleItemView maps to
				// a label; for example "0" on a received request shows 已同意. rPostion is then reset
				// to -1.
				datalist.get(rPostion).put("agree", obj.optString("agree"));
				if(!"3".equals(obj.optString("agree"))){
					datalist.get(rPostion).put("from", 1);// 非添加好友项from=1
				}

				rPostion = -1;
				mAdapter.notifyDataSetChanged();

			} else {

				ToastUtil.showShortMsg(this, result.getDesc());

			}

		} else if (ReceiviType.RECOMMEND_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				List<Map<String, Object>> suggestlist = JsonUtil
						.jsonArray2List(result.getDataMap()
								.get("recommendRosters").toString());
				for (Map<String, Object> bean : suggestlist) {

					// Each recommendation is saved with agree and type "-1", the values
					// handleItemView maps to the add button, and its mobile goes into tmplist so
					// the contact scan does not list it again.
					SuggestVo svo = new SuggestVo();
					svo.agree = "-1";
					svo.type = "-1";
					svo.userMsg = "系统推荐好友";
					svo.showUserId = bean.get("userId").toString();
					svo.showPersonName = bean.get("personName").toString();
					svo.mobile = bean.get("mobile").toString();
					svo.status = "1";
					Constants.dbManager.getChild1().addSuggestByDel(svo);
					tmplist.add(bean.get("mobile").toString());
				}

				handler.obtainMessage(0).sendToTarget();
			}

			// The contact scan starts whether or not the recommendation request succeeded, after
			// tmplist already holds the recommended mobiles.
			MyAsyncTask task = new MyAsyncTask();
			task.execute("");

		} else if (ReceiviType.ADD_ROSTER.equals(result.getCmdType())) {

			if (result.isSuccess()) {

				// isNeedRefleshFriends makes the next onResume request the list again.
				StaticUtil.isNeedRefleshContact = true;
				StaticUtil.isNeedRefleshFriends = true;
				// rPostion was stored by the add button before add was sent, so this marks that
				// row as added.
				datalist.get(rPostion).put("agree", "3");

				rPostion = -1;
				mAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}

		} else if (ReceiviType.ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				List<Map<String, Object>> list = result.getListMap();

				if (list != null && list.size() > 0) {
					for (Map<String, Object> bean : list) {
						// Only the mobile of each friend is kept, since the scan compares phone
						// numbers.
						friendlist.add(bean.get("mobile").toString());
					}

				}
			}
		}

	}

	/**
	 * Sets each row's logo, description, status label and buttons from its agree and type values,
	 * and binds click handlers that read datalist by position when clicked.
	 */
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

		@Override
		public void handleItemView(BaseAdapter adapter, final int position,
				View convertView, ViewGroup parent) {
			final String userId = datalist.get(position).get("showUserId")
					.toString();

			{
				ImageView iv = (ImageView) convertView.findViewById(R.id.logo);
				ImageViewTool.getIndexAsyncImageBg(getUserLogoUrl(userId), iv, 0,
						true, 8, false);
			}
			{
				String userMsg = datalist.get(position).get("userMsg")
						.toString();

				TextView tv = (TextView) convertView.findViewById(R.id.desc);

				if (ValidUtil.isNullOrEmpty(userMsg)) {
					userMsg = "请求添加为好友";
				}
				tv.setText(userMsg);
			}
			// True only for rows whose type prints as "1", that is requests the user sent; Integer
			// 1 and "1" both match through toString.
			String agree = datalist.get(position).get("agree").toString();
			boolean type = "1".equals(datalist.get(position).get("type")
					.toString());

			final TextView tv = (TextView) convertView.findViewById(R.id.status);

			// For agree "9" a sent request shows 等待验证, while a received one shows only the agree
			// button, whose click passes the row to dealFriend2List.
			if ("9".equals(agree)) {

				if (type) {
					convertView.findViewById(R.id.status).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.btnAgree).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.btnAdd).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.btnInvite).setVisibility(
							View.GONE);
					tv.setText("等待验证");
				} else {
					convertView.findViewById(R.id.status).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.btnAgree).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.btnAdd).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.btnInvite).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.btnAgree).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									dealFriend2List(position);
								}
							});
				}

			} else {
				convertView.findViewById(R.id.status).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.btnAgree).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.btnAdd).setVisibility(View.GONE);
				convertView.findViewById(R.id.btnInvite).setVisibility(
						View.GONE);
				// Other values show the status label with text chosen by agree and type; for
				// example "2" reads 等待验证 on a sent request and 已忽略 on a received one, "-1" shows
				// the add button and "101" the invite button.
				if ("0".equals(agree)) {
					tv.setText(type ? "已添加" : "已同意");

				} else if ("1".equals(agree)) {
					tv.setText("已拒绝");
				} else if ("2".equals(agree)) {
					tv.setText(type ? "等待验证" : "已忽略");
				} else if ("3".equals(agree)) {
					tv.setText("已添加");
				} else if ("9".equals(agree)) {
					convertView.findViewById(R.id.btnAgree).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.status).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.btnAdd).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.btnInvite).setVisibility(
							View.GONE);
				} else if ("-1".equals(agree)) {
					convertView.findViewById(R.id.btnAgree).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.status).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.btnAdd).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.btnInvite).setVisibility(
							View.GONE);

				} else if ("101".equals(agree)) {
					convertView.findViewById(R.id.btnAgree).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.status).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.btnAdd).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.btnInvite).setVisibility(
							View.VISIBLE);

				}
			}

			// Row views are recycled, so the logo listener is removed for contact rows and bound
			// again for every other row.
			if ("101".equals(agree)) {
				convertView.findViewById(R.id.logo).setOnClickListener(null);
				convertView.findViewById(R.id.btnInvite).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opens an SMS draft to the contact's number with invite_content
								// formatted with the user's name.
								String phone = ""
										+ datalist.get(position).get(
												"showPersonName");
								Uri uri = Uri
										.parse("smsto:"
												+ phone);
								Intent it = new Intent(Intent.ACTION_SENDTO,
										uri);
								it.putExtra("sms_body", String.format(
										getResources().getString(
												R.string.invite_content),
										uservo.userName));
								startActivity(it);

							}
						});
			} else {
				convertView.findViewById(R.id.logo).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String userId = ""
										+ datalist.get(position).get(
												"showUserId");
								String personName = ""
										+ datalist.get(position).get(
												"showPersonName");
								String desc = ""
										+ datalist.get(position).get(
												"userMsgList");
								String type = ""
										+ datalist.get(position).get(
												"type");
								String from=""+datalist.get(position).get(
										"from");

								Intent intent = new Intent(
										ActivityNames.FriendsDetailActivity);
								intent.putExtra("userId", userId);
								intent.putExtra("personName", personName);
								// Rows of type "-1" open details without the request fields.
								if (!"-1".equals(type)) {
									intent.putExtra("desc", desc);
									intent.putExtra("from", from);
									intent.putExtra("type", type);
								}
								startActivity(intent);

							}
						});
				convertView.findViewById(R.id.btnAdd).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String rosterNeedApply = ""
										+ datalist.get(position).get(
												"rosterNeedApply");
								// Only rosterNeedApply "0" goes to FriendValidActivity; any other
								// value, a missing key included since it prints as "null", sends
								// the add request directly and stores the row in rPostion for the
								// ADD_ROSTER response.
								if ("0".equals(rosterNeedApply)) {
									Intent intent = new Intent(context,
											FriendValidActivity.class);
									intent.putExtra("userId", userId);
									startActivity(intent);
								} else {
									// 添加好友
									rPostion = position;
									add(userId);
								}
							}
						});
			}
		}
	};

}

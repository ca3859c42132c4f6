/*
 * Lists the user's organisation's public accounts in two groups: those followed first, then the
 * others. The first item of each group carries a header tip. Each change to the keyword field
 * sends a new LIST_PUBLIC_USER request filtered by name. Every reply is parsed in response() into
 * datalist and shown through the adapter. Tapping an item opens the chat when appType is "3" and
 * the settings screen otherwise. The list is also reloaded in onResume when
 * StaticUtil.isNeedRefleshPublic is set.
 */
package com.do1.minaim.activity.messagecenter;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.common.util.AssertUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicNoActivity extends BaseActivity {

	/**
	 * Backing list for the adapter, rebuilt on each reply. Items must carry publicId, publicName
	 * and showTip, and the settings path also needs picUri, accountType, attention and
	 * mustAttention.
	 */
	private List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();

	private BaseAdapterWrapper adapter;
	private ListView listview;
	private ImageView clearBtn;

	private Context context;

	/**
	 * Message 1 runs a search for the current keyword; unlike fillData, this sends the request
	 * from the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String keyword = aq.id(R.id.keyword).getText().toString();
				getData(keyword);
				aq.id(R.id.noResult).gone();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_no);

		context = this;
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_public_no_title), 0, "", null, null);
		initItems();
		fillData();
	}

	protected void onResume() {
		super.onResume();
		// The flag is reset before reloading, so each setting causes one reload.
		if (StaticUtil.isNeedRefleshPublic) {
			StaticUtil.isNeedRefleshPublic = false;
			fillData();
		}
	}

	public void initItems() {
		this.listview = aq.id(R.id.listview).getListView();
		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// appType "3" goes straight to chat; any other value opens the settings screen.
				if ("3".equals(Constants.appType)) {
					gotoChat(position);
				}else{
					gotoSetting(position);
				}
			}
		});
		
		// The search box is shown only for appType "5".
		if ("5".equals(Constants.appType)) {
			aq.id(R.id.public_search).visible();
		}
		
		
		this.clearBtn = (ImageView) findViewById(R.id.clearBtn);
		ListenerHelper.bindOnCLickListener(this, this, R.id.clearBtn);

		EditText editText = (EditText) findViewById(R.id.keyword);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >= 1) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.INVISIBLE);
				}

				// Sent on every change, including clearing to empty, which then requests the full
				// list; arg1 is not read by the handler.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/*** 前往聊天 */
	public void gotoChat(int position) {
		// toString on a missing key throws, so each item must carry publicId and publicName.
		String targetId = datalist.get(position).get("publicId").toString();

		Intent intent = new Intent(ActivityNames.Chat2Activity);
		// The chat id is derived from the target id through createChatId.
		intent.putExtra("chatId",createChatId(targetId));
		intent.putExtra("targetId", targetId);
		intent.putExtra("name", datalist.get(position).get("publicName").toString());
		intent.putExtra("isGroupChat", "3");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/*** 前往公共设置 */
	public void gotoSetting(int position) {
		// Every listed key must be present in the item, since each value is converted with
		// toString.
		Intent intent = new Intent(context, MessageCenterSettingActivity.class);
		intent.putExtra("targetId", datalist.get(position).get("publicId").toString());
		intent.putExtra("targetName", datalist.get(position).get("publicName").toString());
		intent.putExtra("isGroupChat", "3");
		intent.putExtra("picUri", datalist.get(position).get("picUri").toString());
		intent.putExtra("accountType", datalist.get(position).get("accountType").toString());
		intent.putExtra("attention", datalist.get(position).get("attention").toString());
		intent.putExtra("mustAttention", datalist.get(position).get("mustAttention").toString());
		startActivity(intent);
	}

	public void initList() {
		// The adapter is built once over datalist; later calls only notify it, because datalist is
		// cleared and refilled rather than replaced.
		if (adapter == null) {
			String[] from = new String[] { "publicName" };
			int[] to = new int[] { R.id.name };

			SimpleAdapterAdvance simpleAdapter = new SimpleAdapterAdvance(context, datalist, R.layout.public_no_list_item, from, to);
			adapter = new BaseAdapterWrapper(simpleAdapter, itemViewHandler);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The empty-state view shows whenever the list has no items.
		if (datalist == null || datalist.size() == 0) {
			aq.id(R.id.noResult).visible();
		} else {
			aq.id(R.id.noResult).gone();
		}
	}

	/**
	 * A showTip of "1" labels the item as the start of the followed group, and "2" as the start of
	 * the others. Any other value hides the tip. Each row's logo loads asynchronously from its
	 * publicId.
	 */
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

		@Override
		public void handleItemView(BaseAdapter adapter, int position, View itemView, ViewGroup parent) {
			String showTip = datalist.get(position).get("showTip").toString();
			if ("1".equals(showTip)) {
				((TextView) (itemView.findViewById(R.id.tipName))).setText(getString(R.string.account_public_already_attentioned));
				itemView.findViewById(R.id.tip).setVisibility(View.VISIBLE);
			} else if ("2".equals(showTip)) {
				((TextView) (itemView.findViewById(R.id.tipName))).setText(getString(R.string.account_public_not_attentioned));
				itemView.findViewById(R.id.tip).setVisibility(View.VISIBLE);
			} else {
				itemView.findViewById(R.id.tip).setVisibility(View.GONE);
			}

			String publicId = datalist.get(position).get("publicId").toString();

			ImageView iv = (ImageView) itemView.findViewById(R.id.logo);
			ImageViewTool.getAsyncImageBg(getPublicLogo(publicId), iv, R.drawable.public_logo, true, 8, false);
		}
	};

	public void fillData() {
		// Clearing and notifying before the request keeps stale rows from showing while the reload
		// is in flight.
		datalist.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		new Thread() {
			public void run() {
				// An empty name leaves publicName out of the request, so the server returns the
				// full list.
				getData("");
			};
		}.start();
	}

	public void getData(String publicName) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("orgId", uservo.orgId);
		dataMap.put("userId", uservo.userId);
		dataMap.put("nodeId", "");

		if (!AssertUtil.isEmpty(publicName)) {
			dataMap.put("publicName", publicName);
		}

		send(ReceiviType.LIST_PUBLIC_USER, getCmdId(), BroadcastType.PublicNo, dataMap);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		if (vId == R.id.clearBtn) {
			// Clearing the field fires the text watcher, which hides the clear button and requests
			// the full list.
			aq.id(R.id.keyword).clear();
		} else if (vId == R.id.leftImage) {
			super.onBackPressed();
		}
	}

	@Override
	public void response(int requestId, final ResultObject result) {
		super.response(requestId, result);

		// Every reply is treated as a list reply. Its data map must hold "attention" and "other"
		// as JSON array text, or toString throws. The work is posted so the list and adapter
		// change on the main thread.
		handler.post(new Runnable() {
			public void run() {
				String attention = result.getDataMap().get("attention").toString();
				List<Map<String, Object>> attlist = JsonUtil.jsonArray2List(attention);
				String other = result.getDataMap().get("other").toString();
				List<Map<String, Object>> otherlist = JsonUtil.jsonArray2List(other);
				datalist.clear();
				if (attlist != null && attlist.size() > 0) {
					for (int i = 0; i < attlist.size(); i++) {
						// Only the first item of each group is marked. For example, 2 followed and
						// 3 other accounts give the tips 1,0,2,0,0.
						if (i == 0) {
							attlist.get(i).put("showTip", "1");
						} else {
							attlist.get(i).put("showTip", "0");
						}
						datalist.add(attlist.get(i));
					}
				}
				if (otherlist != null && otherlist.size() > 0) {
					for (int i = 0; i < otherlist.size(); i++) {
						if (i == 0) {
							otherlist.get(i).put("showTip", "2");
						} else {
							otherlist.get(i).put("showTip", "0");
						}
						datalist.add(otherlist.get(i));
					}
				}

				initList();
			}
		});
	}
}

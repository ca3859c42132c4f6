/*
 * Searches stored chat messages for the typed keyword within the conversation given by the
 * "targetId" extra, and lists each match with its date, content and sender logo. Tapping a row
 * opens the chat screen. Each text change either clears the results, when the keyword is blank, or
 * posts message 0. That handler queries Constants.dbManager and refreshes the adapter built in
 * initList. chatList backs that adapter, so it is cleared and refilled in place rather than
 * replaced.
 */
package com.do1.minaim.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.Des3;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.MapUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @describe 查找消息
 */
public class FindChatActivity extends BaseActivity implements
		BaseAdapterWrapper.ItemViewHandler {
	private Context context;
	private EditText keywordEdit;

	private ListView listview;
	private String keyword = "";
	/**
	 * This instance is handed to the adapter in initList, so it must be mutated in place, never
	 * reassigned.
	 */
	private List<Map<String, Object>> chatList = new ArrayList<Map<String, Object>>();

	private BaseAdapterWrapper mAdapter;
	private String targetId;
	private ImageView clearBtn;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_chat);

		aq = new AQuery(this);

		// A missing extra becomes "" rather than null.
		targetId = (getIntent().getStringExtra("targetId")) != null ? (getIntent().getStringExtra("targetId")) : ("");

		context = this;

		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_findchat_title),
				0, "", null, null);

		initItems();

		// This must run before any query, because the handler calls mAdapter.notifyDataSetChanged.
		initList();
	}

	public void initItems() {

		listview = (aq.id(R.id.listview)).getListView();

		keywordEdit = ((aq.id(R.id.keyword)).getEditText());
		keywordEdit.setHint(getString(R.string.activity_findchat_search_key));

		clearBtn = (ImageView) findViewById(R.id.clearBtn);
		clearBtn.setOnClickListener(this);
		
		keywordEdit.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before,int count){
				// The clear button shows only while text is present; INVISIBLE keeps its layout
				// space.
				if (s.length()>=1) {
					clearBtn.setVisibility(View.VISIBLE);
				}else{
					clearBtn.setVisibility(View.INVISIBLE);
				}
				
				String keyword = keywordEdit.getText().toString().trim();
				// A blank or whitespace-only keyword hides both the list and nullText, so neither
				// results nor the empty message show.
				if (ValidUtil.isNullOrEmpty(keyword)) {
					chatList.clear();
					aq.id(R.id.nullText).gone();
					aq.id(R.id.listview).gone();
				}else{
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}
			public void afterTextChanged(Editable s){				
			}
		});
		
	}

	public void initList() {
		String[] from = new String[] { "name", "date", "content" };

		int[] to = new int[] { R.id.name, R.id.date, R.id.content };

		if (mAdapter == null) {
			SimpleAdapterAdvance simpleAdapter = new SimpleAdapterAdvance(this, chatList, R.layout.find_chat_item, from, to); // simpleAdapter模板可加入数据;
			mAdapter = new BaseAdapterWrapper(simpleAdapter, this);
			listview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void handleItemView(BaseAdapter arg0, final int position,
			View convertView, ViewGroup arg3) {

		// The stored date value is formatted by DateUtil before display.
		String date = DateUtil.getDatestr("" + chatList.get(position).get("date"));
		((TextView) convertView.findViewById(R.id.date)).setText(date);

		String content = chatList.get(position).get("content").toString();
		// Content carrying the ChatUtil.privateKey marker has the marker stripped and the rest
		// passed to Des3.decode; other content is shown as is.
		if (content.contains(ChatUtil.privateKey)) {
			content = content.replace(ChatUtil.privateKey, "");
			content = Des3.decode(content);// 解密
		}

		((TextView) convertView.findViewById(R.id.content)).setText(content);
		String userId = chatList.get(position).get("userId").toString();
		ImageViewTool.getIndexAsyncImageBg(getUserLogoUrl(userId), aq.id(convertView.findViewById(R.id.logo)).getImageView(), R.drawable.logo_default, true, 10,
				false);

		// The listener is reset on every bind and captures this row's position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoChat(position);
			}
		});

	}

	public void gotoChat(int position) {
		Intent intent = new Intent(ActivityNames.Chat2Activity);
		// Each extra is built with "" +, so a missing map value becomes the string "null".
		intent.putExtra("chatId", "" + chatList.get(position).get(MapUtil.MAP_CHATID));
		intent.putExtra("targetId", "" + chatList.get(position).get(MapUtil.MAP_TARGET_ID));
		intent.putExtra("msgtype", "" + chatList.get(position).get(MapUtil.MAP_MESSAGE_TYPE));
		intent.putExtra("name", "" + chatList.get(position).get(MapUtil.MAP_NAME));
		intent.putExtra("isGroupChat", "" + chatList.get(position).get(MapUtil.MAP_ISGROUP));

		startActivity(intent);
	}

	@Override
	public void onClick(android.view.View view) {
		super.onClick(view);
		int id = view.getId();

		if (id == R.id.clearBtn) {
			// Clearing happens only when there is text; otherwise the search hint is shown as a
			// toast.
			if (!("".equals(keywordEdit.getText().toString())) && (keywordEdit.getText().toString() != null)) {
				keywordEdit.setText("");
			}else{
				Toast.makeText(getApplicationContext(), getString(R.string.activity_findchat_search_key), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The text is re-read when the message is handled, so the latest edit wins if
				// several messages queue up.
				keyword = keywordEdit.getText().toString().trim();
					chatList.clear();
					// The query is scoped by the current user's id, targetId and keyword.
					chatList.addAll(Constants.dbManager.queryMapChat(uservo.userId, targetId, keyword));
					if (chatList.size()>0) {
						aq.id(R.id.nullText).gone();
						aq.id(R.id.listview).visible();
						 mAdapter.notifyDataSetChanged();
					}else {
						aq.id(R.id.listview).gone();
						aq.id(R.id.nullText).visible();
					}
			}
		};
	};

}

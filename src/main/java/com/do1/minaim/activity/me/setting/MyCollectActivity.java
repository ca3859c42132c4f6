/*
 * Shows the user's saved favourites in a paged list that can be filtered by keyword. Each time the
 * screen resumes, and each time the detail screen returns RETURN_OK, the page is reset to 1 and
 * getGroupList sends a paged request. response then either replaces the whole list through the
 * handler (page 1) or appends the rows to the current adapter (later pages). Scrolling to the
 * bottom loads the next page, but only while no filter is active. itemViewHandler fills each row
 * according to targetType, and tapping a row opens MyCollectDetailActivity for a result.
 */
package com.do1.minaim.activity.me.setting;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.voice.InquirerVoiceForCollectLayout;
import com.do1.minaim.activity.chat.voice.RecoderVoiceForCollect;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.activity.task.TaskImageActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.StaticValueUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.EmojiUtil;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;
import com.ywqc.show.core.StickerInfo;
import com.ywqc.show.sdk.StickerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends BaseActivity {
	
	// 加载分页数据
	int currentPage = 1,totalPage = 1;
	/**
	 * Holds the loaded favourites as maps parsed from JSON, and is replaced outright whenever a
	 * page 1 response arrives.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	/**
	 * Holds the filter results: it is cleared and refilled on each search and holds the same map
	 * objects as list.
	 */
	List<Map<String, Object>> chooseList = new ArrayList<Map<String,Object>>();
	
	ListView listView;
	
	/**
	 * Created in initView and released in onDestroy.
	 */
	MediaPlayer player;
	
	/**
	 * Both adapters are built again, as a pair, whenever the shown list is swapped; baseAdapter
	 * wraps madapter so that itemViewHandler binds every row.
	 */
	MyCollectAdapter madapter;
	
	BaseAdapterWrapper baseAdapter;
	/**
	 * Stays true while the keyword box has text, which stops scroll paging so that new pages are
	 * not loaded during a filter.
	 */
	boolean isSearch = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StickerConfig.registerApp(this, "YOUR_STICKER_APP_ID", "YOUR_STICKER_APP_SECRET");
		setContentView(R.layout.my_collect_list);
		setHeadView(findViewById(R.id.headLayout), R.drawable.back, "", getString(R.string.favirate_my), 0, "", null, null);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 every time the screen comes back to the front, including the first
		// time it is shown, so pages already appended are not appended again.
		currentPage = 1;
		getGroupList();
		StickerConfig.onResume(this);
	}
	
	void initView(){
		listView = (ListView) findViewById(R.id.listView);
		player = new MediaPlayer();
		ListenerHelper.bindOnCLickListener(this,this, R.id.clearBtn);
		// Runs the filter on every edit; once the box is empty, the clear button hides and the
		// full list comes back.
		aq.id(R.id.keyword).getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >= 1) {
					aq.id(R.id.clearBtn).visibility(View.VISIBLE);               
					isSearch = true;
					chooseData();
				} else {
					aq.id(R.id.clearBtn).visibility(View.INVISIBLE);
					isSearch = false;
					changeNotifiAdapter(list);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible and no filter active.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1) && isSearch==false) {
					// With currentPage 2 and totalPage 2, no request is sent.
					if(currentPage < totalPage){
						currentPage++;
						getGroupList();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
	}
	
	// 按照不同情况更新ui
	void changeNotifiAdapter(List<Map<String, Object>> list){
		if (list.size() == 0){
			aq.id(R.id.noResult).visible();
			aq.id(R.id.listView).gone();
		} else {
			aq.id(R.id.noResult).gone();
			aq.id(R.id.listView).visible();
		}
		madapter = new MyCollectAdapter(this, list);
		baseAdapter = new BaseAdapterWrapper(madapter, itemViewHandler);
		listView.setAdapter(baseAdapter);
	}
	
	// 搜索
	void chooseData(){
		String chooseTxt = aq.id(R.id.keyword).getEditText().getText().toString();
		if(list.size() != 0){
			if(chooseTxt == null || "".equals(chooseTxt)){
				isSearch = false;
				changeNotifiAdapter(list);
			} else {
				chooseList.clear();
				for(int i=0;i<list.size();i++){
					Map<String, Object> detailMap = list.get(i);
					if ((detailMap.get("targetName") != null && detailMap.get("targetName").toString().contains(chooseTxt)) ||
								(detailMap.get("targetTitle") != null &&detailMap.get("targetTitle").toString().contains(chooseTxt)) || (detailMap.get("author") != null && detailMap.get("author").toString().contains(chooseTxt))){
						chooseList.add(list.get(i));
					}
				}
				changeNotifiAdapter(chooseList);
			}
		}
	}
	
	// 获取分页列表
	public void getGroupList() {
		// Asks for 8 favourites per page; the answer arrives in response under the command type
		// LIST_CONTENT_FAVORITE.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("pageSize", 8);
		dataMap.put("pageNo", currentPage);
		send(ReceiviType.LIST_CONTENT_FAVORITE, getCmdId(),BroadcastType.ListCollect, dataMap);
	}

	/**
	 * Reads the ViewHolder from the row's tag, sets the author, favTime and an avatar built from
	 * targetId, and then makes one of four content layouts visible according to targetType.
	 */
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {
		@Override
		public void handleItemView(final BaseAdapter adapter, final int position, View v, ViewGroup parent) {
			MyCollectAdapter.ViewHolder holder = (MyCollectAdapter.ViewHolder) v.getTag();
			holder.name.setText(madapter.getItem(position).get("author").toString());
			holder.time.setText(madapter.getItem(position).get("favTime").toString());
			ImageViewTool.getAsyncImageBg(getUserLogoUrl(madapter.getItem(position).get("targetId").toString()), holder.headImage, R.drawable.logo_default, true);
			String msgType = madapter.getItem(position).get("targetType").toString();
			
			// Text entries whose title is a sticker name are shown as an animated sticker; any
			// other text is shown with emoji names turned into images.
			if(MessageType.TYPE_TEXT.equals(msgType)){
				String messageContext = madapter.getItem(position).get("targetTitle").toString();
				if(EmojiUtil.isGifName(messageContext)){
					holder.messageLayout.setVisibility(View.GONE);
					holder.messageGif.setVisibility(View.VISIBLE);
					StickerInfo info = EmojiUtil.idExchangeGifImage(holder.messageGif.getContext(), messageContext);
					holder.messageGif.setSticker(info);
				} else {
					holder.messageLayout.setVisibility(View.VISIBLE);
					holder.messageGif.setVisibility(View.GONE);
					holder.message.setText(EmojiUtil.nameExchangeImage(messageContext));
				}
				
				holder.conLayout.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.GONE);
				holder.shareCardLayout.setVisibility(View.GONE);
			} else if(MessageType.TYPE_IMAGE.equals(msgType)){
				holder.messageGif.setVisibility(View.GONE);
				holder.messageLayout.setVisibility(View.GONE);
				holder.conLayout.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.shareCardLayout.setVisibility(View.GONE);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(StaticValueUtil.IMAGE_ARG2, StaticValueUtil.IMAGE_ARG1);
				holder.imgview.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.imgview.setLayoutParams(lp);
				
				String title = madapter.getItem(position).get("targetTitle").toString();
				// A title that does not begin with "http" is treated as a path on the file server
				// and prefixed with FILE_SERVER_URL.
				if(title.indexOf("http") != 0){
					title = Constants.FILE_SERVER_URL + title;
				}
				ImageViewTool.getAsyncImageBg(title, holder.imgview, R.drawable.img_bg_ver, true);
			} else if(MessageType.TYPE_VOICE.equals(msgType)){
				holder.messageGif.setVisibility(View.GONE);
				holder.messageLayout.setVisibility(View.GONE);
				holder.conLayout.setVisibility(View.VISIBLE);
				holder.imageLayout.setVisibility(View.GONE);
				holder.shareCardLayout.setVisibility(View.GONE);
				
				String url = madapter.getItem(position).get("targetTitle").toString();		
				// Voice URLs are prefixed only when they begin with "upload/".
				if(url.startsWith("upload/")) {
					url = Constants.FILE_SERVER_URL + url;
				}
				
				// A recycled row may still hold the voice view from an earlier item, so the old
				// one is removed before the new one is added.
				holder.conLayout.removeAllViews();
				View v1 = new InquirerVoiceForCollectLayout(MyCollectActivity.this).getItem(url);
				holder.conLayout.addView(v1);
				
			} else if(MessageType.TYPE_CARD.equals(msgType)){
				holder.messageGif.setVisibility(View.GONE);
				holder.messageLayout.setVisibility(View.GONE);
				holder.conLayout.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.GONE);
				holder.shareCardLayout.setVisibility(View.VISIBLE);
				holder.shareCardContent.setText(madapter.getItem(position).get("targetName").toString());
				ImageViewTool.getAsyncImageBg(madapter.getItem(position).get("targetPhoto").toString(), holder.shareCardImage, R.drawable.img_bg_ver, true);
			}
			// Opens the full image screen, passing favId as targetId and the same resolved URL
			// used for the thumbnail.
			holder.imageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(v.getContext(), TaskImageActivity.class);
					it.putExtra("targetId", madapter.getItem(position).get("favId").toString());
					String title = madapter.getItem(position).get("targetTitle").toString();
					if(title.indexOf("http") != 0){
						title = Constants.FILE_SERVER_URL + title;
					}
					it.putExtra("clickImgurl", title);
					
					v.getContext().startActivity(it);
				}
			});
			
			// Wraps the row's map in a MyCollectModel and opens the detail screen; a RETURN_OK
			// result there triggers a reload in onActivityResult.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(v.getContext(), MyCollectDetailActivity.class);
					MyCollectModel model = new MyCollectModel(madapter.getItem(position));
					it.putExtra("collect_model", model);
					startActivityForResult(it, MyCollectDetailActivity.RETURN_CODE);
				}
			});
		}
	};
	
	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);
		// For page 1, the page count and list are stored and the adapter is rebuilt through
		// handler message 1, which runs on the handler's looper. For later pages, the parsed rows
		// are handed straight to the existing madapter.
		if(result.getCmdType().equals(ReceiviType.LIST_CONTENT_FAVORITE) &&result.isSuccess()){
			if(1 == currentPage){
				totalPage = Integer.parseInt(result.getDataMap().get("pageCount").toString());
				list = JsonUtil.jsonArray2List(result.getDataMap().get("favorites").toString());
				handler.sendEmptyMessage(1);
			} else {
				madapter.update(JsonUtil.jsonArray2List(result.getDataMap().get("favorites").toString()));
				baseAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A change made on the detail screen causes the list to be reloaded from page 1.
		if(requestCode == MyCollectDetailActivity.RETURN_CODE && resultCode == MyCollectDetailActivity.RETURN_OK){
			currentPage = 1;
			getGroupList();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Setting the text to empty also fires the text watcher, which performs the same reset.
		if (id == R.id.clearBtn) {
			aq.id(R.id.keyword).getEditText().setText("");
			isSearch = false;
			changeNotifiAdapter(list);
		}
	}
	
	private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Case 1 performs the page 1 display work, the same steps as changeNotifiAdapter
				// on list. In case 99, arg1 is the voice length in seconds and obj is the voice
				// bubble layout.
				switch (msg.what) {
					case 1:
						if(list.size() == 0){
							aq.id(R.id.noResult).visible();
							aq.id(R.id.listView).gone();
						} else {
							aq.id(R.id.noResult).gone();
							aq.id(R.id.listView).visible();
						}
						
						madapter = new MyCollectAdapter(MyCollectActivity.this, list);
						baseAdapter = new BaseAdapterWrapper(madapter, itemViewHandler);
						listView.setAdapter(baseAdapter);
						break;
					
					case 3:
						Toast.makeText(MyCollectActivity.this, getString(R.string.no_more_favorite), Toast.LENGTH_SHORT).show();
						break;
					
					case 99:
						int length = msg.arg1;
						LinearLayout layout = (LinearLayout) msg.obj;
						View vs = layout.findViewById(R.id.inquirer_voice_empty);
						// The bubble width grows with the length: 5 seconds gives 5 ×
						// INIT_VOICE_A_SECOND_WIDTH, 20 seconds or more is capped at
						// INIT_VOICE_MAX_WIDTH, and 0 or 1 second keeps the layout's own minimum.
						if (1< length && length < 20){
							vs.setMinimumWidth(length * StaticValueUtil.INIT_VOICE_A_SECOND_WIDTH);
						} else if(length >= 20){
							vs.setMinimumWidth(StaticValueUtil.INIT_VOICE_MAX_WIDTH);
						}

						// A length of 0 is shown as 1 second.
						if (length == 0) {
							length = 1;
						}
						TextView tv = (TextView) layout.findViewById(R.id.inquirer_voice_text);
						tv.setText(length + "\u301e");
						break;
				}
			}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the sticker SDK, matching the StickerConfig.onResume call in onResume.
		StickerConfig.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees this screen's player, and stops the shared collect voice player if it is still
		// playing, so that audio does not continue after the screen closes.
		if(player != null){
			player.release();
		}
		if(RecoderVoiceForCollect.isPlaying()){
			RecoderVoiceForCollect.mediaPlayer.stop();
		}
	}
	
}

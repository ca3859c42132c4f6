/*
 * A contact picker built on ContactBaseActivity that collects chosen people in the shared Wechat
 * selection and then acts on them. It can return result 20 to the caller, start a group chat, open
 * DoMoreActivity, or import the picks into the phone through addToLocal. The "from" extra decides
 * which of those buttons initItems shows. onResume and the back key clear the selection, onPause
 * marks it to survive the next resume, and onDestroy shows the parent tabs again. A CREATE_GROUP
 * reply opens the new chat and stores its index entry.
 */
package com.do1.minaim.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.IndexCache;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.Map;

public class ChooseContactActivity extends ContactBaseActivity {
	/**
	 * Intent extra key; when present, its boolean becomes is_not_choose_count_self, which lowers
	 * the minimum selection the buttons accept from two to one.
	 */
	public static final String IS_CHOOSE_SELF = "is_choose_self";
	public boolean isChoose = true;
	
	@Override
	public String getBroadcastName() {
		return BroadcastType.Choose;
	}
	
	@Override
	public int getLeftLayout() {
		return R.layout.contact_list_item4;
	}
	@Override
	public int getItemLayout() {
		return R.layout.contact_list_item3;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it is already in place when the base class's
		// onCreate runs.
		setContentView(R.layout.contact_choose);// 设置渲染视图
		super.onCreate(savedInstanceState);// 具体化布局
		ListenerHelper.bindOnCLickListener(this, this, com.do1.minaim.R.id.import2Phone, com.do1.minaim.R.id.clearBtn, com.do1.minaim.R.id.sure, com.do1.minaim.R.id.leftBtn, com.do1.minaim.R.id.leftImage, com.do1.minaim.R.id.rightBtn, com.do1.minaim.R.id.rightImage, com.do1.minaim.R.id.searchYun,com.do1.minaim.R.id.wechat,com.do1.minaim.R.id.more);

		// A missing "from" extra becomes "0", which matches none of the branches in initItems.
		from = getIntent().getStringExtra("from")!=null? getIntent().getStringExtra("from"):"0";
		if(getIntent().getExtras() != null) {
			if(getIntent().getExtras().containsKey(IS_CHOOSE_SELF)) {
				is_not_choose_count_self = getIntent().getBooleanExtra(IS_CHOOSE_SELF, false);
			}
		}
		
		choose=true;
		if(isChoose){
			initItems();
			ready();
		}
	}
	
	/**
	 * Runs only the base setup: no layout, no extras parsing, no initItems or ready.
	 */
	public void onCreate(Bundle savedInstanceState, boolean isOut) {
		super.onCreate(savedInstanceState);// 具体化布局
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPause sets skipClearOnce, so resuming after a pause keeps the current picks; in this
		// class it goes back to false only after the wechat button starts a chat.
		if(!Wechat.skipClearOnce) {
			aq.id(R.id.tiptext).text("");
			Wechat.clear();
			updateUI();
		}
		if(choose){
			// Re-enables the import button, which onClick disables while an import is running.
			aq.id(R.id.import2Phone).clickable(true);
			flashView();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Wechat.skipClearOnce = true;
		updateUi.obtainMessage(9).sendToTarget();
	}
	
	public void ready(){
		updateUI();
		super.ready(true);
	}

	@Override
	public void initItems() {
		// "1" and "4" show the confirm button; "2" and "3" show the phone-import button instead.
		// "3" also swaps the header for a plain title with a back button.
		if("1".equals(from) || "4".equals(from)){
			aq.id(com.do1.minaim.R.id.more).gone();
			aq.id(R.id.wechat).gone();
			aq.id(R.id.sure).visible();
		}else if("2".equals(from)){
			aq.id(com.do1.minaim.R.id.more).gone();
			aq.id(R.id.wechat).gone();
			aq.id(R.id.sure).gone();
			aq.id(com.do1.minaim.R.id.import2Phone).visible();
		}else if("3".equals(from)){
			aq.id(com.do1.minaim.R.id.more).gone();
			aq.id(R.id.wechat).gone();
			aq.id(R.id.sure).gone();
			aq.id(com.do1.minaim.R.id.import2Phone).visible();
			aq.id(com.do1.minaim.R.id.tv_center).text(com.do1.minaim.R.string.would_import_persons);
			aq.id(com.do1.minaim.R.id.tv_center).visible();
			aq.id(com.do1.minaim.R.id.rightImage).gone();
			aq.id(com.do1.minaim.R.id.centerLayout).gone();
			aq.id(com.do1.minaim.R.id.leftImage).gone();
			aq.id(com.do1.minaim.R.id.back).visible();
			aq.id(com.do1.minaim.R.id.back).clicked(this);
		}
		selectFlag  = true;
		aq.id(com.do1.minaim.R.id.rightImage).text(choose?com.do1.minaim.R.string.cancel : com.do1.minaim.R.string.mul_choose);
		super.initItems();
		
		showTab();
		// For "3", the left list, cloud search and no-result views are hidden, and the contacts
		// are loaded directly through fillContacts.
		if ("3".equals(from)) {
			aq.id(R.id.leftListview).gone();
			aq.id(com.do1.minaim.R.id.searchYun).gone();
			aq.id(com.do1.minaim.R.id.noResult).gone();
			fillContacts();
		}
		aq.id(R.id.btn_reconnent).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onResume();
			}
		});
	}
	
	/**
	   * 控制tab是否显示
	   */
	public void showTab(){
		// The tab is hidden when node contacts are off globally or the user is not on an internal
		// node; in choose mode the centre title then shows the multi-choose text.
		if(!Constants.showNodeContact||!uservo.internalNode){
			leftListview.setVisibility(View.GONE);
			aq.id(com.do1.minaim.R.id.tv_center).visible();
			aq.id(com.do1.minaim.R.id.tv_center).text(getString(com.do1.minaim.R.string.contact_list));
			aq.id(com.do1.minaim.R.id.centerLayout).gone();
			aq.id(com.do1.minaim.R.id.leftImage).gone();
			if(choose){
				aq.id(com.do1.minaim.R.id.tv_center).text(getString(com.do1.minaim.R.string.mul_choose));
			}
		} 
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == com.do1.minaim.R.id.clearBtn) {// 关键字输入区中的全部删除
			if(!ValidUtil.isNullOrEmpty(keywordEdit.getText().toString())){
				keywordEdit.setText("");
			}
		}else if( i == com.do1.minaim.R.id.back ){
			finish();
		}else if ( i == com.do1.minaim.R.id.leftImage ){
			onBackClick(v);
		}else if (i == com.do1.minaim.R.id.leftBtn) {
			onLeftItemClick(v);
		} else if (i == com.do1.minaim.R.id.rightBtn) {
			onRightItemClick(v);
		}else if( i == com.do1.minaim.R.id.rightImage ){
			// Inside ContactActivity this button toggles multi-choose mode. It shows or hides the
			// bottom bar and the parent tab bar in opposite directions, and adds the user through
			// Wechat.addMyself when entering the mode. Elsewhere it clears the picks and closes
			// the screen.
			if(this instanceof ContactActivity){
				if(choose){
					aq.id(R.id.rightImage).text(getString(com.do1.minaim.R.string.mul_choose));
					choose=false;
					Wechat.clear();
					updateUI();
					findViewById(R.id.bottomLayout).setVisibility(View.GONE);
					flashView();
					if(getParent()!=null && getParent().findViewById(android.R.id.tabs) != null && 
							getParent().findViewById(android.R.id.tabs).getVisibility() == View.GONE){
						getParent().findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
					}
				}else{
					aq.id(R.id.rightImage).text(getString(com.do1.minaim.R.string.cancel));
					findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
					if(getParent()!=null && getParent().findViewById(android.R.id.tabs) != null && 
							getParent().findViewById(android.R.id.tabs).getVisibility()==View.VISIBLE){
						getParent().findViewById(android.R.id.tabs).setVisibility(View.GONE);
					}
					Wechat.addMyself();
					choose=true;
					flashView();
				}
			}else{
				Wechat.clear();
				updateUI();
				finish();
				overridePendingTransition(R.anim.activity_close, R.anim.activity_pause);
			}
		} else if (i == com.do1.minaim.R.id.searchYun) {
			aq.id(com.do1.minaim.R.id.progressLayout).visible();
			searchOnyun();
		} else if (i == com.do1.minaim.R.id.wechat) {
			updateUi.obtainMessage(10,getString(com.do1.minaim.R.string.tip_group_creating)).sendToTarget();
			boolean success = Wechat.startChat(context,BroadcastType.Choose);
			// Failure is reported only when at most one person is picked; otherwise the picks are
			// cleared even if startChat returned false.
			if(!success && Wechat.getCount() <= 1){
				ToastUtil.showShortMsg(context, getString(com.do1.minaim.R.string.tip_choose_friend));
				updateUi.obtainMessage(9).sendToTarget();
			}else{
				Wechat.skipClearOnce = false;
				Wechat.clear();
				updateUI();
				// When embedded in a parent with the bottom bar showing, multi-choose mode is left
				// instead of finishing the screen.
				if(aq.id(R.id.bottomLayout).getView().getVisibility() == View.VISIBLE  && getParent() != null){
					aq.id(R.id.rightImage).text(getString(com.do1.minaim.R.string.mul_choose));
					choose=false;
					aq.id(R.id.bottomLayout).gone();
					flashView();
					if(getParent().findViewById(android.R.id.tabs) != null && getParent().findViewById(android.R.id.tabs).getVisibility() == View.GONE){
						getParent().findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
					}
				}else{
					finish();
				}
			}
		}else if(i == com.do1.minaim.R.id.more){
			// Example: with is_not_choose_count_self false, one pick gives the toast and two pass;
			// with it true, one pick passes and only zero gives the toast.
			if(Wechat.getCount() <= 1 && !is_not_choose_count_self){
				ToastUtil.showShortMsg(context, getString(com.do1.minaim.R.string.tip_choose_friend));
			}else if(Wechat.getCount()==0){
				ToastUtil.showShortMsg(context, getString(com.do1.minaim.R.string.tip_choose_friend));
			}else{
				Intent intent = new Intent(context, DoMoreActivity.class);
				startActivity(intent);
			}
		}else if(i == com.do1.minaim.R.id.sure){
			if(Wechat.getCount() <= 1 && !is_not_choose_count_self){
				ToastUtil.showShortMsg(context, getString(com.do1.minaim.R.string.tip_choose_friend));
			}else if(Wechat.getCount()==0){
				ToastUtil.showShortMsg(context, getString(com.do1.minaim.R.string.tip_choose_friend));
			}else{
				Intent intent = new Intent();
				setResult(20,intent);
				finish();
			}
		}else if(i == com.do1.minaim.R.id.import2Phone){
			if(Wechat.getCount() <= 1 && !is_not_choose_count_self){
				ToastUtil.showShortMsg(context, getString(com.do1.minaim.R.string.tip_choose_friend));
			}else if(Wechat.getCount()==0){
				ToastUtil.showShortMsg(context, getString(com.do1.minaim.R.string.tip_choose_friend));
			}else{
				// Stays disabled until addDialogCallBack or a later onResume enables it again, so
				// a second tap cannot start another import.
				aq.id(R.id.import2Phone).clickable(false);
				addToLocal(Wechat.idlist, true);
			}
		}
	}
	@Override
	public void addDialogCallBack(){
		super.addDialogCallBack();
		aq.id(R.id.import2Phone).clickable(true);
	}
	
	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);
		if(ReceiviType.CREATE_GROUP.equals(result.getCmdType())){
			if(result.isSuccess()){
				Map<String, Object> map = result.getDataMap();
				Intent intent = new Intent(ActivityNames.Chat2Activity);
				// CLEAR_TOP drops any activities above an existing chat screen in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("chatId", createChatId(""));
				intent.putExtra("targetId", "" + map.get("groupId"));
				intent.putExtra("name", "" + map.get("groupName"));
				intent.putExtra("isGroupChat", "1");
				context.startActivity(intent);
				// The group id serves as both chatId and targetId of the cached index entry, with
				// unread, isTop and isCanDel all set to "0".
				IndexCache cache = new IndexCache();
				cache.chatId = "" + map.get("groupId");
				cache.targetId = "" + map.get("groupId");
				cache.name = "" + map.get("groupName");
				cache.unread = "0";
				cache.isGroup="1";
				cache.belongUser=uservo.userId;
				cache.isTop = "0";
				cache.isCanDel = "0";
				Constants.dbManager.addCache(cache);
				
				Wechat.clear();
				updateUI();
				if(aq.id(R.id.bottomLayout).getView().getVisibility() == View.VISIBLE  && getParent() != null){
					// Simulates a tap on rightImage so that the onClick branch above leaves
					// multi-choose mode.
					aq.id(R.id.rightImage).click();
				}
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key clears the picks before the default handling runs.
			Wechat.clear();
			updateUI();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void resetList(){
		setLeftList();
		initList(publicList, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Multi-choose mode may have hidden the parent's tab bar, so it is made visible again when
		// this screen goes away.
		if(getParent() != null  && getParent().findViewById(android.R.id.tabs) != null){
			getParent().findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
		}
	}
	
}

/*
 * Builds the user's "mine" screen, showing name, mobile number and avatar, with rows that open
 * settings, personal info, card info and collections. onResume refreshes the header from uservo
 * each time the screen returns to front. Server replies for request codes 1 and 2 land in
 * onExecuteSuccess. It stores the reply in dataMap, builds rows from its "content" JSON into
 * addLayout, and caches the raw data map as a PublicCache entry keyed by appId plus userId. Each
 * row opens its URL in a web view when the URL is not empty.
 */
package com.do1.minaim.activity.me.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.me.setting.MyCollectActivity;
import com.do1.minaim.activity.me.setting.SettingMainActivity;
import com.do1.minaim.activity.wapview.WapViewProActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.PublicCache;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalMain extends BaseActivity{
	
	public Context context;
	/**
	 * Container that receives the server-built cards; it is cleared before each redraw so cards do
	 * not pile up.
	 */
	public LinearLayout addLayout;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_main);
		context = this;
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back,"", getString(R.string.mine), 0, "", null, null);
		
		initItems();
		
		fillData();
	}
	

	
	protected void fillData(){
		
	}
	
	/**
	 * Holds the last successful reply; showJrjc and showXyj read its "content" entry.
	 */
	protected Map<String,Object> dataMap = new HashMap<String,Object>();
	
	
	/**
	 * Uses request code 2, so its reply is drawn by showXyj.
	 */
	protected void refreshPostJson(){
		Map<String,Object> paramMap = new HashMap<String, Object>();
		asyncPostJson(2, Constants.getXyhUrl(getString(R.string.my_xyh,uservo.userId), this), paramMap);
	}
	
	public void showJrjc() {//我的金融服务
		
		if(addLayout != null && addLayout.getChildCount() > 0){
			addLayout.removeAllViews();
		}
		
		// "content" is a JSON array of groups, each with its own "model" array. With 2 groups of 3
		// and 2 models, this builds 2 cards with 5 rows, where the first card's 3 rows use
		// personal_item1 and the rest use personal_item2.
		String jrjc = dataMap.get("content").toString();
		List<Map<String, Object>> jrjclist = JsonUtil.jsonArray2List(jrjc);
		for(int k = 0;k < jrjclist.size();k++){
			View vmodel = View.inflate(context, R.layout.personal_item0, null);
			LinearLayout itemLayout = (LinearLayout)vmodel.findViewById(R.id.itemLayout);
			final List<Map<String, Object>> modelList = JsonUtil.jsonArray2List(jrjclist.get(k).get("model").toString());
			for(int j = 0;j < modelList.size();j++){
				// pos is copied into a final variable so each click listener reads its own row
				// from modelList.
				final int pos = j;
				View v = View.inflate(context, k == 0 ? R.layout.personal_item1 : R.layout.personal_item2, null);
				((TextView)v.findViewById(R.id.title)).setText(modelList.get(j).get("title").toString());
				((TextView)v.findViewById(R.id.showName)).setText(modelList.get(j).get("showName").toString());
				v.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						String url = modelList.get(pos).get("url").toString();
						if(!ValidUtil.isNullOrEmpty(url)){
							Intent intent = new Intent(context, WapViewProActivity.class);
							intent.putExtra("url",modelList.get(pos).get("url").toString());
							intent.putExtra("title", modelList.get(pos).get("title").toString());
							startActivity(intent);
						}
					}
				});
				// Hides the divider under the last row of each card.
				if(j == modelList.size() - 1){
					v.findViewById(R.id.line).setVisibility(View.GONE);
				}
				itemLayout.addView(v);
			}
			addLayout.addView(vmodel);
		}
		
		
	}
	
	public void showXyj() {//我的喜有金
		
		// Unlike showJrjc, all entries go into a single card, each row with a title, text and an
		// image.
		String xyj = dataMap.get("content").toString();
		
		List<Map<String, Object>> xyjlist = JsonUtil.jsonArray2List(xyj);
		
		View vmodel = View.inflate(context, R.layout.personal_item0, null);
		LinearLayout itemLayout = (LinearLayout)vmodel.findViewById(R.id.itemLayout);
		for(int j = 0;j < xyjlist.size();j++){
			final String url = xyjlist.get(j).get("url").toString();
			final String title = xyjlist.get(j).get("title").toString();
			String imgUrl = xyjlist.get(j).get("imgUrl").toString();
			View v = View.inflate(context, R.layout.personal_item3, null);
			ImageView iv = (ImageView)v.findViewById(R.id.image);
			((TextView)v.findViewById(R.id.showName)).setText(xyjlist.get(j).get("showName").toString());
			v.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(!ValidUtil.isNullOrEmpty(url)){
						Intent intent = new Intent(context, WapViewProActivity.class);
						intent.putExtra("url",url);
						intent.putExtra("title", title);
						startActivity(intent);
					}
				}
			});
			// The image loads in the background, with logo_default shown until or unless it
			// arrives.
			ImageViewTool.getAsyncImageBg(imgUrl, iv, R.drawable.logo_default, true, 8, false);
			if(j == xyjlist.size() - 1){
				v.findViewById(R.id.line).setVisibility(View.GONE);
			}
			itemLayout.addView(v);
		}
		addLayout.addView(vmodel);
	}

	@Override
	protected void onExecuteSuccess(int requestCode, ResultObject resultObject) {
		super.onExecuteSuccess(requestCode, resultObject);
		// Clears before either branch, so a reply with any other code leaves the area empty.
		addLayout.removeAllViews();
		if(requestCode == 1){			
			dataMap  = resultObject.getDataMap();
			showJrjc();				
			PublicCache pcache  = null;
			// Caching is skipped when userId is empty, because it is part of the cache key.
			if(!ValidUtil.isNullOrEmpty(uservo.userId)){			
				pcache  = new PublicCache();
				pcache.targetId = SessionManager.appId +uservo.userId;
				pcache.content = JsonUtil.getJsonStr(resultObject.getDataMap());
				Constants.dbManager.addPublic(pcache);
			}
		}else if(requestCode == 2){			
			dataMap  = resultObject.getDataMap();
			showXyj();		
			PublicCache pcache  = null;
			if(!ValidUtil.isNullOrEmpty(uservo.userId)){			
				pcache  = new PublicCache();
				pcache.targetId = SessionManager.appId +uservo.userId;
				pcache.content = JsonUtil.getJsonStr(resultObject.getDataMap());
				Constants.dbManager.addPublic(pcache);
			}
		}
	}


	protected void initItems(){
		addLayout = (LinearLayout)findViewById(R.id.addLayout);
		ListenerHelper.bindOnCLickListener(this, this, R.id.id_setting_row,R.id.id_layoutInfo,R.id.myinfoLayout,R.id.id_collect);
	}
	
	
	public void updateUI() {
		((TextView) findViewById(R.id.id_name)).setText(uservo.personName);
		((TextView) findViewById(R.id.id_position)).setText(this
				.getString(R.string.mobile_num) + ":" + uservo.mobile);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The activity is removed and then added back in the app manager each time it resumes.
		Constants.mAppManager.removeActivity(this);
		Constants.mAppManager.addActivity(this);
		updateUI();
		// PersonUtil.isNotNeedUpdateLogo is passed as the loader's flag, so whether the avatar is
		// reloaded depends on that shared value.
		ImageViewTool.getAsyncImageBg(getUserLogoUrl(uservo.userId), aq.id(R.id.id_headPhoto).getImageView(),
				R.drawable.logo_default, PersonUtil.isNotNeedUpdateLogo, 0, false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.id_setting_row) {
			Intent intent = new Intent(v.getContext(), SettingMainActivity.class);
			startActivity(intent);
		} else if (id == R.id.id_layoutInfo) {
			Intent intent = new Intent(ActivityNames.personinfoActivity);
			startActivity(intent);
		}else if (id == R.id.myinfoLayout) {
			Intent intent = new Intent(v.getContext(), MyCardInfoActivity.class);
			startActivity(intent);
		}else if (id == R.id.id_collect) {
			Intent intent = new Intent(v.getContext(), MyCollectActivity.class);
			startActivity(intent);
		}
	}

}

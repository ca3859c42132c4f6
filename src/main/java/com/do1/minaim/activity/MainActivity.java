/*
 * Main tabbed screen that builds four tabs from activity intents and restores the last selected
 * tab. Tab names double as tab tags. The first comes from Constants.appName at class load, the
 * rest from string resources in onCreate. mTabId is static: it is seeded from the "tabId" extra,
 * updated on every tab change and re-applied in onResume. A pending openUrlMap entry opens a web
 * view once and is then cleared.
 */
package com.do1.minaim.activity;

import android.content.Intent;
import android.os.Bundle;

import com.do1.minaim.R;
import com.do1.minaim.activity.wapview.WapViewProActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseTabActivity;

public class MainActivity extends BaseTabActivity {
	/**
	 * Initialised when the class loads, so the appType "4" rename in onCreate does not change this
	 * tag.
	 */
	public static String TAB1_NAME = Constants.appName;
	public static String TAB2_NAME;
	public static String TAB3_NAME;
	public static String TAB4_NAME;
	public static String mTabId = TAB1_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TAB2_NAME = getString(R.string.contact_list);
		TAB3_NAME = getString(R.string.found);
		TAB4_NAME = getString(R.string.me);
		setContentView(R.layout.main);
		if("4".equals(Constants.appType)){
			// The rename affects later reads of Constants.appName, such as the title passed to the
			// web view below.
			Constants.appName = "车友圈子";
		}
		setupTab();
		getTabHost().setOnTabChangedListener(this);
		// A missing "tabId" extra falls back to the first tab's tag.
		mTabId = getIntent().getStringExtra("tabId") != null ? getIntent().getStringExtra("tabId") : TAB1_NAME;

		
		//appType为0时的特殊处理
		if("0".equals(Constants.appType)){
			findViewById(R.id.tab1).setBackgroundResource(R.drawable.btn_bottom1_siliao);
		}
		

		if (Constants.openUrlMap != null && Constants.openUrlMap.size() > 0) {
			Intent intent = new Intent(MainActivity.this, WapViewProActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Only the "url" key is read. Clearing the map afterwards stops the page from opening
			// again on the next onCreate.
			intent.putExtra("url", Constants.openUrlMap.get("url").toString());
			intent.putExtra("title", Constants.appName);
			startActivity(intent);
			Constants.openUrlMap.clear();
		}
	}
	
	
	

	private void setupTab() {
		// appType "2" puts a web view activity in the third tab instead of the find screen.
		if ("2".equals(Constants.appType)) {
			addTab(TAB1_NAME, R.id.tab1, new Intent(ActivityNames.IndexActivity));
			addTab(TAB2_NAME, R.id.tab2, new Intent(ActivityNames.ContactActivity));
			addTab(TAB3_NAME, R.id.tab3, new Intent(MainActivity.this, com.do1.minaim.activity.IndexWapViewActivity.class));
			addTab(TAB4_NAME, R.id.tab4, new Intent(ActivityNames.PersonalMain));
		} else {
			addTab(TAB1_NAME, R.id.tab1, new Intent(ActivityNames.IndexActivity));
			addTab(TAB2_NAME, R.id.tab2, new Intent(ActivityNames.ContactActivity));
			addTab(TAB3_NAME, R.id.tab3, new Intent(ActivityNames.AppFindActivity));
			addTab(TAB4_NAME, R.id.tab4, new Intent(ActivityNames.PersonalMain));
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		mTabId = tabId;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty tag is replaced by the first tab's tag but is not applied until the next
		// onResume.
		if (!"".equals(mTabId)) {
			getTabHost().setCurrentTabByTag(mTabId);
		}else{
			mTabId = TAB1_NAME;
		}
	}
}

/*
 * Tab host screen with bottom buttons. It registers with the app manager while alive. Each addTab
 * call creates a tab whose tag is also its indicator text, and makes a separate view switch to
 * that tab when tapped.
 */
package com.do1.minaim.parent;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.do1.minaim.apptool.Constants;

/**
 * 底部按钮切换的多标签界面：addTab的按钮点了就切到该标签
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity implements TabHost.OnTabChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.getAppManager().removeActivity(this);
	}

	/**
	 * The indicator view must exist in the current layout, since findViewById is used without a
	 * null check; the tag must be unique so setCurrentTabByTag finds the right tab.
	 */
	public void addTab(final String tag, int indicatorViewId, Intent content) {
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(content));
		findViewById(indicatorViewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTabHost().setCurrentTabByTag(tag);
			}
		});
	}

	public void onTabChanged(String tabId) {
	}
}

/*
 * Builds a tab host with three child activities and a back button that finishes the screen. The
 * third tab's intent carries the current user's login name under "userphone".
 */
package cmcc.gz.gyjj.jmhd.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gyjj.R;

/**
 * 警民互动：热门留言、我的留言、我要留言三个标签页。
 * 各页自身要求登录，未登录时第一页转到登录页面并结束本界面。
 */
public class JmhdActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmhd_main);
		findViewById(R.id.bt_jmhd_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("rmly").setIndicator(getString(R.string.jmhd_tab_rmly))
				.setContent(new Intent(this, RmlyActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("wdly").setIndicator(getString(R.string.jmhd_tab_wdly))
				.setContent(new Intent(this, WdlyActivity.class)));
		// 留言页的手机号取登录用户的手机号
		Intent liuyan = new Intent(this, LiuyanActivity.class);
		// getUserInfo returns an empty bean instead of null when no one is logged in, so this
		// still runs then. The value is read once, when the tab is created.
		liuyan.putExtra("userphone", UserUtil.getUserInfo().getUserLoginName());
		tabHost.addTab(tabHost.newTabSpec("liuyan").setIndicator(getString(R.string.jmhd_tab_liuyan))
				.setContent(liuyan));
	}
}

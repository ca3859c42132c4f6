/*
 * Reports BaiduGPSActivity's resume and pause to MobclickAgent after the superclass runs, so
 * subclasses get both location handling and analytics sessions.
 */
package cmcc.gz.gyjj.common.umeng;

import cmcc.gz.gyjj.common.application.BaiduGPSActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 带百度定位的界面基类（友盟统计），定位见BaiduGPSActivity
 */
public class GyjjBaiduGPSActivity extends BaiduGPSActivity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

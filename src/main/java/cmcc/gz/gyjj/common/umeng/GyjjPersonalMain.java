/*
 * Adds analytics session tracking to PersonalMain by notifying MobclickAgent on resume and pause
 * after the superclass.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.me.personal.PersonalMain;

import com.umeng.analytics.MobclickAgent;

/**
 * 车友圈子我的（友盟统计）
 */
public class GyjjPersonalMain extends PersonalMain {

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

/*
 * Reports PersonInfoActivity's resume and pause to MobclickAgent after the superclass has run,
 * adding analytics session tracking.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.me.personal.PersonInfoActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 车友圈子个人资料（友盟统计）
 */
public class GyjjPersonInfoActivity extends PersonInfoActivity {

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

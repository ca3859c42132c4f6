/*
 * Reports resume and pause to MobclickAgent after BaseVerificationActivity handles them, adding
 * analytics session tracking to screens built on it.
 */
package cmcc.gz.gyjj.common.umeng;

import cmcc.gz.app.common.base.activity.BaseVerificationActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 需要登录的界面基类（友盟统计）
 */
public class GyjjBaseVerificationActivity extends BaseVerificationActivity {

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

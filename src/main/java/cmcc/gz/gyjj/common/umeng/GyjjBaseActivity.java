/*
 * Base activity that reports every resume and pause to MobclickAgent after BaseActivity has
 * handled them, giving analytics session tracking.
 */
package cmcc.gz.gyjj.common.umeng;

import cmcc.gz.app.common.base.activity.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类（友盟统计）
 */
public class GyjjBaseActivity extends BaseActivity {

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

/*
 * Adds analytics session tracking to AppFindActivity by reporting each resume and pause to
 * MobclickAgent after the superclass handles it.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.app.AppFindActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 车友圈子发现（友盟统计）
 */
public class GyjjAppFindActivity extends AppFindActivity {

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

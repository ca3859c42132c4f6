/*
 * Adds analytics session tracking to IndexActivity by reporting resume and pause to MobclickAgent
 * after the superclass.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.index.IndexActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 车友圈子首页（最近会话），加友盟统计
 */
public class GyjjIndexActivity extends IndexActivity {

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

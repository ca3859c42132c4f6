/*
 * FragmentActivity base that reports each resume and pause to MobclickAgent after the superclass
 * runs, giving analytics sessions to fragment screens.
 */
package cmcc.gz.gyjj.common.umeng;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 使用Fragment的界面基类（友盟统计）
 */
public class GyjjFragmentActivity extends FragmentActivity {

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

/*
 * Reports FriendsDetailActivity's resume and pause to MobclickAgent, each after the superclass
 * call, so the screen is tracked by analytics.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.contact.addfriends.FriendsDetailActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 好友资料，加友盟统计
 */
public class GyjjFriendsDetailActivity extends FriendsDetailActivity {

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

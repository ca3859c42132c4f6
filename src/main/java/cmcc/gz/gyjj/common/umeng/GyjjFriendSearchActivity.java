/*
 * Adds analytics to FriendSearchActivity: MobclickAgent is told of every resume and pause after
 * the superclass handles it.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.contact.addfriends.FriendSearchActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 找人，加友盟统计
 */
public class GyjjFriendSearchActivity extends FriendSearchActivity {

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

/*
 * Adds MobclickAgent session tracking to ContactGroupActivity, called on resume and pause after
 * the superclass has handled each.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.contact.ContactGroupActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 群组，加友盟统计
 */
public class GyjjContactGroupActivity extends ContactGroupActivity {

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

/*
 * Reports ContactDetailActivity's resume and pause to MobclickAgent after the superclass runs,
 * adding analytics session tracking.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.contact.ContactDetailActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 联系人详情，加友盟统计
 */
public class GyjjContactDetailActivity extends ContactDetailActivity {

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

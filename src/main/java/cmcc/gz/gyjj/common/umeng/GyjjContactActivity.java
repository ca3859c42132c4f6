/*
 * Adds analytics session tracking to ContactActivity by reporting resume and pause to
 * MobclickAgent after the superclass.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.contact.ContactActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 车友圈子通讯录，加友盟统计
 */
public class GyjjContactActivity extends ContactActivity {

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

/*
 * Wraps ChooseContactActivity so each resume and pause is also reported to MobclickAgent, after
 * the superclass's own handling.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.contact.ChooseContactActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择联系人，加友盟统计
 */
public class GyjjChooseContactActivity extends ChooseContactActivity {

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

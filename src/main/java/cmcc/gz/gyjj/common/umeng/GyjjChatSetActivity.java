/*
 * Adds analytics to ChatSetActivity by notifying MobclickAgent of each resume and pause once the
 * superclass lifecycle has run.
 */
package cmcc.gz.gyjj.common.umeng;

import com.do1.minaim.activity.chat.ChatSetActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 群聊设置，加友盟统计
 */
public class GyjjChatSetActivity extends ChatSetActivity {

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

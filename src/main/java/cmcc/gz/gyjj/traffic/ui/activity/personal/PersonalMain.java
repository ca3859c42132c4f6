/*
 * Personal main screen that registers itself with the app manager on both create and resume, hides
 * two views before the inherited item setup, and sends the back key to the home screen.
 */
package cmcc.gz.gyjj.traffic.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cmcc.gz.gyjj.common.umeng.GyjjPersonalMain;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;

public class PersonalMain extends GyjjPersonalMain {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants
				.getAppManager()
				.addActivity(
						"com.do1.minaim.activity.me.personal.PersonalMain", this);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the inherited back handling, a main intent in the home category with the new-task
		// flag brings up the launcher.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
			// 如果不是back键正常响应
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void initItems() {
		// These views are hidden before super.initItems so they are already gone when the parent's
		// item setup runs.
		aq.id(R.id.infoline).gone();
		aq.id(R.id.myinfoLayout).gone();
		super.initItems();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Constants
				.getAppManager()
				.addActivity(
						"com.do1.minaim.activity.me.personal.PersonalMain", this);
	}
}

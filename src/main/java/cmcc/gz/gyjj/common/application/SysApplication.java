/*
 * A process-wide singleton that lists activities as they register. exit finishes every listed
 * activity and then clears the list. Activities stay listed until exit runs.
 */
package cmcc.gz.gyjj.common.application;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开的界面，退出时全部关闭
 */
public class SysApplication {

	private static SysApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	private SysApplication() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有记录的界面并退出
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}

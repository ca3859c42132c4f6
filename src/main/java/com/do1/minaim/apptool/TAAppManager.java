/*
 * Keeps the module's open activities in a stack ordered by registration, plus a map from class
 * names to explicitly registered activities. Screens add and remove themselves; getActivity lets
 * session replies find a target by class name, and the exit methods finish everything and
 * disconnect the chat session. One instance is shared through getAppManager.
 */
package com.do1.minaim.apptool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.UserVo;
import com.do1.minaim.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 车友圈子的界面栈：会话应答按类名找到界面（子类可用父类的类名登记）
 */
public class TAAppManager {
	/** 宿主（贵阳交警）收到这个广播就退出登录 */
	public static final String KICKOUT_ACTION = "do1.traffic.enterprise.KICKOUT";

	/**
	 * Created on the first getAppManager call.
	 */
	private static TAAppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();
	/**
	 * Class name to activity; registering a name again replaces the earlier activity.
	 */
	private Map<String, Activity> named = new HashMap<String, Activity>();

	private TAAppManager() {
	}

	public static TAAppManager getAppManager() {
		if (instance == null) {
			instance = new TAAppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Removing first means an activity appears once, and a re-added one moves to the top.
		activityStack.remove(activity);
		activityStack.add(activity);
	}

	/** 以类名登记界面 */
	public void addActivity(String name, Activity activity) {
		named.put(name, activity);
		addActivity(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
		// values().remove drops a single entry whose value is this activity, so one registered
		// under two names keeps its other entry.
		named.values().remove(activity);
	}

	/** 按类名找界面：先找登记的，再找栈里该类或其子类的 */
	public Activity getActivity(String className) {
		Activity activity = named.get(className);
		// A named entry that is finishing is passed over in favour of the stack search.
		if (activity != null && !activity.isFinishing()) {
			return activity;
		}
		// Searches from the newest activity down and climbs each class's superclass chain, so when
		// the stack holds a subclass of X, asking for X's name returns that instance; no match
		// gives null.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			for (Class<?> c = activityStack.get(i).getClass(); c != null; c = c.getSuperclass()) {
				if (c.getName().equals(className)) {
					return activityStack.get(i);
				}
			}
		}
		return null;
	}

	public Activity getLastActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because removeActivity edits the stack; only exact class matches
		// are finished, not subclasses.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				removeActivity(activity);
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
		named.clear();
	}

	/** 应用是否在后台 */
	public boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// Only the top task is checked; an empty task list counts as foreground.
		return !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
	}

	/** 退出车友圈子 */
	public void AppExit(Context context, boolean closeSession, boolean keepUser) {
		finishAllActivity();
		if (closeSession && Constants.sessionManager != null) {
			Constants.sessionManager.disconnect();
		}
	}

	/** 贵阳交警：忘记登录用户并断开，关闭车友圈子的界面，通知宿主回到它的登录页 */
	public void exitForGzjj(Context context) {
		// canRelogin is cleared before disconnecting; initApp is what sets it back to true. Both
		// the in-memory user and the saved "uservo" entry are reset before the broadcast goes out.
		SessionManager.canRelogin = false;
		BaseActivity.uservo = new UserVo();
		Constants.sharedProxy.remove("uservo").commit();
		if (Constants.sessionManager != null) {
			Constants.sessionManager.disconnect();
		}
		finishAllActivity();
		context.sendBroadcast(new Intent(KICKOUT_ACTION));
	}
}

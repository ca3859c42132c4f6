/*
 * Schedules a broadcast that repeats every minute, starting one minute out, and handles it with a
 * receiver registered on the application context. Each tick reconnects through the application's
 * initConnect, but only when relogin is allowed and the session is down. cancel stops the alarm
 * but leaves the receiver registered.
 */
package com.do1.minaim.activity.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.session.SessionManager;

/**
 * 每分钟检查一次会话：断了（又可自动登录）就重连并登录
 */
public class AlarmService {
	private static final String ACTION = "com.do1.minaim.SESSION_ALARM";
	private static final long INTERVAL = 60 * 1000;
	/** 正在运行的闹钟，没有为null */
	public static PendingIntent alarms;
	private static BroadcastReceiver receiver;
	private static Context app;

	public void runAlarm(Context context) {
		// The receiver is registered once per application context, so repeated calls only
		// reschedule.
		if (receiver == null || app != context.getApplicationContext()) {
			app = context.getApplicationContext();
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (SessionManager.canRelogin && !Constants.sessionManager.isConnect()) {
						((Constants) context.getApplicationContext()).initConnect();
					}
				}
			};
			app.registerReceiver(receiver, new IntentFilter(ACTION));
		}
		alarms = PendingIntent.getBroadcast(app, 0, new Intent(ACTION), 0);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake a sleeping device; an alarm due during sleep is delivered
		// when the device next wakes.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, alarms);
	}

	public void cancel() {
		if (alarms != null) {
			((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms);
			alarms = null;
		}
	}
}

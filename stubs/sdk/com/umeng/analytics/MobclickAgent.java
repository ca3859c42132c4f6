/*
 * Stand-in for Umeng's analytics agent (no served package). An analytics service only: the
 * calls the app makes are accepted and nothing is sent anywhere.
 */
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}

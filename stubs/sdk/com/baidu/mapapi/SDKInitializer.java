/*
 * Stand-in for Baidu's map SDK entry point (no served package; the map SDK is an online
 * renderer that can't be had here). initialize() only records the application context, from
 * which the POI search stand-in reads its server setting.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}

/*
 * Reads the installed app's versionName from the package manager and returns an empty string if
 * the lookup throws.
 */
package com.do1.minaim.parent.util;

import android.content.Context;

/**
 * 应用版本
 */
public class VersionUtil {

	public static String getAppVersionName(Context context) {
		// Any exception, including a null context, is caught below, so callers always get a
		// string.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}

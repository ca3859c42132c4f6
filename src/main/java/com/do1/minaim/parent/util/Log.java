/*
 * Thin wrapper over Android logging with a fixed tag, except in the two-argument e(String,
 * String).
 */
package com.do1.minaim.parent.util;

/**
 * 车友圈子的日志（标签minaim）
 */
public class Log {
	private static final String TAG = "minaim";

	public static void d(String msg) {
		// Concatenating with "" turns a null message into "null" instead of throwing.
		android.util.Log.d(TAG, "" + msg);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, "" + msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, "" + msg);
	}

	/**
	 * This overload uses the caller's tag instead of the fixed one.
	 */
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, "" + msg);
	}

	public static void e(String msg, Throwable e) {
		android.util.Log.e(TAG, "" + msg, e);
	}
}

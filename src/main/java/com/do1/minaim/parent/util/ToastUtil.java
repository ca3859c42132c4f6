/*
 * Shows a toast from any thread by posting it to the main looper. When no context is given it uses
 * the last activity from the app manager. The two short methods only pick the duration.
 */
package com.do1.minaim.parent.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.do1.minaim.apptool.TAAppManager;

/**
 * 提示：可在后台线程调用；没有context时用当前界面
 */
public class ToastUtil {

	public ToastUtil() {
	}

	public static void showShortMsg(Context context, String msg) {
		showMsg(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLongMsg(Context context, String msg) {
		showMsg(context, msg, Toast.LENGTH_LONG);
	}

	/**
	 * Does nothing when there is neither a passed context nor a last activity, or when msg is
	 * null. ctx and msg are final because the posted Runnable captures them and runs later on the
	 * main thread.
	 */
	public static void showMsg(Context context, final String msg, final int duration) {
		final Context ctx = context != null ? context : TAAppManager.getAppManager().getLastActivity();
		if (ctx == null || msg == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, duration).show();
			}
		});
	}
}

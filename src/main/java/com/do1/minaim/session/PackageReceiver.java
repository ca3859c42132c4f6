/*
 * Only logs the action and data string of each package broadcast it receives; it changes no state.
 */
package com.do1.minaim.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.do1.minaim.parent.util.Log;

/**
 * 应用安装、卸载的广播（启动页等旧版本卸载时用）
 */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(intent.getAction() + " " + intent.getDataString());
	}
}

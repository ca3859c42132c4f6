/*
 * Starts the long connection by handing off to the application object.
 */
package com.do1.minaim.server;

import android.content.Context;

import com.do1.minaim.apptool.Constants;

/**
 * 启动车友圈子的后台会话
 */
public class ServiceManager {
	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	/**
	 * Requires the application class to be Constants; any other application class throws
	 * ClassCastException here.
	 */
	public void startService() {
		((Constants) context.getApplicationContext()).initConnect();
	}
}

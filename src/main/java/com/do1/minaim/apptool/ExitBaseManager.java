/*
 * Closes the module by finishing its tracked screens and disconnecting the chat session through
 * the shared activity manager; subclasses add their own cleanup.
 */
package com.do1.minaim.apptool;

import android.content.Context;

/**
 * 退出车友圈子：宿主的ExitManager在此基础上清除自己的登录信息
 */
public class ExitBaseManager {
	protected Context context;

	public ExitBaseManager(Context context) {
		this.context = context;
	}

	/** 同一账号在别处登录：关闭车友圈子的界面和会话 */
	public void exitCarCircle() {
		TAAppManager.getAppManager().AppExit(context, true, false);
	}
}

package com.do1.minaim.session;

import android.content.Context;

/**
 * 车友圈子会话：登录用户和连接
 */
public class SessionManager {

	public static String appId;
	public static String defaultUserMobile;
	public static String defaultUserPwd;

	private Context context;

	public SessionManager(Context context) {
		this.context = context;
	}

	/** 退出车友圈子：忘记登录用户 */
	public void logout(Context context) {
		defaultUserMobile = null;
		defaultUserPwd = null;
	}
}

package com.do1.minaim.apptool;

import android.app.Application;

import com.do1.minaim.session.SessionManager;

/**
 * 车友圈子全局参数：由宿主应用（GyjjApplication）在启动时设置
 */
public class Constants extends Application {

	/** 服务器位置 */
	public int serverLocation;
	public String defaultPlay;
	public boolean showNodeContact;
	public String appType;
	public String appId;
	public String orgId;
	public String appName;
	/** 百度地图key */
	public String strKey;
	/** 被踢下线后是否回到车友圈子的登录页 */
	public boolean LOGIN_OUT_TO_LOGIN_ACTIVITY = true;

	public static SessionManager sessionManager;

	@Override
	public void onCreate() {
		super.onCreate();
		sessionManager = new SessionManager(this);
	}

	/** 以宿主保存的手机号和密码初始化车友圈子 */
	public void initApp() {
		if (sessionManager == null) {
			sessionManager = new SessionManager(this);
		}
	}
}

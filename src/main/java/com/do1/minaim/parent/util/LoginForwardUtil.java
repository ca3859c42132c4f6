/*
 * Picks the login screen class from Constants.appType.
 */
package com.do1.minaim.parent.util;

import com.do1.minaim.activity.LoginActivity;
import com.do1.minaim.activity.LoginIndexActivity;
import com.do1.minaim.apptool.Constants;

/**
 * 要登录时去哪个界面：appType为1时是登录方式选择，其余是短信验证码登录
 */
public class LoginForwardUtil {

	public static Object getLoginForwardClass(boolean clearTop) {
		// Only the exact string "1" selects LoginIndexActivity; null or any other value gives
		// LoginActivity.
		if ("1".equals(Constants.appType)) {
			return LoginIndexActivity.class;
		}
		return LoginActivity.class;
	}
}

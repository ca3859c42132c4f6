/*
 * Reads the device's own line number through the system telephony service, without the +86 prefix,
 * or null when it cannot be read.
 */
package com.do1.minaim.activity.safeLogin;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机卡信息
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 本机号码（去掉+86），读不到为null */
	public String getNativePhoneNumber() {
		try {
			String number = telephonyManager.getLine1Number();
			// replace drops every "+86" in the string; a SecurityException, such as a missing
			// phone-state permission, also yields null.
			return number == null ? null : number.replace("+86", "");
		} catch (SecurityException e) {
			return null;
		}
	}
}

/*
 * Turns a date string into display text.
 */
package com.do1.minaim.apptool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期显示
 */
public class DateUtil {

	/** 日期文字：null为现在 */
	public static String getDatestr(String date) {
		if (date == null) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		}
		// Keeps at most the first 16 characters, so "yyyy-MM-dd HH:mm:ss" loses ":ss"; shorter
		// strings pass unchanged.
		return date.length() > 16 ? date.substring(0, 16) : date;
	}
}

/*
 * Checks text input: blank strings, 11-digit mobile numbers starting with 1, and full http or
 * https addresses.
 */
package com.do1.minaim.apptool;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidUtil {

	public static boolean isNullOrEmpty(String s) {
		// Whitespace-only text counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/** 11位手机号 */
	public static boolean isMoble(String mobile) {
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile.trim());
	}

	/** 完整的网址（http://或https://开头） */
	public static boolean isComplete(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}
}

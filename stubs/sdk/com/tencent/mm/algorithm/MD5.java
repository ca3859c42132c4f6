/*
 * Stand-in for Tencent's com.tencent.mm.algorithm.MD5, which no registry serves: the MD5 of a
 * string's UTF-8 bytes as 32 lower-case hex digits, null when it cannot be made.
 */
package com.tencent.mm.algorithm;

import java.security.MessageDigest;

public class MD5 {

	public static String getMD5(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

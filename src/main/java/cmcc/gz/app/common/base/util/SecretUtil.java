/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 uppercase hex characters.
 */
package cmcc.gz.app.common.base.util;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class SecretUtil {

	/** MD5，32位十六进制大写 */
	public static String encryptByMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask gives the unsigned value 0–255, so byte -1 prints as FF.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

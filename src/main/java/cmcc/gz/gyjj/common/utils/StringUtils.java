/*
 * Tests that a string is neither null nor zero-length.
 */
package cmcc.gz.gyjj.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 不为null且不是空串 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}

/*
 * Thin wrapper delegating to android.util.Base64, so flags take that class's values, such as
 * DEFAULT or NO_WRAP.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

/**
 * Base64编解码(使用Android自带的实现)
 */
public class Base64 {

	public static byte[] encode(byte[] input, int flags) {
		return android.util.Base64.encode(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}
}

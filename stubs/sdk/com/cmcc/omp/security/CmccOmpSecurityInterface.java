/*
 * Stand-in for the China Mobile open platform's signed-call gateway (no package is served). The
 * platform cannot be reached from here, so every call is refused: errorCode is not 0 and there is
 * no respBody, and nothing passes an activation or validation check.
 */
package com.cmcc.omp.security;

import java.util.Hashtable;

public class CmccOmpSecurityInterface {

	public static Hashtable EnablerCalling(String url, String appId, String appKey, String method,
			Hashtable headers, byte[] body) {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		result.put("errorCode", Integer.valueOf(-1));
		return result;
	}
}

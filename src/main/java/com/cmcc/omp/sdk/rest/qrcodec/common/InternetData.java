/*
 * Result of an online code check: a URL and the server status.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import com.cmcc.omp.sdk.rest.qrcodec.net.Status;

/**
 * 在线验码的结果
 */
public class InternetData {
	public String url;
	public Status status;
}

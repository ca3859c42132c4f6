/*
 * One scan record: phone number, scanned code and time, all strings.
 */
package com.cmcc.omp.sdk.rest.qrcodec.data;

/**
 * 扫码记录
 */
public class BarcodeLog {
	public String mobile;
	public String barcode;
	public String time;
}

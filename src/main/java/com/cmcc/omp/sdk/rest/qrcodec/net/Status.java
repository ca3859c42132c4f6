/*
 * Server status as code and text in two naming styles, plus further reply fields.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

/**
 * 服务器返回的状态
 */
public class Status {
	public int code;
	public String text;

	public int StatusCode;
	public String StatusText;
	public String TransactionID;
	public String PicData;
	public String AssistNumber;
}

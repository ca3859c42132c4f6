/*
 * Stand-in for do1's dqdp Android library (cn.com.do1.dqdp.android.common), which no registry
 * serves: the request kinds HttpHelper.callHttp takes.
 */
package cn.com.do1.dqdp.android.common;

public enum HttpMethodType {
	POST,
	/** multipart form: File values are sent as file parts */
	FILE
}

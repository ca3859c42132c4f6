/*
 * Stand-in for do1's dqdp Android library (cn.com.do1.dqdp.android.common), which no registry
 * serves: thrown when the server answers with a status other than 200.
 */
package cn.com.do1.dqdp.android.common;

public class HttpResponseCodeException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpResponseCodeException(int code) {
		super("HTTP " + code);
	}
}

/*
 * Stand-in for afinal's AjaxCallBack (afinal is not served by any registry): what FinalHttp hands
 * the reply to. Only the members the app calls.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}
}

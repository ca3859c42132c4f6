/*
 * Thin wrappers that start the system SMS composer or the phone dialer through implicit intents.
 */
package com.do1.minaim.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 发短信、打电话
 */
public class CallUtil {

	/** 打开短信编辑，numbers以分号隔开 */
	public static void sendsms(Context context, String numbers, String body) {
		// Numbers go into the smsto: URI unchanged, so they must arrive already joined, as in
		// Wechat's "a;b;".
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	/** direct为true直接拨出，否则打开拨号盘 */
	public static void call(Context context, String tel, boolean direct) {
		// ACTION_CALL dials at once and needs the CALL_PHONE permission; ACTION_DIAL only fills in
		// the dialer.
		Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		context.startActivity(intent);
	}
}

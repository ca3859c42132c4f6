package com.do1.minaim.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话、发短信（交给系统的拨号和短信界面）
 */
public class CallUtil {

	/** numbers以“;”分隔 */
	public static void sendsms(Context context, String numbers, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	/** direct为true时直接拨出，否则打开拨号盘 */
	public static void call(Context context, String tel, boolean direct) {
		context.startActivity(new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}
}

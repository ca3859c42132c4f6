/*
 * Watches the SMS store and, on each change, reads the body of the newest inbox message and sends
 * the first digit run it finds to a Handler.
 */
package com.do1.minaim.activity.safeLogin.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出最新一条里的验证码（4到6位数字），以消息的obj交给handler
 */
public class SMSContentObserver extends ContentObserver {
	private Context context;
	private Handler handler;

	public SMSContentObserver(Context context, Handler handler) {
		// Passing the handler to super makes onChange run on that handler's thread.
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" },
					null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// The pattern has no word boundaries: find takes the first run of four or more
				// digits and keeps up to six, so "12345678" yields "123456", and a body with only
				// shorter runs sends nothing.
				Matcher m = Pattern.compile("(\\d{4,6})").matcher(cursor.getString(0));
				if (m.find()) {
					handler.sendMessage(Message.obtain(handler, 0, m.group(1)));
				}
			}
		} catch (Exception e) {
			// 没有读短信的权限
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

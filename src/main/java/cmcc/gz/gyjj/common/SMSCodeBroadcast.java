/*
 * Receives SMS broadcasts, rebuilds the full message text from its PDU parts, and passes it to the
 * AfterReceive callback supplied at construction.
 */
package cmcc.gz.gyjj.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * 接收短信验证码：把收到的短信内容交给AfterReceive自动填写
 */
public class SMSCodeBroadcast extends BroadcastReceiver {

	public interface AfterReceive {
		void autoFill(String smsText);
	}

	private Context context;
	private AfterReceive afterReceive;

	public SMSCodeBroadcast(Context context, AfterReceive afterReceive) {
		this.context = context;
		this.afterReceive = afterReceive;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Broadcasts without a pdus extra are ignored.
		if (bundle == null || bundle.get("pdus") == null) {
			return;
		}
		// 一条长短信可能分成多段
		StringBuilder body = new StringBuilder();
		for (Object pdu : (Object[]) bundle.get("pdus")) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			// Parts that fail to parse or have no body are skipped.
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		// The callback runs only when at least one part produced text.
		if (body.length() > 0) {
			afterReceive.autoFill(body.toString());
		}
	}
}

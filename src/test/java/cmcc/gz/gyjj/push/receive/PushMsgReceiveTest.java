/*
 * Sends push broadcasts to the app and reads the notifications they post. The number at the end of
 * a message becomes the notification id and picks the screen that the notification opens. The
 * stored plate or the message text is passed on as an extra.
 */
package cmcc.gz.gyjj.push.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxActivity;
import cmcc.gz.gyjj.yhcx.ui.activity.YhcxActivity;

@RunWith(RobolectricTestRunner.class)
public class PushMsgReceiveTest {

	/** A push becomes a notification, by its code, that opens the violations or the lottery lookup; other text is dropped. */
	@Test
	public void pushBecomesANotificationByItsCode() {
		Application app = RuntimeEnvironment.getApplication();
		// The stored plate is what the violations notification hands on as wfcx_cph.
		SharedPreferencesUtils.setValue("carno", "贵A12345");
		SharedPreferencesUtils.setValue("engineno", "LJ465Q3A123456");
		push("{\"message\":\"您的车辆有1条新的违法记录8001\"}");
		push("{\"message\":\"恭喜您摇号中签8005\"}");
		// Not JSON, so no notification is posted, even with a code at its end.
		push("不是推送消息8006");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent violations = opened(shadowOf(manager).getNotification(8001));
		assertEquals(WfcxActivity.class.getName(), violations.getComponent().getClassName());
		assertEquals("贵A12345", violations.getStringExtra("wfcx_cph"));
		Intent lottery = opened(shadowOf(manager).getNotification(8005));
		assertEquals(YhcxActivity.class.getName(), lottery.getComponent().getClassName());
		// The content extra is the message with its trailing code removed.
		assertEquals("恭喜您摇号中签", lottery.getStringExtra("content"));
		assertNull(shadowOf(manager).getNotification(8006));
	}

	private void push(String message) {
		Intent push = new Intent("cmcc.gz.gyjj.push.MESSAGE");
		push.putExtra("message", message);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Runs the receiver before the next push is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the intent that the notification's pending intent would start.
	 */
	private Intent opened(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}
}

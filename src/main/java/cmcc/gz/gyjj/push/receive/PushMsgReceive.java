/*
 * Turns a push broadcast into a system notification. onReceive reads the "message" extra, which
 * holds a JSON object. doString takes that object's own "message" field and splits it: the last
 * four characters become the type code and the rest becomes the body text. sendNotification then
 * matches the code to a target activity and title, and posts a notification that opens that
 * activity. The two methods share state only through the message, code and content fields, so
 * doString must run before sendNotification on each broadcast.
 */
package cmcc.gz.gyjj.push.receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.push.ui.activity.AuditNoticeActivity;
import cmcc.gz.gyjj.push.ui.activity.EmergencyInformationActivity;
import cmcc.gz.gyjj.push.ui.activity.NotificationActivity;
import cmcc.gz.gyjj.push.ui.activity.ReplacementNoticeActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxActivity;
import cmcc.gz.gyjj.yhcx.ui.activity.YhcxActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgReceive extends BroadcastReceiver{

	/**
	 * The type codes that doString expects as the four-character suffix of the pushed text;
	 * sendNotification matches against them one by one.
	 */
	public static String WFJL = "8001";			//违法记录
	public static String JZHZ = "8002";			//驾照换证
	public static String CLNS = "8003";			//车辆年审
	public static String CLXH = "8004";			//车辆限行
	public static String YHZQ = "8005";			//摇号中签
	public static String TSXX = "8006";			//临时信息

	/**
	 * Per-broadcast parse results: doString overwrites all three fields, and code or content stay
	 * null when the payload is rejected.
	 */
	private String message ;
	private String code;
	private String content;

	/**
	 * A notification is posted only when doString produced a code; codes outside the six known
	 * types are dropped later, in sendNotification.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.d("pushmsg", "--------------------------------" + intent.getStringExtra("message"));
		message = intent.getStringExtra("message");
		doString();
		if(code != null){
			sendNotification(context);
		}
	}

	/**
	 * code类型
	 * 8001	WFJL	违法记录
	   8002	JZHZ	驾照换证
	   8003	CLNS	车辆年审
	   8004	CLXH	车辆限行
	   8005	YHZQ    摇号中签
	   8006 TSXX    临时信息
	 */
	private void doString(){
		// This local shadows the content field; the field is only assigned after the split below.
		String content  = "";
		try {
			JSONObject json = new JSONObject(message);
			content = json.getString("message");
		} catch (JSONException e) {
			// A non-JSON payload, or a JSON object with no "message" key, throws here and clears
			// the state, so no notification is shown.
			message = null;		//若不是json数据，不显示通知
			this.content = null;
			this.code = null;
			return;
		}
		message = content;
		// Example: "您有3条违法记录8001" gives content "您有3条违法记录" and code "8001". A text of exactly four
		// characters gives an empty body.
		if(message == null || message.length() < 4){		//若格式不规律，不显示通知
			this.content = null;
			this.code = null;
		}else{
			this.content = message.substring(0, message.length()-4);
			this.code = message.substring(message.length()-4, message.length());
		}
	}

	/**
	 * 判断code类型发出通知
	 * @param context
	 */
	private void sendNotification(Context context) {
		// Builds one activity intent per known code. WFJL passes the stored "carno" and "engineno"
		// values instead of the pushed text.
		Intent intent;
		String title;

		if(code.equals(WFJL)){
			intent = new Intent(context, WfcxActivity.class);
			intent.putExtra("wfcx_cph", SharedPreferencesUtils.getStringValue("carno"));
			intent.putExtra("wfcx_fdj", SharedPreferencesUtils.getStringValue("engineno"));
			title = "违法记录条数提醒";
		}else if(code.equals(JZHZ)){
			intent = new Intent(context, ReplacementNoticeActivity.class);
			intent.putExtra("content", content);
			title = "驾照到期换证提醒";
		}else if(code.equals(CLNS)){
			intent = new Intent(context, AuditNoticeActivity.class);
			intent.putExtra("content", content);
			title = "车辆年审到期提醒";
		}else if(code.equals(CLXH)){
			intent = new Intent(context, NotificationActivity.class);
			intent.putExtra("content", content);
			title = "车辆限行提醒";
		}else if(code.equals(YHZQ)){
			intent = new Intent(context, YhcxActivity.class);
			intent.putExtra("content", content);
			title = "摇号中签提醒";
		}else if(code.equals(TSXX)){
			intent = new Intent(context, EmergencyInformationActivity.class);
			intent.putExtra("content", content);
			title = "临时推送信息";
		}else{
			return;
		}

		Notification notification = new Notification(
				R.drawable.ic_update, title, System.currentTimeMillis());

		// Needed because the activity is started from a receiver context rather than from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.defaults = Notification.DEFAULT_ALL;

		// The numeric code, for example 8001, serves as both the PendingIntent request code and
		// the notification id. A new push of the same type therefore replaces the earlier
		// notification, and FLAG_UPDATE_CURRENT refreshes the extras.
		int requestCode = 0;				//Pending请求码
		try {
			requestCode = Integer.parseInt(code);
		} catch (NumberFormatException e) {}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, content, pendingIntent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is removed once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(requestCode, notification);
	}
}

/*
 * Must be created on a thread with a Looper, because its Handler binds there. The version check
 * runs on a new thread and reaches the UI only through that Handler. When startUpdate gets
 * RemoteViews, AutoUpdateDialog receives a Handler subclass instead. That subclass mirrors each of
 * the dialog's progress runnables into one status-bar notification before running it normally.
 */
package cmcc.gz.app.common.base.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import java.net.URL;

import cmcc.gz.app.common.base.R;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cn.elromex.common.Net_Util;
import cn.elromex.notice.AutoUpdateDialog;
import cn.elromex.notice.AutoUpdateParameter;

/**
 * 在线更新: 读服务器上的版本文件(app.properties的http_url_update_check), 有新版本时由
 * cn.elromex.notice.AutoUpdateDialog提示、下载(http_url_update_apk)并打开安装。
 * mode 0 启动时自动检查, 没有新版本不提示; mode 1 用户点击检查, 没有新版本或检查失败时提示。
 */
public class OnlineUpdateUtil {

	private static final String APP_PROPERTIES = "app.properties";
	private static final int NOTIFY_ID = 1001;

	private Activity activity;
	private int mode;
	private Handler handler = new Handler();

	public OnlineUpdateUtil(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public void startUpdate(String curVersionNum) {
		// Passing no RemoteViews means progress shows only in the dialog.
		startUpdate(curVersionNum, null, 0, 0, 0, 0);
	}

	/**
	 * 下载进度除了AutoUpdateDialog的进度框, 还显示在通知栏(remoteViews中的图标、百分比和进度条)
	 */
	public void startUpdate(final String curVersionNum, final RemoteViews remoteViews, final int iconRes, final int iconViewId,
			final int progressTextId, final int progressBarId) {
		Handler dialogHandler = handler;
		if (remoteViews != null) {
			dialogHandler = new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					if (msg.getCallback() instanceof AutoUpdateDialog.Runnable_ProgressDialog) {
						Net_Util.DLInfo info = ((AutoUpdateDialog.Runnable_ProgressDialog) msg.getCallback()).getDlInfo();
						// 100L makes the product long arithmetic, so 30,000,000 * 100 does not
						// overflow; 1,500,000 of 3,000,000 bytes gives 50, and a zero length shows
						// 0.
						int percent = info.fileLen > 0 ? (int) (info.dlSize * 100L / info.fileLen) : 0;
						remoteViews.setImageViewResource(iconViewId, iconRes);
						remoteViews.setTextViewText(progressTextId, percent + "%");
						remoteViews.setProgressBar(progressBarId, 100, percent, false);
						Notification notification = new Notification(iconRes, activity.getString(R.string.au_pd_title), System.currentTimeMillis());
						notification.contentView = remoteViews;
						// Below 100 the notification is ongoing and cannot be swiped away; at 100
						// it clears when tapped, and reusing NOTIFY_ID replaces the previous one.
						notification.flags |= percent < 100 ? Notification.FLAG_ONGOING_EVENT : Notification.FLAG_AUTO_CANCEL;
						((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
					}
					// The message is still dispatched, so the dialog's own progress runnable runs.
					super.dispatchMessage(msg);
				}
			};
		}
		final AutoUpdateDialog dialog;
		try {
			String remote = AndroidUtils.getRemoteUrl();
			AutoUpdateParameter parameter = new AutoUpdateParameter(
					new URL(remote + PropertyUtil.getPropertyValue(APP_PROPERTIES, "http_url_update_apk", "/app/gyjj.apk")),
					new URL(remote + PropertyUtil.getPropertyValue(APP_PROPERTIES, "http_url_update_check", "/app/gyjj_version.txt")),
					AndroidUtils.getRootDirPath() + "update");
			dialog = new AutoUpdateDialog(parameter, activity, dialogHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					AutoUpdateDialog.Vo_VerInfo verInfo = dialog.check();
					// A non-numeric curVersionNum throws NumberFormatException, which is reported
					// like a failed check.
					if (verInfo != null && verInfo.ver > Integer.parseInt(curVersionNum)) {
						dialog.show(false, false);
					} else {
						tell(R.string.update_none);
					}
				} catch (Exception e) {
					e.printStackTrace();
					tell(R.string.update_fail);
				}
			}
		}).start();
	}

	private void tell(final int textId) {
		// Mode 0 stays silent; the toast is posted to the Handler because this method runs on the
		// check thread.
		if (mode != 1) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				ToastUtil.showShortToast(activity, activity.getString(textId));
			}
		});
	}
}

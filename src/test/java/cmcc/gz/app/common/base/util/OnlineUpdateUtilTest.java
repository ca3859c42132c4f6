/*
 * Robolectric test of OnlineUpdateUtil's start-up check against the test backend's appVersion row.
 * It first runs with the stored version unchanged and expects no toast and no dialog. It then
 * raises the backend version, accepts the dialog and checks that the download progress in the
 * notification reaches 100%. The row is restored afterwards because the backend table is shared.
 */
package cmcc.gz.app.common.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class OnlineUpdateUtilTest {

	/** The automatic check at start (mode 0, as the main screen calls it) says nothing without a newer version. */
	@Test
	public void checkAtStartIsSilentWithoutNewerVersionAndShowsDownloadInNotification() throws Exception {
		JSONObject version = TestSupport.backend().table("appVersion").get(0);
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		new OnlineUpdateUtil(activity, 0).startUpdate("1", remoteViews(activity), R.drawable.ic_update, R.id.IconIV, R.id.progressTv, R.id.progressBar);
		// The check runs off the main thread; the sleep gives it time, and idling the main looper
		// runs anything it posted before the assertions.
		Thread.sleep(500);
		shadowOf(activity.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Changes the shared backend row so the second check sees a newer version.
		version.put("versionCode", 2).put("versionName", "1.1");
		try {
			new OnlineUpdateUtil(activity, 0).startUpdate("1", remoteViews(activity), R.drawable.ic_update, R.id.IconIV, R.id.progressTv, R.id.progressBar);
			TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			// Reads the first notification and inflates its RemoteViews to check the progress text
			// shown.
			Notification notification = shadowOf(manager).getAllNotifications().get(0);
			View shown = notification.contentView.apply(activity, null);
			assertEquals("100%", ((TextView) shown.findViewById(R.id.progressTv)).getText().toString());
		} finally {
			// Restored in finally so other tests see the original version even if an assertion
			// fails.
			version.put("versionCode", 1).put("versionName", "1.0");
		}
	}

	/**
	 * Notification layout handed to OnlineUpdateUtil; the ids passed with it must exist in this
	 * layout.
	 */
	private static RemoteViews remoteViews(Activity activity) {
		return new RemoteViews(activity.getPackageName(), R.layout.setting_update_notification);
	}
}

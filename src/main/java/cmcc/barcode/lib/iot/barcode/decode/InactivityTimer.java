/*
 * Keeps one delayed finish() posted; onActivity and onResume cancel and repost it so the countdown
 * restarts, while onPause and shutdown cancel it without reposting.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.app.Activity;
import android.os.Handler;

/**
 * 一段时间(5分钟)没有扫到条码时关闭扫描界面, 以免相机一直开着耗电
 */
final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	/**
	 * Bound to the Looper of the thread that creates the timer.
	 */
	private final Handler handler = new Handler();
	private final Runnable finisher;

	InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	void onPause() {
		handler.removeCallbacks(finisher);
	}

	void onResume() {
		onActivity();
	}

	void shutdown() {
		handler.removeCallbacks(finisher);
	}
}

/*
 * Simulates a finger drag on a pull-to-refresh list, then blocks until the refresh it started has
 * finished. While it waits it runs the main looper, because background results are posted there.
 * It throws if the drag starts no refresh or if the refresh lasts longer than ten seconds of real
 * time.
 */
package cmcc.gz.gyjj;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** For tests: drags a pull-to-refresh list (dy > 0 pulls down, dy < 0 pulls up) and waits until its refresh is over. */
public class TestPull {

	public static void pull(PullToRefreshListView list, float dy) throws Exception {
		long t = SystemClock.uptimeMillis();
		// The drag starts at mid-height, x=10, and moves in ten equal steps 10 ms apart. With
		// dy=300 on an 800-pixel list it runs from y=400 to y=700.
		float y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y + dy, 0));
		// Checked right after ACTION_UP, so a drag that did not reach the refresh threshold fails
		// here.
		if (!list.isRefreshing()) {
			throw new AssertionError("the pull started no refresh");
		}
		long end = System.currentTimeMillis() + 10000;
		// Each pass advances the looper by 100 ms and then sleeps 20 ms of real time, so worker
		// threads get time to post their results.
		while (list.isRefreshing()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}

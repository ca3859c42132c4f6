package cmcc.gz.gyjj;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;

import gyjj.backend.Backend;

/** Shared by the tests: the backend stand-in and waiting for the app's background work. */
public class TestSupport {

	public static Backend backend() {
		return Backend.start();
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}

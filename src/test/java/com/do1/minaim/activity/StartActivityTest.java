/*
 * Leaves a crash-log file path in the shared preferences, then starts StartActivity and advances
 * the main looper in steps until it starts the guide activity. It then checks that the backend's
 * imErrorReports table received exactly one report holding the file's text.
 */
package com.do1.minaim.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;

import cmcc.gz.gyjj.TestSupport;
import gyjj.backend.Backend;

import com.do1.minaim.activity.guide.SwitchViewDemoActivity;
import com.do1.minaim.apptool.Constants;

/** The chat module's own splash: start picture, update check, the guide on the first start; a crash log is sent once. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void splashChecksTheVersionThenShowsTheGuide() throws Exception {
		Backend backend = TestSupport.backend();
		// a crash log left by the last run is sent once
		File log = File.createTempFile("error", ".txt");
		Files.write(log.toPath(), "NullPointerException at IndexActivity".getBytes("UTF-8"));
		// The log's path is stored under errorReport and committed before the activity is built,
		// so StartActivity can find it when it is created.
		Constants.sharedProxy.putString("errorReport", log.getAbsolutePath());
		Constants.sharedProxy.commit();
		final StartActivity start = Robolectric.buildActivity(StartActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)).setup().get();
		TestSupport.waitFor(() -> {
			// Each poll moves the main looper 500 ms ahead, so delayed splash steps run while
			// background work such as the update check finishes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(start).peekNextStartedActivity() != null;
		});
		assertEquals(SwitchViewDemoActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		TestSupport.waitFor(() -> !backend.table("imErrorReports").isEmpty());
		// Waiting a little longer gives a second send time to arrive, so the size check of 1 shows
		// the report was sent only once.
		Thread.sleep(300);
		assertEquals(1, backend.table("imErrorReports").size());
		assertEquals("NullPointerException at IndexActivity", backend.table("imErrorReports").get(0).getString("reportContent"));
	}
}

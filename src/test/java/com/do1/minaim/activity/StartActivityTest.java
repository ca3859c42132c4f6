package com.do1.minaim.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;

import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.activity.guide.SwitchViewDemoActivity;

/** The chat module's own splash: start picture, update check, then the guide on the first start. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void splashChecksTheVersionThenShowsTheGuide() throws Exception {
		TestSupport.backend();
		final StartActivity start = Robolectric.buildActivity(StartActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)).setup().get();
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(start).peekNextStartedActivity() != null;
		});
		assertEquals(SwitchViewDemoActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}

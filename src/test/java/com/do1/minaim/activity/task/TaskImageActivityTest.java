/*
 * Opens TaskImageActivity with a target id and one image URL on the local backend port. It checks
 * that the pager has exactly one page and that the title is set. After advancing the main looper
 * by one second, it checks that the progress cover has been hidden.
 */
package com.do1.minaim.activity.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.do1.minaim.R;

@RunWith(RobolectricTestRunner.class)
public class TaskImageActivityTest {

	/** A favourite's picture opens full screen, one page, and the loading cover goes away. */
	@Test
	public void showsTheClickedPicture() throws Exception {
		// Port 18080 is Backend.PORT; a path with no route is served from the backend's uploads
		// folder, and if no such file exists the reply is a 404.
		Intent intent = new Intent().putExtra("targetId", "f2").putExtra("clickImgurl", "http://127.0.0.1:18080/upload/a.jpg");
		TaskImageActivity image = Robolectric.buildActivity(TaskImageActivity.class, intent).setup().get();
		// One clicked URL gives one page; the adapter count is read straight after setup, with no
		// waiting.
		assertEquals(1, ((ViewPager) image.findViewById(R.id.hackyviewpager)).getAdapter().getCount());
		assertEquals("查看图片", ((TextView) image.findViewById(R.id.centerTitle)).getText().toString());
		// Robolectric's paused main looper runs delayed tasks only when the test moves its clock.
		// Without this one-second advance, a hide posted with a delay would still be pending at
		// the check below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, image.findViewById(R.id.progressLayout).getVisibility());
	}
}

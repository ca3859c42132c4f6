/*
 * Robolectric tests of video study. From today's learning screen the first lesson is opened, its
 * media info is registered with ShadowMediaPlayer for the lesson's path, and play is pressed. A
 * verification-code dialog then interrupts playback: a wrong code toasts, the right code resumes
 * the lesson to its end and marks it studied, a stream error leaves it unstudied, and an
 * unanswered code ends in a play-state alert that closes the screen. Time passes by idling the
 * main looper for set durations instead of waiting in real time.
 */
package cmcc.gz.gyjj.zxxx.activity;

import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.zxxx.activity.bean.VideoInfo;

@RunWith(RobolectricTestRunner.class)
public class VideoStudyActivityTest {

	/**
	 * The licence whose learner and study record these tests use.
	 */
	static final String DRIVE = "520102199001010044";

	/** From today's learning screen, the first lesson playing until its verification code pops up. */
	VideoStudyActivity playFirstLesson() throws Exception {
		// MediaInfo(3000, 0) gives a 3000 ms duration with no preparation delay.
		VideoStudyActivity video = startFirstLesson(new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The code dialog is a CustomDialog, so waiting on its type tells it apart from the alert
		// shown before playback.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		return video;
	}

	/** From today's learning screen, the first lesson (the media given) with its play button tapped. */
	VideoStudyActivity startFirstLesson(ShadowMediaPlayer.MediaInfo media) throws Exception {
		LearningTestSupport.loggedIn(DRIVE, "13800000004");
		final OnlineLearningMainActivity main = Robolectric.buildActivity(OnlineLearningMainActivity.class).setup().get();
		waitFor(() -> Utils.getVideInfos(DRIVE, main) != null);
		// The video icon in the second row opens the first lesson once its alert is confirmed.
		main.findViewById(R.id.layout_ly_ll2).findViewById(R.id.ctl_iv_video).performClick();
		LearningTestSupport.ok(ShadowAlertDialog.getLatestAlertDialog());
		Intent intent = shadowOf(main).getNextStartedActivity();
		// the stand-in's lesson file is 3 s long
		String path = ((VideoInfo) intent.getSerializableExtra("video_info")).getPath();
		// The media info is keyed by the data source the player will get, built from the path
		// carried in the intent, so the shadow player knows this source's duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(path)), media);

		VideoStudyActivity video = Robolectric.buildActivity(VideoStudyActivity.class, intent).setup().get();
		// Pressing play starts the shadow player; playFirstLesson then waits for the code dialog
		// during playback.
		video.findViewById(R.id.facePlay).performClick();
		return video;
	}

	@Test
	public void lessonIsStudiedWhenTheCodeIsAnswered() throws Exception {
		VideoStudyActivity video = playFirstLesson();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.input_code);
		input.setText("x");
		dialog.findViewById(R.id.submit).performClick();
		assertEquals("输入验证码不对", ShadowToast.getTextOfLatestToast());

		StringBuilder code = new StringBuilder();
		// checkNum holds the digits the dialog expects, and joined in order they form the right
		// code.
		for (int num : video.checkNum) {
			code.append(num);
		}
		input.setText(code);
		// the right code resumes the lesson, which then plays to its end
		dialog.findViewById(R.id.submit).performClick();
		// Four seconds of looper time cover the rest of the 3000 ms lesson after it resumes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		// Index 0 is the first lesson.
		assertTrue(Utils.isVideoStudy(video, 0));
		assertEquals("是否看下一个视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void aLessonBrokenOffByAStreamErrorIsNotStudied() throws Exception {
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(3000, 0);
		// The error fires at 500 ms, well before the 3000 ms end, and four seconds of idling give
		// it and its handling time to run.
		media.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		VideoStudyActivity video = startFirstLesson(media);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		assertFalse(Utils.isVideoStudy(video, 0));
	}

	@Test
	public void unansweredCodeStopsTheLesson() throws Exception {
		VideoStudyActivity video = playFirstLesson();
		// 62 seconds of looper time pass with the code dialog left open, after which the screen
		// shows its play-state alert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
		assertEquals("播放状态", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		LearningTestSupport.ok(ShadowAlertDialog.getLatestAlertDialog());

		// Confirming that alert finishes the screen, and the lesson stays unstudied.
		assertTrue(video.isFinishing());
		assertFalse(Utils.isVideoStudy(video, 0));
	}
}

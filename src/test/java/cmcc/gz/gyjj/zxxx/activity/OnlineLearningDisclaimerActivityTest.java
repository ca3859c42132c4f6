/*
 * Robolectric tests of the learning disclaimer: confirming without ticking the checkbox shows a
 * refusal dialog and starts nothing, while confirming with it ticked finishes the screen and
 * starts either today's learning screen or, for a learner with seven study days, the exam
 * reservation. The first test then opens the learning screen and checks that it fetched two videos
 * and shows the licence, the phone, an empty progress bar out of 7 and unstudied lessons. Which
 * path is taken depends on the learner the test backend holds for each licence number.
 */
package cmcc.gz.gyjj.zxxx.activity;

import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cmcc.gz.gyjj.R;

@RunWith(RobolectricTestRunner.class)
public class OnlineLearningDisclaimerActivityTest {

	@Test
	public void acceptedDisclaimerOpensTodaysLearning() throws Exception {
		LearningTestSupport.loggedIn("520102198501010011", "13800000001");
		final OnlineLearningDisclaimerActivity disclaimer = Robolectric.buildActivity(OnlineLearningDisclaimerActivity.class)
				.setup().get();
		// This confirm comes before the checkbox is ticked and must be refused with a dialog.
		disclaimer.findViewById(R.id.ctl_tv_confirm).performClick();
		assertEquals("由于您不同意此声明，将不能进行在线学习，谢谢您的参与!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Null means the refusal started no activity.
		assertNull(shadowOf(disclaimer).getNextStartedActivity());

		((CheckBox) disclaimer.findViewById(R.id.ctl_chk_disclaimer)).setChecked(true);
		disclaimer.findViewById(R.id.ctl_tv_confirm).performClick();
		waitFor(() -> disclaimer.isFinishing());
		Intent intent = shadowOf(disclaimer).getNextStartedActivity();
		assertEquals(OnlineLearningMainActivity.class.getName(), intent.getComponent().getClassName());

		OnlineLearningMainActivity main = Robolectric.buildActivity(OnlineLearningMainActivity.class, intent).setup().get();
		// The video list is fetched in the background, so the wait ends once Utils returns a list
		// for this licence.
		waitFor(() -> Utils.getVideInfos("520102198501010011", RuntimeEnvironment.getApplication()) != null);
		assertEquals(2, Utils.getVideInfos("520102198501010011", main).size());
		assertEquals("驾驶证号：520102198501010011", text(main.getWindow().getDecorView(), R.id.ctl_tv_driving_no));
		assertEquals("手机号码：13800000001", text(main.getWindow().getDecorView(), R.id.ctl_tv_pass_no));
		MyProgress progress = (MyProgress) main.findViewById(R.id.progressBar1);
		assertEquals(0, progress.getProgress());
		// A maximum of 7 matches the seven study days after which the second test is sent to the
		// reservation instead.
		assertEquals(7, progress.getMax());
		// Both lesson rows use the same state id, so each is looked up inside its own row layout.
		assertEquals("未学习", text(main.findViewById(R.id.layout_ly_ll2), R.id.ctl_tv_state));
		assertEquals("未学习", text(main.findViewById(R.id.layout_ly_ll3), R.id.ctl_tv_state));
		assertEquals("今日学习未完成", text(main.getWindow().getDecorView(), R.id.ctl_tv_answered_no));
	}

	@Test
	public void afterSevenStudyDaysTheDisclaimerLeadsToTheReservation() throws Exception {
		// This licence's learner already has seven study days, so the same confirm leads to the
		// reservation.
		LearningTestSupport.loggedIn("520102198001010022", "13800000002");
		final OnlineLearningDisclaimerActivity disclaimer = Robolectric.buildActivity(OnlineLearningDisclaimerActivity.class)
				.setup().get();
		((CheckBox) disclaimer.findViewById(R.id.ctl_chk_disclaimer)).setChecked(true);
		disclaimer.findViewById(R.id.ctl_tv_confirm).performClick();
		waitFor(() -> disclaimer.isFinishing());

		assertEquals(OnlineLearningReservationActivity.class.getName(),
				shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
		assertEquals("您已完成7天的学习，请预约考试", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Looks the view up under a given parent, so rows that reuse one id can be told apart.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

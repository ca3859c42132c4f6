/*
 * Robolectric tests of the practice exam: after a learner logs in, the exam screen fetches five
 * questions into a view pager, answer clicks give right-or-wrong feedback, previous and next move
 * between pages keeping earlier choices, and submit stores the paper in the test backend and
 * finishes the screen. A second test stops the backend so the question fetch fails and checks the
 * screen closes once its dialog is gone. The helpers find a question's page by the number that
 * starts its subject text rather than by child index.
 */
package cmcc.gz.gyjj.zxxx.activity;

import static cmcc.gz.gyjj.TestSupport.backend;
import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.controller.Controller;
import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

	static final String DRIVE = "520102199201010055";
	/**
	 * The activity under test, set by each test and read by every helper.
	 */
	ExamActivity exam;

	@Test
	public void practicePaperIsAnsweredAndSubmitted() throws Exception {
		LearningTestSupport.loggedIn(DRIVE, "13800000005");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("jszid", DRIVE);
		exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		final ViewPager pager = (ViewPager) exam.findViewById(R.id.viewpager);
		// Waits until the adapter is set and the first question's page exists as a pager child.
		waitFor(() -> pager.getAdapter() != null && page(1) != null);

		// 1 单选, key C: feedback and explanation
		page(1).findViewById(R.id.rb_answerA).performClick();
		// A wrong single choice is judged on the click itself and reports the key at once.
		assertEquals("您答错了！标准答案是：C", text(R.id.tv_andwer_result));
		click(R.id.btn_explanation);
		assertTrue(text(R.id.tv_explanation_content).contains("12分"));
		page(1).findViewById(R.id.rb_answerC).performClick();
		assertEquals("恭喜你，答对了!", text(R.id.tv_andwer_result));
		click(R.id.btn_next);
		// 2 多选, key ABC: an incomplete answer is shown wrong once, then the next click goes on
		tick(2, R.id.cb_answerA);
		tick(2, R.id.cb_answerC);
		// The first press of next judges the ticked choices and stays on question 2, so the
		// feedback is read before the second press moves on.
		click(R.id.btn_next);
		assertEquals("您答错了！标准答案是：ABC", text(R.id.tv_andwer_result));
		click(R.id.btn_next);
		page(3).findViewById(R.id.rb_answerC).performClick();
		click(R.id.btn_next);
		page(4).findViewById(R.id.rb_answerC).performClick();
		// back to 2: its choices are kept, and one more is added to them
		click(R.id.btn_last);
		click(R.id.btn_last);
		assertTrue(((CheckBox) page(2).findViewById(R.id.cb_answerA)).isChecked());
		assertTrue(((CheckBox) page(2).findViewById(R.id.cb_answerC)).isChecked());
		tick(2, R.id.cb_answerB);
		click(R.id.btn_next);
		click(R.id.btn_next);
		click(R.id.btn_next);
		tick(5, R.id.cb_answerA);
		tick(5, R.id.cb_answerB);
		tick(5, R.id.cb_answerD);
		click(R.id.btn_submit);
		waitFor(() -> exam.isFinishing());

		// The last match is taken as the paper this test submitted.
		List<JSONObject> papers = backend().find("examPapers", "driveNo", DRIVE);
		JSONObject paper = papers.get(papers.size() - 1);
		assertEquals("1#2#3#4#5", paper.getString("topicIds"));
		// Answers are question,choices pairs joined by #, with choices in tick order: question 2
		// was ticked A, C and then B, giving ACB, and all five still count as right.
		assertEquals("1,C#2,ACB#3,C#4,C#5,ABD", paper.getString("answers"));
		assertEquals(5, paper.getInt("right"));
		assertTrue(Utils.isAnswerComplete(DRIVE, exam));
		// Submitting also sets the isSubmit flag in the controller's cache pool.
		assertEquals(true, Controller.getController().getCachePool().getBusinessData("isSubmit"));
	}

	@Test
	public void anExamWhoseQuestionsCannotBeFetchedCloses() throws Exception {
		LearningTestSupport.loggedIn(DRIVE, "13800000005");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("jszid", DRIVE);
		// The backend is stopped before setup so the question request fails; backend() runs again
		// in finally so later tests find it set up even if an assertion fails.
		Backend.stop();
		try {
			exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
			// The test waits for the latest dialog to close, after which the screen must already
			// be finishing.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertTrue(exam.isFinishing());
		} finally {
			backend();
		}
	}

	/** The pager's page of question n (its subject starts with "n."), or null. */
	View page(int n) {
		ViewPager pager = (ViewPager) exam.findViewById(R.id.viewpager);
		// Only pages the pager currently holds as children are searched; the dot after n keeps
		// question 1 from matching a subject that starts with 10.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView subject = (TextView) pager.getChildAt(i).findViewById(R.id.subject);
			if (subject != null && subject.getText().toString().startsWith(n + ".")) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Clicks a choice on question n's page; it throws NullPointerException if that page is not a
	 * current child.
	 */
	void tick(int n, int id) {
		page(n).findViewById(id).performClick();
	}

	/**
	 * Clicks a screen-level button, then runs the main looper's pending tasks so page changes and
	 * feedback posted by the click are done before the next assertion.
	 */
	void click(int id) {
		exam.findViewById(id).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the text of a TextView in the exam screen by id.
	 */
	String text(int id) {
		return ((TextView) exam.findViewById(id)).getText().toString();
	}
}

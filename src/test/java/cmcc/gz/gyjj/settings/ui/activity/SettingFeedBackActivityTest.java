/*
 * Robolectric tests for the feedback settings screen. The first test submits whitespace-only
 * content, then real content, and checks both the toast and what the test backend stored under the
 * contact number. The second test stops the backend so the submit fails, then restarts it and
 * resubmits the text left in the fields. The third test saves a signed-in user, presses the report
 * button and follows the started intent into the report page's web view.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.app.common.ctl.MyWebView;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingFeedBackActivityTest {

	/**
	 * Builds the activity through its full lifecycle with an explicit intent, so each test starts
	 * from a freshly created screen.
	 */
	private SettingFeedBackActivity open() {
		return Robolectric.buildActivity(SettingFeedBackActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingFeedBackActivity.class)).setup().get();
	}

	/**
	 * Fills both input fields; the tests then press submit, so the order is always type then
	 * click.
	 */
	private void type(SettingFeedBackActivity screen, String content, String contactWay) {
		((EditText) screen.findViewById(R.id.et_FeedBack_content)).setText(content);
		((EditText) screen.findViewById(R.id.et_FeedBack_contactWay)).setText(contactWay);
	}

	@Test
	public void feedbackIsSentAndStoredAndEmptyContentIsRefused() throws Exception {
		final Backend backend = TestSupport.backend();
		final SettingFeedBackActivity screen = open();

		// Content of only spaces must count as empty, so the refusal toast appears and nothing
		// reaches the backend.
		type(screen, "   ", "13800000000");
		screen.findViewById(R.id.bt_FeedBack_submit).performClick();
		assertEquals("反馈意见不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.find("feedback", "contactWay", "13800000000").isEmpty());

		type(screen, "路口信号灯时间太短", "13800000000");
		screen.findViewById(R.id.bt_FeedBack_submit).performClick();
		// Submission completes off the test thread; finishing the activity is the signal that the
		// reply has arrived.
		TestSupport.waitFor(() -> screen.isFinishing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("路口信号灯时间太短", backend.find("feedback", "contactWay", "13800000000").get(0).getString("content"));
	}

	@Test
	public void aFailedRequestShowsItsMessageAndKeepsTheTextForARetry() throws Exception {
		final Backend backend = TestSupport.backend();
		final SettingFeedBackActivity screen = open();
		type(screen, "停车场收费不合理", "13900000000");
		// Stopping the backend after the screen is open makes only the submit request fail, not
		// the screen's setup.
		Backend.stop();
		try {
			screen.findViewById(R.id.bt_FeedBack_submit).performClick();
			// The submit button is disabled while a request runs; it becoming enabled again marks
			// the end of the failed attempt.
			TestSupport.waitFor(() -> screen.findViewById(R.id.bt_FeedBack_submit).isEnabled());
			assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
		} finally {
			// Runs in finally so the backend is back even if an assertion above fails, both for
			// the retry below and for later tests.
			TestSupport.backend();
		}

		// No retyping: the retry relies on the failed attempt having left both fields filled.
		screen.findViewById(R.id.bt_FeedBack_submit).performClick();
		TestSupport.waitFor(() -> screen.isFinishing());
		assertEquals("停车场收费不合理", backend.find("feedback", "contactWay", "13900000000").get(0).getString("content"));
	}

	@Test
	public void reportButtonOpensTheReportPage() {
		// The user map is wrapped twice in success/responseData maps, and that nested result is
		// what saveUserInfo is given.
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("phone", "13700000000");
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("success", true);
		reply.put("responseData", user);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", true);
		result.put("responseData", reply);
		UserUtil.saveUserInfo(result, AppUserBean.class);
		SharedPreferencesUtils.setValue("phone", "13700000000");

		SettingFeedBackActivity screen = open();
		// The report button only starts an intent; the report page is built from that intent so
		// its web view can be checked.
		screen.findViewById(R.id.bt_FeedBack_fankong).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(SettingFankong.class.getName(), started.getComponent().getClassName());
		SettingFankong page = Robolectric.buildActivity(SettingFankong.class, started).setup().get();
		MyWebView web = (MyWebView) page.findViewById(R.id.webView_fankong);
		assertEquals("http://jubao.china.cn:13225/reportform.do", shadowOf(web).getLastLoadedUrl());
	}
}

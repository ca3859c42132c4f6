/*
 * Opens the questionnaire screen for a stored user. It checks the survey page that loads and the
 * JavaScript interface registered as "android", whose methods hand the page the user's phone and
 * finish the screen.
 */
package cmcc.gz.gyjj.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.webkit.WebView;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.questionnaire.ui.activity.QuestionnaireActivity;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {

	/** The survey page of the app's server opens with the JS interface that gives the user's phone and closes the screen. */
	@Test
	public void surveyPageGetsThePhoneAndCanCloseTheScreen() {
		AppUserBean user = new AppUserBean();
		user.setUserLoginName("13900000011");
		// The phone goes into both the application's user bean and the phone preference, so the
		// check holds whichever one the screen reads.
		BaseApplication.getInstance().setAppUserBean(user);
		SharedPreferencesUtils.setValue("phone", "13900000011");
		QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class)).setup().get();

		WebView web = (WebView) activity.findViewById(R.id.webView_questionnaire);
		assertEquals("http://127.0.0.1:18080/wjdc/index.shtml", shadowOf(web).getLastLoadedUrl());
		// The interface object is the activity itself, so its methods are called directly.
		QuestionnaireActivity js = (QuestionnaireActivity) shadowOf(web).getJavascriptInterface("android");
		assertEquals("13900000011", js.android_getPhone());
		// Calling the finish method directly must leave the activity finishing.
		js.android_finish();
		assertTrue(activity.isFinishing());
	}
}

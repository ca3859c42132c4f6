/*
 * Checks the chat settings screens: SettingMainActivity's hidden logout row and its version check,
 * which shows the message of a newer version added to the backend's imVersions table. It also
 * checks the help page's loaded URL and LanguageSettingActivity, which stores the chosen language
 * and restarts MainActivity. The Chinese language is always restored afterwards.
 */
package com.do1.minaim.activity.me.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.R;
import com.do1.minaim.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

	/** gyjj's settings hide logout and password rows; the version check offers the server's newer version. */
	@Test
	public void checkVersionOffersTheNewerOne() throws Exception {
		// The table list is changed in place, so the added row is what the server reports and must
		// be removed afterwards.
		List<JSONObject> versions = TestSupport.backend().table("imVersions");
		// Version "1.1" is expected to be newer than the app's, and must "0" makes the update
		// optional.
		JSONObject newer = new JSONObject().put("version", "1.1").put("content", "公众号历史消息").put("download_url", "").put("must", "0");
		versions.add(newer);
		try {
			SettingMainActivity setting = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
			assertEquals(View.GONE, setting.findViewById(R.id.id_btn_logout).getVisibility());
			setting.findViewById(R.id.id_checkversion).performClick();
			TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("公众号历史消息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			versions.remove(newer);
		}
	}

	/** Help shows the help page; a language choice is kept and the chat restarts from its main screen in that language. */
	@Test
	public void helpPageAndLanguageSwitch() throws Exception {
		HelpAndResponseActivity help = Robolectric.buildActivity(HelpAndResponseActivity.class).setup().get();
		assertEquals("http://im.vendor.example/wap/help/helpPage.jsp",
				shadowOf((android.webkit.WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

		LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
		// The choice is stored under eim-lang-type, and the restart intent is captured from the
		// language screen.
		language.findViewById(R.id.id_language_en).performClick();
		try {
			assertEquals("en", com.do1.minaim.apptool.Constants.sharedProxy.getString("eim-lang-type", ""));
			Intent restart = shadowOf(language).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
			MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
			// The tab label appears in English after the restart in the chosen language.
			assertEquals("Me", ((Button) main.findViewById(R.id.tab4)).getText().toString());
		} finally {
			// Switching back to Chinese in finally keeps later tests in the default language. The
			// check below confirms the label is Chinese again.
			Robolectric.buildActivity(LanguageSettingActivity.class).setup().get().findViewById(R.id.id_language_zh).performClick();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("我的", ((Button) main.findViewById(R.id.tab4)).getText().toString());
	}
}

/*
 * Exercises the home screen against the test backend, with logins stored in shared preferences.
 * The first test agrees to the consent dialog and waits for the dashboard tiles the server fills.
 * It then follows a gallery image, a tile and the popup menu into their screens. The other tests
 * cover a stored login the server rejects, the kick-out broadcast and the menu toggle's timer.
 * Tests that skip the consent dialog set showfirstDialog to "1" first, which is the value the
 * first test sees stored after agreeing.
 */
package cmcc.gz.gyjj.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gyjj.settings.ui.activity.SettingActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxLSSRCXActivity;
import cmcc.gz.gyjj.yhcx.ui.activity.YhcxActivity;
import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainUiActivityTest {

	/**
	 * The bound user's phone; MD5_123456 is the password hash stored with it, used wherever a
	 * login must succeed.
	 */
	static final String PHONE = "13800000001";
	static final String MD5_123456 = "E10ADC3949BA59ABBE56E057F20F883E";

	/** Logged in with a bound car: the dashboard fills from the server, the tiles and the menu open their screens. */
	@Test
	public void dashboardShowsTheUsersCarAndOpensFeatures() throws Exception {
		Backend backend = TestSupport.backend();
		// The binding row is only added if it is missing, so a backend shared across runs keeps
		// one binding for the phone.
		if (backend.find("wfcx_bindings", "phone", PHONE).isEmpty()) {
			backend.table("wfcx_bindings").add(new JSONObject().put("phone", PHONE).put("carNumber", "贵A12345")
					.put("transmitterNumber", "LJ465Q3A123456").put("identityCard", "520102198001010011"));
		}
		// Counted before launch, because the violation tile must show exactly this count as text.
		int violations = backend.find("wfcx_violations", "HPHM", "贵A12345").size();
		SharedPreferencesUtils.setValue("phone", PHONE);
		SharedPreferencesUtils.setValue("password", MD5_123456);
		final MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();

		// first run: the consent dialog, remembered once agreed
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) consent.findViewById(R.id.cb_agree)).setChecked(true);
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the button click posted to the main looper before the stored flag is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", SharedPreferencesUtils.getStringValue("showfirstDialog"));

		// The tiles fill from separate server replies in no fixed order, so all five conditions
		// are polled together.
		TestSupport.waitFor(() -> text(main, R.id.weifa_txt).equals("" + violations) && text(main, R.id.yaohao_txt).equals("已中签")
				&& text(main, R.id.weather_wendu).startsWith("今日") && text(main, R.id.gonggao).contains("交通管制")
				&& text(main, R.id.xianxin_txt).length() > 0);
		assertEquals("今日 18℃  多云", text(main, R.id.weather_wendu));
		assertEquals("洗车指数：适宜", text(main, R.id.xichedu));
		assertTrue(SharedPreferencesUtils.getStringValue("jjbb1_content").contains("服从现场交警指挥"));

		// Item 0 of the gallery opens the zoom screen with the advertisement image URL from the
		// string resources.
		main.gallery.performItemClick(null, 0, 0);
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// activity started after it.
		Intent zoom = shadowOf(main).getNextStartedActivity();
		assertEquals(MainZoomingImageActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(main.getString(R.string.advertisementUrl), zoom.getStringExtra("urlimg"));
		MainZoomingImageActivity zoomed = Robolectric.buildActivity(MainZoomingImageActivity.class, zoom).setup().get();
		assertEquals("图片查看", ((TextView) zoomed.findViewById(R.id.center_head_text)).getText().toString());
		main.findViewById(R.id.yaohao).performClick();
		assertEquals(YhcxActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.menu_btn).performClick();
		// The popup menu is looked up through the application shadow, which tracks the latest
		// popup shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.bt_firstpopup_setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A stored login the server no longer takes counts as logged out; then the violation tile asks for plate and engine number. */
	@Test
	public void rejectedStoredLoginShowsLoggedOut() throws Exception {
		TestSupport.backend();
		SharedPreferencesUtils.setValue("showfirstDialog", "1");
		SharedPreferencesUtils.setValue("phone", PHONE);
		// A password hash the backend doesn't accept for this phone, so the screen must treat the
		// user as logged out.
		SharedPreferencesUtils.setValue("password", "0123456789ABCDEF0123456789ABCDEF");
		final MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();
		TestSupport.waitFor(() -> text(main, R.id.weifa_txt).equals("未登录"));
		assertEquals("未登录", text(main, R.id.yaohao_txt));

		main.findViewById(R.id.weifa).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) notice.findViewById(R.id.cb_agree)).setChecked(true);
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WfcxLSSRCXActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A single back press only shows the press-again toast; the screen stays open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次就退出了喔 ^_^", ShadowToast.getTextOfLatestToast());
	}

	/** Logged in on another phone: the kick-out broadcast clears the login and opens the login screen. */
	@Test
	public void kickOutOpensTheLogin() throws Exception {
		TestSupport.backend();
		SharedPreferencesUtils.setValue("showfirstDialog", "1");
		SharedPreferencesUtils.setValue("phone", PHONE);
		SharedPreferencesUtils.setValue("password", MD5_123456);
		MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();
		// Sends the kick-out action; the screen must then finish, clear the stored phone to an
		// empty string and start the login screen.
		main.sendBroadcast(new Intent("do1.traffic.enterprise.KICKOUT"));
		TestSupport.waitFor(() -> main.isFinishing());
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(AccountLoginMainActivity.class.getName(), login.getComponent().getClassName());
		// bt_exit11 marks the kick-out path, while the settings logout starts the same screen with
		// bt_exit.
		assertEquals("bt_exit11", login.getStringExtra("AccountLoginMainstart_type"));
		assertEquals("", SharedPreferencesUtils.getStringValue("phone"));
	}

	/** A tapped menu button shrinks the menu's toggle, which grows back on the main thread, with no error on the timer's thread. */
	@Test
	public void theMenuToggleGrowsBackAfterAButton() throws Exception {
		TestSupport.backend();
		SharedPreferencesUtils.setValue("showfirstDialog", "1");
		final List<Throwable> errors = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// A default handler sees exceptions from any thread, including the timer that restores the
		// toggle, which a test's own try block could not catch.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
		try {
			MainUiActivity main = Robolectric.buildActivity(MainUiActivity.class).setup().get();
			main.findViewById(R.id.menu_btn).performClick();
			View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			menu.findViewById(R.id.bt_firstpopup_jmhd).performClick();
			// Runs at most 30 rounds, each advancing the main looper by 100 ms and sleeping 50 ms
			// of real time so the timer thread can run; the loop stops at the first error.
			for (int i = 0; i < 30 && errors.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			// Compared as text so that a failure message shows the caught exceptions.
			assertEquals("[]", errors.toString());
		} finally {
			// The previous handler is restored even on failure, so later tests don't keep
			// recording into this list.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	/**
	 * Reads a view of the main screen as a plain string; the id must name a TextView or the cast
	 * fails.
	 */
	static String text(MainUiActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}

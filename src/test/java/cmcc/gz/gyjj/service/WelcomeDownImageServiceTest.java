/*
 * Checks two background services against the test backend. The splash screen starts an
 * image-download service, whose file is then used as the next splash background. A login service
 * stores the user's details in preferences.
 */
package cmcc.gz.gyjj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.welcome.ui.activity.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeDownImageServiceTest {

	/** The splash starts the service, which downloads the splash image of the day; a later splash shows it within its validity window. */
	@Test
	public void splashShowsTheDownloadedImage() throws Exception {
		TestSupport.backend();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(WelcomeDownImageService.class.getName(), started.getComponent().getClassName());
		// The test environment doesn't run started services, so the started intent is replayed
		// into a service built here, with start id 1.
		Robolectric.buildService(WelcomeDownImageService.class, started).create().startCommand(0, 1);
		// The download finishes on another thread, and its path is stored under welcomeimagepath.
		TestSupport.waitFor(() -> new File(SharedPreferencesUtils.getStringValue("welcomeimagepath")).isFile());
		assertEquals("welcome201612.png", new File(SharedPreferencesUtils.getStringValue("welcomeimagepath")).getName());
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// A bitmap background means the downloaded image was loaded.
		assertTrue(splash.findViewById(R.id.layout_main).getBackground() instanceof BitmapDrawable);
	}

	/** The silent login stores the user's info for the other screens. */
	@Test
	public void autoLoginServiceStoresTheUserInfo() throws Exception {
		TestSupport.backend();
		SharedPreferencesUtils.setValue("phone", "13800000001");
		SharedPreferencesUtils.setValue("password", "E1DB6F0379E148A24BE84916D1457BD0");
		// The service logs in with the stored phone and password hash; the name and the yhsqbh
		// value appear once its reply is stored.
		Robolectric.buildService(AccountAutoLoginService.class).create().startCommand(0, 1);
		TestSupport.waitFor(() -> "张三".equals(SharedPreferencesUtils.getStringValue("name")));
		assertEquals("5201001234567", SharedPreferencesUtils.getStringValue("yhsqbh"));
	}
}

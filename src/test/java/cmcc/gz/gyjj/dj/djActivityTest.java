package cmcc.gz.gyjj.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;

@RunWith(RobolectricTestRunner.class)
public class djActivityTest {

	/** Logged in: after the fix the driver page is loaded with the user's phone and position. */
	@Test
	public void driverPageLoadsWithPhoneAndPosition() throws Exception {
		AppUserBean user = new AppUserBean();
		user.setUserId("u1");
		user.setUserLoginName("13800000001");
		((GyjjApplication) RuntimeEnvironment.getApplication()).setAppUserBean(user);
		TestLocation.at("云岩区", "贵阳市云岩区中华北路1号");
		Activity activity = open();
		final WebView page = (WebView) activity.findViewById(R.id.webView_carmanager);
		TestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://wap.cyzl.com/Driver/index?phoneNo=13800000001&lon=106.71"));
		assertTrue(url, url.contains("&lat=26.58") && url.endsWith("&src=lcjj"));
	}

	/** Not logged in: the login screen opens instead. */
	@Test
	public void loginIsAskedFirst() throws Exception {
		Activity activity = open();
		assertEquals(AccountLoginMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private Activity open() {
		return Robolectric.buildActivity(djActivity.class, new Intent(RuntimeEnvironment.getApplication(), djActivity.class)).setup().get();
	}
}

/*
 * Robolectric tests of the car-management screen: with a logged-in user it must load its web view
 * with an encrypted user token as the query value, and with no user it must toast and hand off to
 * the account login instead. The first test decodes the token by reversing URL-encoding, Base64
 * and DES in that order, so any change to that chain in the activity must be mirrored here.
 */
package cmcc.gz.gyjj.xkcgl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLDecoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.webkit.WebView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.common.ClearUserInfo;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;

@RunWith(RobolectricTestRunner.class)
public class CarManagerActivityTest {

	/** The car-management page (app.properties XKCGL_WEBURL) gets the user's phone, name and time, DES-encrypted, in its address. */
	@Test
	public void pageCarriesTheEncryptedUser() throws Exception {
		TestSupport.login("13800000001", "123456");
		CarManagerActivity page = Robolectric.buildActivity(CarManagerActivity.class).setup().get();
		// The URL is read from the WebView's shadow, so the test checks what the activity asked to
		// load rather than any page content.
		String url = shadowOf((WebView) page.findViewById(R.id.webView_carmanager)).getLastLoadedUrl();
		String prefix = "http://127.0.0.1:18080/WebApp/Index?key=";
		assertTrue(url.startsWith(prefix));
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes("UTF-8"))));
		// Decoding runs in reverse of the encoding: URL-decode the query value, Base64-decode it,
		// then DES-decrypt it with the same key string as bytes.
		String user = new String(des.doFinal(Base64.getDecoder().decode(URLDecoder.decode(url.substring(prefix.length()), "UTF-8"))), "UTF-8");
		// The time part is matched only by its pattern because it is the moment the page was
		// built; the decrypted text is the failure message, so a mismatch shows what was actually
		// sent.
		assertTrue(user, user.matches("13800000001\\$张三\\$\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void loggedOutOpensTheLogin() {
		ClearUserInfo.clear();
		CarManagerActivity page = Robolectric.buildActivity(CarManagerActivity.class).setup().get();
		assertEquals("请登录~！", ShadowToast.getTextOfLatestToast());
		assertEquals(AccountLoginMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// A second read returning null proves the login screen was the only activity started.
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}

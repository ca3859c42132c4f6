package gyjj.backend;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.UUID;

/** For tests: logs a phone in on the stand-in for the app's own session cookie, as a login call would. */
public class TestSessions {

	public static void login(String phone) {
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		}
		String sid = UUID.randomUUID().toString();
		HttpCookie cookie = new HttpCookie("sid", sid);
		cookie.setPath("/");
		cookie.setVersion(0);
		((CookieManager) CookieHandler.getDefault()).getCookieStore().add(URI.create("http://127.0.0.1:" + Backend.PORT + "/"), cookie);
		new Backend.Request(Backend.start(), "/", sid).login(phone);
	}
}

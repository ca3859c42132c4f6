package cmcc.gz.gyjj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ConcurrentModificationException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import android.os.Looper;
import android.widget.EditText;

import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;
import gyjj.backend.Backend;

/** Shared by the tests: the backend stand-in, logging in and waiting for the app's background work. */
public class TestSupport {

	public static Backend backend() {
		return Backend.start();
	}

	/** Logs in through the login screen, as a user does (the app saves the user, the stand-in keeps the session). */
	public static void login(String phone, String password) throws Exception {
		backend();
		final AccountLoginMainActivity login = Robolectric.buildActivity(AccountLoginMainActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_userlogin_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_userlogin_password)).setText(password);
		login.findViewById(R.id.bt_userlogin_submit).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainUiActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (ConcurrentModificationException e) {
				// read the stand-in's store while its thread wrote: look again
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}

/*
 * Checks the older SMS code login screen. A code request must toast that the code was sent. The
 * code is then read from the backend's newest message for the phone through lastSms and typed in.
 * Submitting must finish the screen with a success toast and start the main screen.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;
import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountUserLoginDynamicActivityTest {

	/** The older SMS login: the code typed by hand (this screen does not read the SMS), then the main screen. */
	@Test
	public void codeLoginOpensTheMainScreen() throws Exception {
		Backend backend = TestSupport.backend();
		final AccountUserLoginDynamicActivity login = Robolectric.buildActivity(AccountUserLoginDynamicActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
		login.findViewById(R.id.bt_dynamic_password).performClick();
		// The code exists only after the sent toast, so lastSms is read after this wait; earlier
		// it could return an older code or throw.
		TestSupport.waitFor(() -> "动态密码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(R.id.et_dynamic_password)).setText(AccountLoginMainActivityTest.lastSms(backend, "13800000001").getString("code"));
		login.findViewById(R.id.bt_dynamic_submit).performClick();
		TestSupport.waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainUiActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}

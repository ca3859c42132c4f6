/*
 * Registers through the sign-up form, then checks the backend user record and the move to the main
 * screen, and that a second sign-up with the same phone is refused. register fills in the phone,
 * the password and an ID number built from the phone, taps submit and returns without waiting, so
 * callers wait on the result themselves. The change-password and user-info tests use it to create
 * their accounts.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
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
public class AccountUserRegActivityTest {

	@Test
	public void registerKeepsTheUserAndOpensTheMainScreen() throws Exception {
		Backend backend = TestSupport.backend();
		final AccountUserRegActivity reg = register("13900000011", "abc123");
		TestSupport.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		assertEquals(MainUiActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		JSONObject user = backend.find("users", "phone", "13900000011").get(0);
		// The backend stores the password hashed, not as typed.
		assertEquals("E9127669AE41DA83E319FFEE3B3DE314", user.getString("password"));
		assertEquals("520102199001010011", user.getString("identityCard"));

		// The same phone again is refused by the backend, so the toast is waited for.
		register("13900000011", "abc123");
		TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	static AccountUserRegActivity register(String phone, String password) {
		AccountUserRegActivity reg = Robolectric.buildActivity(AccountUserRegActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.et_userreg_phone)).setText(phone);
		((EditText) reg.findViewById(R.id.et_userreg_password)).setText(password);
		((EditText) reg.findViewById(R.id.et_userreg_sfz)).setText("52010219900101" + phone.substring(7));
		reg.findViewById(R.id.bt_userreg_submit).performClick();
		return reg;
	}
}

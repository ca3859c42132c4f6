/*
 * Tests the main login screen against the test backend. Password login saves the phone, the
 * password hash and the user info. In the SMS code login, a delivered SMS broadcast fills the code
 * field. The screen refuses an empty phone, a wrong password and too-frequent code requests, whose
 * limit is steered through the The_time_interval preference holding the last request time.
 * lastSms, also used by the older SMS login test, reads the newest message the backend recorded
 * for a phone, and deliverSms feeds a text back in as a received SMS.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;
import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginMainActivityTest {

	static final String PHONE = "13800000001";
	/**
	 * Expected value of the saved password preference after either kind of login for PHONE.
	 */
	static final String MD5_123456 = "E10ADC3949BA59ABBE56E057F20F883E";

	@Test
	public void passwordLoginOpensTheMainScreenWithTheUserSaved() throws Exception {
		TestSupport.login(PHONE, "123456");
		assertEquals(PHONE, SharedPreferencesUtils.getStringValue("phone"));
		assertEquals(MD5_123456, SharedPreferencesUtils.getStringValue("password"));
		assertEquals(PHONE, UserUtil.getUserInfo().getUserLoginName());
	}

	@Test
	public void smsLoginFillsTheCodeFromTheSms() throws Exception {
		Backend backend = TestSupport.backend();
		// An empty last-request time lets a code be asked for at once, whatever an earlier test
		// stored.
		SharedPreferencesUtils.setValue("The_time_interval", "");
		final AccountLoginMainActivity login = Robolectric.buildActivity(AccountLoginMainActivity.class).setup().get();
		login.findViewById(R.id.rb_login_dynamiclogin).performClick();
		((EditText) login.findViewById(R.id.et_dynamic_phone)).setText(PHONE);
		login.findViewById(R.id.bt_dynamic_password).performClick();
		// the 60 s countdown starts with the answer
		TestSupport.waitFor(() -> "动态密码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast())
				&& text(login, R.id.bt_dynamic_password).startsWith("获取动态密码("));
		// The button stays disabled while the countdown runs, so no second request can be made
		// from it.
		assertFalse(login.findViewById(R.id.bt_dynamic_password).isEnabled());

		deliverSms(lastSms(backend, PHONE).getString("text"));
		// The code field is filled from the SMS text alone; nothing is typed.
		assertEquals(lastSms(backend, PHONE).getString("code"), text(login, R.id.et_dynamic_password));
		login.findViewById(R.id.bt_dynamic_submit).performClick();
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainUiActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The SMS login saves the same password hash as the password login does.
		assertEquals(MD5_123456, SharedPreferencesUtils.getStringValue("password"));
	}

	/** Empty phone, wrong password, and a code asked again within a minute (but not an hour later) are refused. */
	@Test
	public void mistakesAreRefused() throws Exception {
		Backend backend = TestSupport.backend();
		final AccountLoginMainActivity login = Robolectric.buildActivity(AccountLoginMainActivity.class).setup().get();
		login.findViewById(R.id.bt_userlogin_submit).performClick();
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_userlogin_phone)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_userlogin_password)).setText("654321");
		login.findViewById(R.id.bt_userlogin_submit).performClick();
		TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 20000 ms ago lies inside the one-minute window, so the request is refused on the click,
		// with no wait.
		SharedPreferencesUtils.setValue("The_time_interval", format.format(new Date(System.currentTimeMillis() - 20000)));
		((EditText) login.findViewById(R.id.et_dynamic_phone)).setText(PHONE);
		login.findViewById(R.id.bt_dynamic_password).performClick();
		assertEquals("不能频繁获取动态验证码，一分钟后再试！", ShadowToast.getTextOfLatestToast());
		int sent = backend.find("sms", "phone", PHONE).size();
		// 3630000 ms is one hour and 30 s ago, well past the minute, so a new SMS record must
		// appear. Counting first makes the check independent of earlier messages.
		SharedPreferencesUtils.setValue("The_time_interval", format.format(new Date(System.currentTimeMillis() - 3630000)));
		login.findViewById(R.id.bt_dynamic_password).performClick();
		TestSupport.waitFor(() -> backend.find("sms", "phone", PHONE).size() == sent + 1);
	}

	/** The newest text the stand-in "sent" to a phone. */
	static JSONObject lastSms(Backend backend, String phone) {
		List<JSONObject> sent = backend.find("sms", "phone", phone);
		// Throws if the phone has no messages, since index -1 is asked for on an empty list.
		return sent.get(sent.size() - 1);
	}

	/** Delivers a text message as the phone's SMS broadcast (one GSM deliver PDU in UCS2). */
	static void deliverSms(String body) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(new byte[] { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08, 0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00 });
		byte[] text = body.getBytes("UTF-16BE");
		// The length byte is the byte count of the UTF-16BE body, two per character, so a
		// 10-character text gives 20. write(int) keeps only the low eight bits, so the body must
		// stay at 127 characters or fewer.
		pdu.write(text.length);
		pdu.write(text);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		TestSupport.waitFor(() -> true);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

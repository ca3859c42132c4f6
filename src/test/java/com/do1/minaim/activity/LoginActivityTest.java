/*
 * Drives an SMS-code login through LoginActivity against the backend from TestSupport.backend(),
 * polling its imSmsCodes rows for this mobile to tell when each code request has been stored. A
 * second code is asked for after the main looper is advanced past the countdown, and the newest
 * code is typed back in. The intent LoginActivity starts is replayed into SetSafePasswordActivity.
 * The password typed there is then checked as an MD5 hash on both the server's imUsers row and the
 * static BaseActivity.uservo that the login filled.
 */
package com.do1.minaim.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cmcc.gz.gyjj.TestSupport;
import gyjj.backend.Backend;

import com.do1.minaim.R;
import com.do1.minaim.activity.safeLogin.SetSafePasswordActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.UserVo;
import com.tencent.mm.algorithm.MD5;

/** SMS-code login (with a resent code) of a user still on the default password, who then sets a new one. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void smsLoginLeadsToSettingANewPassword() throws Exception {
		final Backend backend = TestSupport.backend();
		// A fresh static user means the userId asserted later can only have been set by this
		// login.
		BaseActivity.uservo = new UserVo();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		// Rows for this mobile may already exist, so the later waits compare against this count
		// plus one and plus two rather than fixed sizes.
		final int sent = backend.find("imSmsCodes", "mobile", "13800000004").size();
		((EditText) login.findViewById(R.id.mobile)).setText("13800000004");
		login.findViewById(R.id.submit).performClick();
		// The code request completes off the main thread, so the test polls until the backend
		// holds the new row.
		TestSupport.waitFor(() -> backend.find("imSmsCodes", "mobile", "13800000004").size() == sent + 1);
		// after the 90 s countdown a new code is asked for, with the app's name as the first time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		login.findViewById(R.id.retry).performClick();
		TestSupport.waitFor(() -> backend.find("imSmsCodes", "mobile", "13800000004").size() == sent + 2);
		List<JSONObject> codes = backend.find("imSmsCodes", "mobile", "13800000004");
		// Index sent+1 is the second row this test added, which is the resent request. For
		// example, with 3 earlier rows, index 3 is the first code and index 4 the resent one.
		assertEquals(Constants.appName, codes.get(sent + 1).getString("appName"));
		((EditText) login.findViewById(R.id.mobile)).setText(codes.get(codes.size() - 1).getString("code"));
		login.findViewById(R.id.submit).performClick();
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(SetSafePasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("u5", BaseActivity.uservo.userId);

		// Building from the captured intent gives the password screen the extras LoginActivity put
		// on it.
		final SetSafePasswordActivity set = Robolectric.buildActivity(SetSafePasswordActivity.class, next).setup().get();
		((EditText) set.findViewById(R.id.editText)).setText("246810");
		set.findViewById(R.id.rightImage).performClick();
		TestSupport.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MD5.getMD5("246810"), backend.find("imUsers", "userId", "u5").get(0).getString("password"));
		assertEquals(MD5.getMD5("246810"), BaseActivity.uservo.password);
	}
}

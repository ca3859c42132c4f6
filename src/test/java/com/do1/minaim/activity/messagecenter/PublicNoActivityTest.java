/*
 * Signs in as chat user u1 and opens PublicNoActivity, then waits for its list to hold two rows
 * and clicks the second one. The intent that click starts is then used to build
 * MessageCenterSettingActivity, so the settings screen gets the same extras it would get in real
 * use. The test clicks the follow button and checks that the backend's imFollows table gains a
 * record for p2 with userId u1. It also checks that the screen's tip text changes.
 */
package com.do1.minaim.activity.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.TestSupport;
import gyjj.backend.Backend;

import com.do1.minaim.ChatLogin;
import com.do1.minaim.R;

@RunWith(RobolectricTestRunner.class)
public class PublicNoActivityTest {

	@After
	public void logout() throws Exception {
		// Runs after every test, even a failing one, so the login from ChatLogin.as does not carry
		// into later tests in the same JVM.
		ChatLogin.logout();
	}

	/** The account list opens an account's settings, where the user follows it. */
	@Test
	public void followAnAccountFromTheList() throws Exception {
		ChatLogin.as("13800000001", "123456", "u1");
		final PublicNoActivity list = Robolectric.buildActivity(PublicNoActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		// The adapter is null until the list loads, so the null check must come first; the click
		// below needs the count of 2, because it uses index 1.
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Position 1 and id 1 pick the second row, whose started intent must carry targetId p2.
		rows.performItemClick(null, 1, 1);
		// getNextStartedActivity removes the intent from the shadow's queue, so it can be read
		// only once here.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("p2", open.getStringExtra("targetId"));

		final MessageCenterSettingActivity setting = Robolectric.buildActivity(MessageCenterSettingActivity.class, open).setup().get();
		// Both conditions are needed, the follow button shown and the progress cover gone, so that
		// centerName is read only after the loading has ended.
		TestSupport.waitFor(() -> setting.findViewById(R.id.attPublic).getVisibility() == View.VISIBLE
				&& setting.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
		assertEquals("车友服务", ((TextView) setting.findViewById(R.id.centerName)).getText().toString());
		setting.findViewById(R.id.attPublic).performClick();
		final Backend backend = TestSupport.backend();
		// The backend is queried only after the follow button hides, which is the sign that the
		// follow call has returned.
		TestSupport.waitFor(() -> setting.findViewById(R.id.attPublic).getVisibility() == View.GONE);
		// Backend.find compares values as strings and may return several records for p2; anyMatch
		// accepts the test if any one of them belongs to u1.
		assertTrue(backend.find("imFollows", "publicId", "p2").stream().anyMatch(r -> "u1".equals(r.optString("userId"))));
		assertEquals("已启用", ((TextView) setting.findViewById(R.id.useTip)).getText().toString());
	}
}

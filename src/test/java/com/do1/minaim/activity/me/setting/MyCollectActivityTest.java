package com.do1.minaim.activity.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.ChatLogin;
import com.do1.minaim.R;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

	@After
	public void logout() throws Exception {
		ChatLogin.logout();
	}

	/** A favourite is listed, shown, and deleted on the server after the confirmation. */
	@Test
	public void listShowAndDeleteAFavourite() throws Exception {
		ChatLogin.as("13800000001", "123456", "u1");
		MyCollectActivity list = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listView);
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("今晚北京路施工，请绕行", ((TextView) row.findViewById(R.id.message)).getText().toString());
		row.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();

		final MyCollectDetailActivity detail = Robolectric.buildActivity(MyCollectDetailActivity.class, open).setup().get();
		assertEquals("李娟", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		detail.findViewById(R.id.rightImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(999004).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		TestSupport.waitFor(() -> detail.isFinishing());
		assertEquals(MyCollectDetailActivity.RETURN_OK, shadowOf(detail).getResultCode());
		assertTrue(TestSupport.backend().find("imFavorites", "favId", "f1").isEmpty());
	}
}

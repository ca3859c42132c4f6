package com.do1.minaim.activity.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.view.View;

import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.R;

@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

	/** gyjj's settings hide logout and password rows; the version check offers the server's newer version. */
	@Test
	public void checkVersionOffersTheNewerOne() throws Exception {
		TestSupport.backend();
		SettingMainActivity setting = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		assertEquals(View.GONE, setting.findViewById(R.id.id_btn_logout).getVisibility());
		setting.findViewById(R.id.id_checkversion).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本1.1", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
	}
}

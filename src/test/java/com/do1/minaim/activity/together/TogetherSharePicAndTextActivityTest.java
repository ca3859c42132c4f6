package com.do1.minaim.activity.together;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.R;

@RunWith(RobolectricTestRunner.class)
public class TogetherSharePicAndTextActivityTest {

	/** Composing a share: typed text can be cleared, and the location row shows where the user is (no address asked for). */
	@Test
	public void clearTextAndShowTheLocation() throws Exception {
		TestLocation.at("云岩区", "贵州省贵阳市云岩区中华北路");
		final TogetherSharePicAndTextActivity share = Robolectric.buildActivity(TogetherSharePicAndTextActivity.class).setup().get();
		EditText text = (EditText) share.findViewById(R.id.inputText);
		text.setText("北京路畅通");
		assertEquals(View.VISIBLE, share.findViewById(R.id.clear).getVisibility());
		share.findViewById(R.id.clear).performClick();
		assertEquals("", text.getText().toString());

		share.findViewById(R.id.address_layout).performClick();
		final TextView address = (TextView) share.findViewById(R.id.address_txt);
		TestSupport.waitFor(() -> address.getText().toString().startsWith("(106.7"));
		assertTrue(address.getText().toString().contains(",26.5"));
	}
}

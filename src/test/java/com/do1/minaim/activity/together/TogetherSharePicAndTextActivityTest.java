/*
 * Two independent tests of TogetherSharePicAndTextActivity. The first types text, clears it with
 * the clear button, and then taps the address row, waiting until the row shows the expected
 * coordinates. The second opens the picture chooser and follows the camera path from the dialog.
 * It writes a real JPEG to the output URI the activity supplied, then returns RESULT_OK with no
 * data. Finally it checks that the picture grid now holds the file.
 */
package com.do1.minaim.activity.together;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestPhotos;
import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.R;

@RunWith(RobolectricTestRunner.class)
public class TogetherSharePicAndTextActivityTest {

	/** Composing a share: typed text can be cleared, and the location row shows where the user is (no address asked for). */
	@Test
	public void clearTextAndShowTheLocation() throws Exception {
		// Set before the activity is built; the address check below expects text beginning
		// "(106.7" and containing ",26.5".
		TestLocation.at("云岩区", "贵州省贵阳市云岩区中华北路");
		final TogetherSharePicAndTextActivity share = Robolectric.buildActivity(TogetherSharePicAndTextActivity.class).setup().get();
		EditText text = (EditText) share.findViewById(R.id.inputText);
		text.setText("北京路畅通");
		// The clear button is checked right after setText, with no waiting, so it must become
		// visible as the text changes.
		assertEquals(View.VISIBLE, share.findViewById(R.id.clear).getVisibility());
		share.findViewById(R.id.clear).performClick();
		assertEquals("", text.getText().toString());

		share.findViewById(R.id.address_layout).performClick();
		final TextView address = (TextView) share.findViewById(R.id.address_txt);
		// The address is filled in later than the click, so it is polled. The checks use
		// startsWith and contains, so more decimal places do not break the test.
		TestSupport.waitFor(() -> address.getText().toString().startsWith("(106.7"));
		assertTrue(address.getText().toString().contains(",26.5"));
	}

	/** A photo taken with the camera (which writes the file it was given and returns no data) is added to the pictures. */
	@Test
	public void takeAPhoto() throws Exception {
		// Registered before the activity exists, so calls to the MediaStore authority made while
		// handling the photo reach TestPhotos.MediaScanner.
		Robolectric.setupContentProvider(TestPhotos.MediaScanner.class, MediaStore.AUTHORITY);
		TogetherSharePicAndTextActivity share = Robolectric.buildActivity(TogetherSharePicAndTextActivity.class).setup().get();
		share.showChoosePic();
		ShadowDialog.getLatestDialog().findViewById(999001).performClick();
		// The camera intent is captured instead of run; the test plays the camera's part itself,
		// using the EXTRA_OUTPUT URI that the activity put in it.
		Intent camera = shadowOf(share).getNextStartedActivityForResult().intent;
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Writes a small but valid JPEG (40 by 30, quality 90), so the file at the output path is
		// not empty when the activity reads it.
		Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The null data intent matches a camera that only writes the given file, so the activity
		// must find the photo through the path it chose itself.
		shadowOf(share).receiveResult(camera, Activity.RESULT_OK, null);

		GridView pictures = (GridView) share.findViewById(R.id.gridView);
		// After one photo the adapter reports two entries, and entry 0 must be a String path to a
		// file that is not empty.
		assertEquals(2, pictures.getAdapter().getCount());
		assertTrue(new File((String) pictures.getAdapter().getItem(0)).length() > 0);
	}
}

/*
 * Tests the about screen: its QR image must decode to the download page, and the version label
 * must read "1.0". Checking for updates compares the backend's appVersion row with the app. The
 * second test raises that row, accepts the dialog and expects a full 64 KB download handed to the
 * package installer. It then puts the row back.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SettingAboutActivityTest {

	@Test
	public void showsDownloadPageCodeAndVersion() throws Exception {
		Activity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.about_im_ercode)).getDrawable()).getBitmap();
		// The bitmap's ARGB pixels go through ZXing's luminance source, hybrid binarizer and QR
		// reader to recover the encoded text.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals("http://203.0.113.10:9000/gyjj/index.html", text);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void checkUpdateDownloadsNewerVersionElseSaysNone() throws Exception {
		// The stored row object itself is kept, so put calls on it change what the backend
		// answers.
		JSONObject version = TestSupport.backend().table("appVersion").get(0);
		Activity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();

		about.findViewById(R.id.btn_checkupdate).performClick();
		// With the seeded version equal to the app's, the check reports that the app is up to
		// date.
		TestSupport.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		version.put("versionCode", 2).put("versionName", "1.1");
		try {
			about.findViewById(R.id.btn_checkupdate).performClick();
			TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现新版本 1.1（当前版本 1.0），大小 64KB"));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The download runs off the test thread, and the install intent appears once it ends.
			TestSupport.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
			Intent install = shadowOf(about).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(install.getData().getPath().endsWith("update/2.apk"));
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			// 64 * 1024 = 65536 bytes for both the max and the progress, so the whole file was
			// counted.
			assertEquals(64 * 1024, progress.getMax());
			assertEquals(64 * 1024, progress.getProgress());
		} finally {
			// Restores the seeded version so later tests see no newer one.
			version.put("versionCode", 1).put("versionName", "1.0");
		}
	}
}

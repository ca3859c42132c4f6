/*
 * Robolectric tests for QR scanning from the settings screen, covering both a URL and plain
 * Chinese text. The scan helper opens the settings page, takes the capture intent it started for a
 * result, and runs the capture activity. It fires the surface callbacks by hand, reads the capture
 * library's camera, and feeds it NV21 preview frames drawn with ZXing until the capture finishes.
 * The capture's result is then delivered back to the settings page, and the test checks which page
 * that page starts next.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cmcc.barcode.lib.iot.barcode.decode.CaptureActivity;
import cmcc.barcode.lib.iot.barcode.decode.camera.CameraManager;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SettingQRCodeActivityTest {

	@Test
	public void scannedUrlOpensWebPageAfterFrameWithoutCode() throws Exception {
		// Passing true first sends a frame with no code, which must not end the scan before the
		// frame with the code is decoded.
		Intent next = scan("http://127.0.0.1:18080/gyjj/index.html", true);
		assertEquals(SettingQRCodeWebActivity.class.getName(), next.getComponent().getClassName());
		Activity web = Robolectric.buildActivity(SettingQRCodeWebActivity.class, next).setup().get();
		WebView webView = (WebView) web.findViewById(R.id.wv_qrcodeweb);
		assertEquals("http://127.0.0.1:18080/gyjj/index.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void scannedChineseTextOpensTextPage() throws Exception {
		Intent next = scan("贵阳交警 文明出行", false);
		assertEquals(SettingQRCodeTxtActivity.class.getName(), next.getComponent().getClassName());
		Activity txt = Robolectric.buildActivity(SettingQRCodeTxtActivity.class, next).setup().get();
		assertEquals("贵阳交警 文明出行", ((TextView) txt.findViewById(R.id.tv_qrcodetxt)).getText().toString());
	}

	/** Opens the scan page, shows the camera a frame with the code (after an empty one), returns the page it opens. */
	private Intent scan(String content, boolean emptyFrameFirst) throws Exception {
		// The settings page starts the capture screen for a result; the started intent is reused
		// so receiveResult can match it later.
		Activity settings = Robolectric.buildActivity(SettingQRCodeActivity.class).setup().get();
		Intent scanIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
		final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
		// The preview SurfaceView is not looked up by id; the first SurfaceView in the window's
		// view tree is used.
		SurfaceView surface = surface(capture.getWindow().getDecorView());
		// Calls surfaceCreated on every registered callback before the camera field is read below.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// Reads the private camera field of the CameraManager singleton by reflection, to reach
		// Robolectric's camera shadow.
		final Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (emptyFrameFirst) {
			shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
		}
		final byte[] frame = frame(content, size.width, size.height);
		// The same frame is sent again on each poll until the capture finishes, so a frame the
		// decoder skips only delays the test.
		TestSupport.waitFor(() -> {
			shadowOf(camera).invokePreviewCallback(frame);
			return capture.isFinishing();
		});
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The capture's result code and intent are handed to the settings page manually, as
		// Android would on return.
		shadowOf(settings).receiveResult(scanIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		return shadowOf(settings).getNextStartedActivity();
	}

	/** A camera preview frame (NV21): white, with the QR code of the content in the middle. */
	private static byte[] frame(String content, int width, int height) throws Exception {
		// NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes;
		// for 640x480 that is 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[width * height * 3 / 2];
		// Every byte starts at 0xff, so the luma plane is white; dark code modules are then
		// written into the luma plane only.
		Arrays.fill(data, (byte) 0xff);
		if (content != null) {
			// The code takes a square half the shorter side; at 640x480 it is 240 pixels wide.
			int side = Math.min(width, height) / 2;
			BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side,
					java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (code.get(x, y)) {
						// Centres the code: at 640x480 with side 240, module (x, y) lands in row y
						// + 120 at column x + 200.
						data[(y + (height - side) / 2) * width + x + (width - side) / 2] = 0;
					}
				}
			}
		}
		return data;
	}

	/**
	 * Depth-first search that returns the first SurfaceView found, or null when the tree holds
	 * none.
	 */
	private static SurfaceView surface(View view) {
		if (view instanceof SurfaceView) {
			return (SurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

/*
 * Runs a full-screen QR scan and returns the decoded text to the activity that started it.
 * onCreate builds the view tree in code and initialises CameraManager, which must happen before
 * any CameraManager.get() call. onResume opens the camera as soon as the preview surface exists,
 * either directly or from surfaceCreated. initCamera then creates the CaptureActivityHandler that
 * drives decoding until handleDecode sets the result and finishes. onPause stops that handler and
 * closes the camera driver, so each resume reopens both.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.barcode.lib.iot.barcode.decode.camera.CameraManager;
import cmcc.barcode.lib.iot.barcode.decode.common.BitmapResult;

import java.io.IOException;

public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();
	/**
	 * These texts are public and not final, so other code may replace them before use: getUI reads
	 * title when it builds the label, and the error dialog reads the other three each time it is
	 * shown.
	 */
	public static String title = "请将二维码置于取景框中央";
	public static String error = "抱歉，Android相机出现问题。您可能需要重启设备。";
	public static String ok = "确认";
	public static String alertmsg_title = "提示";

	// Android ui control
	SurfaceView surfaceView;
	FrameLayout frameLayout;
	RelativeLayout relativeLayout;
	Vibrator vibrator;
	SharedPreferences prefs;
	CheckBox open_torch;
	Button btn_input_code;

	// process handler and other obj
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera at once and waiting for the callback.
	 */
	private boolean hasSurface;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	SurfaceHolder surfaceHolder;

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		relativeLayout = getUI();

		setContentView(relativeLayout);

		// 初始化相机
		CameraManager.init(getApplication());
        // Must run after getUI, which assigns frameLayout; the search returns null if the frame
        // holds no ViewfinderView.
        viewfinderView = getViewfinderView(frameLayout);

		handler = null;
		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Scans only direct children; the first match wins, and null is returned when none has the
	 * type.
	 */
	ViewfinderView getViewfinderView(FrameLayout fLayout) {
		ViewfinderView viewfinderView = null;
		for (int index = 0; index < fLayout.getChildCount(); index++) {
			if (fLayout.getChildAt(index) instanceof ViewfinderView) {
				viewfinderView = (ViewfinderView) fLayout.getChildAt(index);
				break;
			}
		}
		return viewfinderView;
	}

	SurfaceView getSurfaceView(FrameLayout fLayout) {
		SurfaceView surfaceView = null;
		for (int index = 0; index < fLayout.getChildCount(); index++) {
			if (fLayout.getChildAt(index) instanceof SurfaceView) {
				surfaceView = (SurfaceView) fLayout.getChildAt(index);
				break;
			}
		}
		return surfaceView;
	}

	/**
	 * Besides returning the root, this stores the root and the frame in the relativeLayout and
	 * frameLayout fields, which the child lookups search later. FrameLayout stacks children in the
	 * order they are added, so the camera surface sits at the bottom, the viewfinder above it and
	 * the label on top.
	 */
	RelativeLayout getUI() {
		// relativelayout
		relativeLayout = new RelativeLayout(this);
		ViewGroup.LayoutParams rl_LayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, // layout_width = -1
				ViewGroup.LayoutParams.MATCH_PARENT); // layout_height = -1
		relativeLayout.setLayoutParams(rl_LayoutParams);

		// framelayout
		frameLayout = new FrameLayout(this);
		ViewGroup.LayoutParams frameLayout_LayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, // layout_width = -1
				ViewGroup.LayoutParams.MATCH_PARENT); // layout_height = -1
		frameLayout.setLayoutParams(frameLayout_LayoutParams);

		// surface
		SurfaceView surface = new SurfaceView(this);
		ViewGroup.LayoutParams surface_LayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, // layout_width = -1
				ViewGroup.LayoutParams.MATCH_PARENT); // layout_height = -1
		surface.setLayoutParams(surface_LayoutParams);
		frameLayout.addView(surface);

		// viewfinderview
		ViewfinderView viewfinderView = new ViewfinderView(this, null);
		ViewGroup.LayoutParams viewfinderView_LayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, // layout_width = -1
				ViewGroup.LayoutParams.MATCH_PARENT); // layout_height = -1
		viewfinderView.setLayoutParams(viewfinderView_LayoutParams);
		// A fully transparent background keeps the camera preview underneath visible.
		viewfinderView.setBackgroundColor(0x00000000);
		frameLayout.addView(viewfinderView);

		// text view
		TextView txt = new RotateTextView(this);
		txt.setText(title);
		txt.setTextColor(0xffffffff);
		txt.setTextSize(18);
		frameLayout.addView(txt);

		relativeLayout.addView(frameLayout);
		return relativeLayout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceView = getSurfaceView(frameLayout);
		surfaceHolder = surfaceView.getHolder();
		// A surface that outlived a pause does not fire surfaceCreated again, so the camera is
		// opened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Older Android versions require this buffer type on a surface that shows camera
			// preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Stops decoding before the driver closes; clearing the field makes initCamera build a
			// new handler on the next resume.
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back cancels the scan, the focus and camera keys are consumed without action, and every
		// other key goes to default handling.
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_CAMERA:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * A non-null result vibrates for 200 ms and passes the bitmap through the shared BitmapResult
	 * instance rather than the intent. It then returns the text under the extra key "result" with
	 * RESULT_OK. A null result returns RESULT_CANCELED, and the activity finishes in both cases.
	 */
	public void handleDecode(String result, Bitmap img, boolean fromLiveScan) {

		inactivityTimer.onActivity();

		if (result != null) {
			vibrator.vibrate(200);
			BitmapResult bmp_result = BitmapResult.getBitmapResult();
			bmp_result.setBitmap(img);
			Bundle bundle = new Bundle();
			bundle.putString("result", result);

			Intent intent = new Intent();
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Any IOException or RuntimeException from opening the driver is logged and ends in the error
	 * dialog instead of propagating.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			if (handler == null) {
				handler = new CaptureActivityHandler(this,
						characterSet);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializating camera", e);
			displayFrameworkBugMessageAndExit();
		}
	}

	private void displayFrameworkBugMessageAndExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(alertmsg_title);
		builder.setMessage(error);
		// Both the button and a cancel of the dialog go to a FinishListener for this activity.
		builder.setPositiveButton(ok, new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}
}

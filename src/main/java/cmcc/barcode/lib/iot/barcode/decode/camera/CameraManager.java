/*
 * Holds the one camera manager per process, created by init and reached through get, which returns
 * null until init has run. Calls go in this order: openDriver, startPreview, any number of
 * requestPreviewFrame calls, then stopPreview and closeDriver. Each request arms a one-shot
 * callback that posts at most one frame to the given Handler. getFramingRect is shared by the
 * drawn frame and by buildLuminanceSource, so both use the same square rule.
 */
package cmcc.barcode.lib.iot.barcode.decode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import cmcc.barcode.lib.iot.barcode.decode.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 打开相机、预览, 按请求把一帧预览数据交给解码线程
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (previewHandler != null) {
				// arg1 and arg2 carry the preview size read in openDriver; clearing previewHandler
				// keeps one request from producing more than one message.
				previewHandler.obtainMessage(previewMessage, previewWidth, previewHeight, data).sendToTarget();
				previewHandler = null;
			}
		}
	};

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
		}
		// Runs on every call, even when the camera is already open, so a new surface replaces the
		// old one.
		camera.setPreviewDisplay(holder);
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
			previewHandler = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	/**
	 * 下一帧预览数据以消息message(obj=数据, arg1=宽, arg2=高)发给handler
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		// When no camera is open or it is not previewing, the request is dropped and no message
		// will come.
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** 取景框: 居中的正方形, 边长为短边的3/4 */
	public static Rect getFramingRect(int width, int height) {
		// Integer math rounds down: for 1280 by 720, side is 540, left 370 and top 90, giving
		// Rect(370, 90, 910, 630).
		int side = Math.min(width, height) * 3 / 4;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect(width, height);
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
	}
}

/*
 * Drives the scan loop between the camera and a decode thread that has its own Looper. The
 * constructor starts that thread and the preview, then asks for one frame, which CameraManager
 * posts to the decode Handler as message 1. A message 4 asks for the next frame while running is
 * true. A message 3 clears running and hands the text and the image to the activity.
 * quitSynchronously stops the preview, sends 2 and waits for the thread to end.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cmcc.barcode.lib.iot.barcode.decode.camera.CameraManager;

import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

/**
 * 扫描界面的消息处理: 开预览, 把预览帧交给解码线程(DecodeHandler, 消息1解码/2退出),
 * 收到解码结果(3成功/4失败)后交给界面或再要一帧
 */
final class CaptureActivityHandler extends Handler {

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private boolean running;

	CaptureActivityHandler(CaptureActivity activity, String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// A null characterSet leaves the hints empty, because Hashtable rejects null values.
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeThread = new DecodeThread(activity, hints);
		decodeThread.start();
		running = true;
		// Preview must be running before requestFrame, because CameraManager drops frame requests
		// when it is not previewing.
		CameraManager.get().startPreview();
		requestFrame();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3: // 解码成功
			running = false;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
			activity.handleDecode((String) message.obj, barcode, true);
			break;
		case 4: // 解码失败, 再要一帧
			// After a success or a quit, running is false, so a late 4 does not restart capture.
			if (running) {
				requestFrame();
			}
			break;
		}
	}

	void quitSynchronously() {
		// Preview stops first so that no new frame reaches the decode thread; join then returns
		// only after run's Looper.loop has returned.
		running = false;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), 2).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		// Pending 3 and 4 messages are dropped so that none is handled after shutdown.
		removeMessages(3);
		removeMessages(4);
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 1);
	}

	/** 解码线程: 在自己的Looper上运行DecodeHandler */
	private static final class DecodeThread extends Thread {
		private final CaptureActivity activity;
		private final Hashtable<DecodeHintType, Object> hints;
		private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
		private Handler handler;

		DecodeThread(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
			this.activity = activity;
			this.hints = hints;
		}

		Handler getHandler() {
			try {
				// Waits until run has stored the handler, since the constructor asks for it right
				// after start(); an interrupt ends the wait early.
				handlerInitLatch.await();
			} catch (InterruptedException e) {
				// continue
			}
			return handler;
		}

		@Override
		public void run() {
			Looper.prepare();
			handler = new DecodeHandler(activity, hints);
			handlerInitLatch.countDown();
			Looper.loop();
		}
	}
}

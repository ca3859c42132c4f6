/*
 * Loads network images into ImageViews. Every public entry point delegates to load, which shows
 * the default image, then decodes the file cached under the URL's last path segment on a worker
 * thread, downloading it first when missing. The bitmap is posted back through a main-looper
 * handler. Each request tags the view with its URL, and a result is dropped if the view has since
 * been tagged with another URL. toRoundBitmap supplies the rounded-corner variant.
 */
package com.do1.minaim.parent.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.com.do1.dqdp.android.common.HttpHelper;

import java.io.File;

/**
 * 异步显示网络图片：先显示默认图，图片下载到缓存目录（文件名取地址的最后一段）后再显示
 */
public class ImageViewTool {
	/** 图片缓存目录，以分隔符结尾 */
	public static String imageCachePath = SDCardUtil.imageCache;
	/**
	 * Bound to the main looper so results reach views on the UI thread, whichever thread calls
	 * load.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void getAsyncImageBg(String url, ImageView iv, int defRes, boolean cache) {
		load(url, iv, defRes, 0);
	}

	/** radius大于0时显示为圆角 */
	public static void getAsyncImageBg(String url, ImageView iv, int defRes, boolean cache, int radius, boolean big) {
		load(url, iv, defRes, radius);
	}

	public static void getIndexAsyncImageBg(String url, ImageView iv, int defRes, boolean cache, int radius, boolean big) {
		load(url, iv, defRes, radius);
	}

	public static void getAsyncImageNormal(String url, ImageView iv, int defRes) {
		load(url, iv, defRes, 0);
	}

	public static void asynForShowImage2(String url, ImageView iv, int defRes) {
		load(url, iv, defRes, 0);
	}

	private static void load(final String url, final ImageView iv, int defRes, final int radius) {
		if (defRes != 0) {
			iv.setImageResource(defRes);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		// The tag marks the latest request for this view; a reused list row that gets a new URL
		// ignores the older download.
		iv.setTag(url);
		new Thread() {
			@Override
			public void run() {
				new File(imageCachePath).mkdirs();
				File file = new File(imageCachePath + url.substring(url.lastIndexOf('/') + 1));
				// A cached file is used without downloading again; a missing file with a non-http
				// URL is not fetched, and the view keeps its default.
				if (!file.exists() && url.startsWith("http")) {
					new HttpHelper().downloadFile(url, file.getAbsolutePath());
				}
				Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
				// A failed download or an undecodable file leaves the default image in place.
				if (bitmap == null) {
					return;
				}
				final Bitmap shown = radius > 0 ? toRoundBitmap(bitmap, radius) : bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(iv.getTag())) {
							iv.setImageBitmap(shown);
						}
					}
				});
			}
		}.start();
	}

	/** 圆角图片 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
		// Draws a rounded rectangle as a mask, then paints the bitmap with SRC_IN so only pixels
		// inside the mask remain. ARGB_8888 keeps the cut corners transparent; radius is in
		// pixels.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}

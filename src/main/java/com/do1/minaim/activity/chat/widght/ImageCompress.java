/*
 * Decodes an image file scaled down to about the screen width, reading only its size on the first
 * pass.
 */
package com.do1.minaim.activity.chat.widght;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按屏幕宽度缩小读入的图片
 */
public class ImageCompress {

	public static Bitmap getBitmapByPath(String path, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Ratio of image width to screen width. For example, 2160 / 1080 gives 2. A narrower image
		// or a failed size read (outWidth -1) gives 1. The decoder rounds the value down to a
		// power of two.
		options.inSampleSize = Math.max(1, options.outWidth / Math.max(1, width));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}

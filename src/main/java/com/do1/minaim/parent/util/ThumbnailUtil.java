/*
 * Makes a JPEG thumbnail of an image URI and returns its path, or null on any failure. A
 * bounds-only decode reads the size, the sample size doubles until the long side is at most 800
 * pixels, and a second decode reads the pixels. The result goes into the photo directory under a
 * timestamped name.
 */
package com.do1.minaim.parent.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选中的图片做成缩略图（长边不超过800像素的jpg，放在拍照目录），返回它的路径；读不出时为null
 */
public class ThumbnailUtil {

	public static String getImageThumbnailPath(Context context, ContentResolver resolver, String uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only width and height, so no pixel memory is allocated for the
			// full image.
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(Uri.parse(uri));
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Powers of two only: 3000x2000 gives 3000 at 1, 1500 at 2 and 750 at 4, where the
			// loop stops and yields about 750x500.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 800) {
				options.inSampleSize *= 2;
			}
			// The stream is reopened because the first pass consumed it.
			options.inJustDecodeBounds = false;
			in = resolver.openInputStream(Uri.parse(uri));
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			File file = new File(SDCardUtil.getPhotoDir(), SDCardUtil.getPhotoFileName());
			FileOutputStream out = new FileOutputStream(file);
			// Quality 80 of 100; the file keeps the sampled size, not exactly 800.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Any failure while reading, decoding or writing is logged with the URI and returns
			// null.
			Log.e("thumbnail " + uri, e);
			return null;
		}
	}
}

/*
 * Decodes a drawable resource at reduced size. A bounds-only pass reads its dimensions, a
 * power-of-two sample size is picked, and a second pass decodes in RGB_565.
 */
package cmcc.gz.gyjj.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 读取资源图片，按给定的宽高缩小采样以节省内存
	 */
	public static Bitmap ReadBitmapById(Context context, int resId, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opt);
		int sample = 1;
		// Example: a 1600x1200 image with a 300x200 target moves to sample 2, then 4 (400x300).
		// Sample 8 would give 200 < 300, so 4 is used.
		while (width > 0 && height > 0 && opt.outWidth / (sample * 2) >= width
				&& opt.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}
}

/*
 * Keeps a single shared instance whose bitmap field is overwritten by each setBitmap call.
 */
package cmcc.barcode.lib.iot.barcode.decode.common;

import android.graphics.Bitmap;

/**
 * 保存最近一次扫到的条码图片
 */
public class BitmapResult {

	private static final BitmapResult bitmapResult = new BitmapResult();
	private Bitmap bitmap;

	public static BitmapResult getBitmapResult() {
		return bitmapResult;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

/*
 * Stand-in for the China Mobile barcode SDK's native QR encoder (no package is served): draws
 * the code data the server handed back as a QR image with zxing.
 */
package com.inspiry.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrEncode {

	public QrEncode(Context context) {
	}

	public Bitmap AndroidQREncode(String picData) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(picData, BarcodeFormat.QR_CODE, 0, 0);
			int w = matrix.getWidth(), h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			return null;
		}
	}
}

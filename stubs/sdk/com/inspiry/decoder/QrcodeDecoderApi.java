/*
 * Stand-in for the native QR decoder of the China Mobile barcode SDK (no package is served).
 * It hands the image to zxing (com.google.zxing:core) and writes what it read in the form the
 * SDK's callers read: four decimal digits of byte length, then the bytes (UTF-8).
 */
package com.inspiry.decoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

public class QrcodeDecoderApi {

	/**
	 * 灰度图解码
	 * @return 0 成功, 小于0 失败
	 */
	public int decoder(int width, int height, int stride, byte[] gray, byte[] out) {
		return decode(new PlanarYUVLuminanceSource(gray, stride, height, 0, 0, width, height, false), false, out);
	}

	/**
	 * RGB565图解码, flag 1 快速, 0 尽力
	 * @return 0 成功, 小于0 失败
	 */
	public int decoderRgb565(int width, int height, int stride, int flag, byte[] rgb565, byte[] out) {
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = (y * stride + x) * 2;
				int p = (rgb565[i] & 0xff) | ((rgb565[i + 1] & 0xff) << 8);
				int r = (p >> 11 & 0x1f) << 3;
				int g = (p >> 5 & 0x3f) << 2;
				int b = (p & 0x1f) << 3;
				pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return decode(new RGBLuminanceSource(width, height, pixels), flag == 0, out);
	}

	private int decode(LuminanceSource source, boolean tryHarder, byte[] out) {
		try {
			Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
			if (tryHarder) {
				hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			}
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			byte[] text = result.getText().getBytes("UTF-8");
			if (text.length + 4 > out.length || text.length > 9999) {
				return -2;
			}
			System.arraycopy(String.format("%04d", text.length).getBytes(), 0, out, 0, 4);
			System.arraycopy(text, 0, out, 4, text.length);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
}

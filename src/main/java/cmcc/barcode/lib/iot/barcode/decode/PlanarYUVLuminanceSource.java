/*
 * Wraps a preview buffer without copying it and cuts a crop rectangle out of its first dataWidth
 * by dataHeight bytes, the luminance plane. getMatrix returns the crop as tightly packed rows, and
 * renderCroppedGreyscaleBitmap turns those rows into a grey image.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.graphics.Bitmap;

/**
 * 相机预览帧(YUV, 前面是亮度平面)中取景框那一块的亮度数据
 */
public final class PlanarYUVLuminanceSource {

	private final byte[] yuvData;
	private final int dataWidth;
	private final int left;
	private final int top;
	private final int width;
	private final int height;

	public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
		// Rejects a crop that reaches past the right or bottom edge of the frame.
		if (left + width > dataWidth || top + height > dataHeight) {
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		}
		this.yuvData = yuvData;
		this.dataWidth = dataWidth;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** 取景框内的亮度, 每行width个字节紧挨着 */
	public byte[] getMatrix() {
		byte[] matrix = new byte[width * height];
		for (int y = 0; y < height; y++) {
			// Row y starts at (top + y) * dataWidth + left; with a 640-wide frame, left 140 and
			// top 60, row 0 copies from index 38540.
			System.arraycopy(yuvData, (top + y) * dataWidth + left, matrix, y * width, width);
		}
		return matrix;
	}

	public Bitmap renderCroppedGreyscaleBitmap() {
		byte[] matrix = getMatrix();
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int grey = matrix[i] & 0xff;
			// The mask turns the signed byte into 0 to 255, and the multiply repeats it in red,
			// green and blue, so 0x80 gives opaque 0xff808080.
			pixels[i] = 0xff000000 | (grey * 0x00010101);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

/*
 * Draws a scan overlay sized from the canvas: the square from CameraManager.getFramingRect, four
 * dimmed strips around it and an outline on top.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cmcc.barcode.lib.iot.barcode.decode.camera.CameraManager;

/**
 * 取景框: 中央的方框之外盖一层半透明的黑色, 方框画绿色边
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		Rect frame = CameraManager.getFramingRect(width, height);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// The strips lie above, left of, right of and below the square; the side strips span only
		// frame.top to frame.bottom, so the corners are not dimmed twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xff00cc00);
		canvas.drawRect(frame, paint);
	}
}

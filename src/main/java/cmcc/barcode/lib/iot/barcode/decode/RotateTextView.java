/*
 * Measures with width and height swapped and rotates the canvas before drawing the text layout, so
 * the text runs turned 90 degrees clockwise.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * 竖排显示的文字: 扫描界面是横屏的, 文字转90度后竖着拿手机也能正着读
 */
public class RotateTextView extends TextView {

	public RotateTextView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The text is measured as if the view were its own height wide, and the measured size is
		// then swapped back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getPaint().setColor(getCurrentTextColor());
		canvas.save();
		// Moving to the right edge before rotate(90) keeps the rotated text inside the view.
		canvas.translate(getWidth(), 0);
		canvas.rotate(90);
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getLayout().draw(canvas);
		canvas.restore();
	}
}

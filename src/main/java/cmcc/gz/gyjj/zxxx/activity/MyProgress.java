/*
 * Draws the current progress over the maximum, e.g. "12/30", centred on top of the standard
 * progress bar on every redraw.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 学习进度条，在进度条中间写出 "已学习天数/总天数"
 */
public class MyProgress extends ProgressBar {

	private Paint mPaint;

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.BLACK);
		// 14 multiplied by density makes the text 14 dp on any screen.
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getProgress() + "/" + getMax();
		Rect rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		// x centres the measured text width, and the baseline at (height + textHeight) / 2 roughly
		// centres the glyphs, e.g. height 40 and text height 14 give 27.
		canvas.drawText(text, (getWidth() - rect.width()) / 2, (getHeight() + rect.height()) / 2, mPaint);
	}
}

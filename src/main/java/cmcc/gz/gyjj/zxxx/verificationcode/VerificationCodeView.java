/*
 * Draws a captcha on a light grey background: each digit gets its own column, shifted up or down
 * at random, and two grey noise lines cross the view. setCheckNum supplies the digits and
 * invaliChenkNum rerolls the shifts and lines, then redraws; until digits are set, onDraw paints
 * only the background.
 */
package cmcc.gz.gyjj.zxxx.verificationcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 画出验证码的控件：数字位置随机上下错开，并加干扰线，刷新时重新错开
 */
public class VerificationCodeView extends View {

	private int[] checkNum;
	private int[] offsets = new int[4];
	private int[] lines = new int[8];
	private Paint mPaint;
	private Random random = new Random();

	public VerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(24 * getResources().getDisplayMetrics().density);
		mPaint.setStrokeWidth(2);
	}

	public void setCheckNum(int[] checkNum) {
		this.checkNum = checkNum;
	}

	/** 重新错开数字和干扰线并重画 */
	public void invaliChenkNum() {
		for (int i = 0; i < offsets.length; i++) {
			// Shift from -10 to 10, multiplied by the screen density in onDraw to become pixels.
			offsets[i] = random.nextInt(21) - 10;
		}
		for (int i = 0; i < lines.length; i++) {
			// Percentages from 0 to 99 of width or height; each group of four gives one line's
			// start and end, so eight values make two lines.
			lines[i] = random.nextInt(100);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.LTGRAY);
		if (checkNum == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		float density = getResources().getDisplayMetrics().density;
		mPaint.setColor(Color.BLUE);
		for (int i = 0; i < checkNum.length; i++) {
			// Digits sit at evenly spaced fractions of the width: with four digits on a 500px
			// view, digit 0 is at 500*1/5 = 100, less a quarter of the text size.
			float x = width * (i + 1) / (checkNum.length + 1) - mPaint.getTextSize() / 4;
			// Half the height plus a third of the text size lowers the baseline, so the digit sits
			// about mid-height before the random shift.
			float y = height / 2 + mPaint.getTextSize() / 3 + offsets[i] * density;
			canvas.drawText(String.valueOf(checkNum[i]), x, y, mPaint);
		}
		mPaint.setColor(Color.GRAY);
		for (int i = 0; i < lines.length; i += 4) {
			canvas.drawLine(width * lines[i] / 100, height * lines[i + 1] / 100, width * lines[i + 2] / 100,
					height * lines[i + 3] / 100, mPaint);
		}
	}
}

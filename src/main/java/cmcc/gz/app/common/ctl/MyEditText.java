/*
 * Provides an EditText that draws a clear icon at its right edge while it holds text, and empties
 * the text on a click to the right of that icon's left edge. onTouchEvent records the latest touch
 * position, onDraw computes the icon's left edge into imgX, and the click listener compares the
 * two. onTextChanged keeps isAdd in step with whether the text is empty, and isAdd decides whether
 * onDraw paints the icon.
 */
package cmcc.gz.app.common.ctl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cmcc.gz.app.common.base.R;

/** 
 * @ClassName: MyEditText 
 * @Description: 带删除按钮的EditText 
 */
public class MyEditText extends EditText {
	boolean isAdd = false;
	float x = 0;
	float y = 0;
	float imgX = 0;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// x is the x coordinate of the most recent touch, and imgX is the icon's left edge
				// from the last draw that showed the icon.
				if (x > imgX) {
					setText("");
				}
			}
		});
		// Field initializers run after the super constructor returns, so isAdd is set here from
		// the initial text rather than relying on anything done during super().
		if (!"".equals(getText().toString())) { 
			isAdd = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isAdd) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.myedittext_fork);
			Paint paint = new Paint();
			paint.setTextSize(30);
			paint.setTextScaleX(1.f);
			paint.setColor(Color.BLACK);
			float h = getHeight();
			float h2 = bitmap.getHeight();
			// Centers the icon vertically. With a view height of 100 and an icon height of 40, the
			// top is at 30.
			float f = (h / 2) - (h2 / 2);
			// Leaves a gap of a tenth of the icon width on the right. With a width of 400 and an
			// icon width of 40, imgX is 400 - 44 = 356.
			imgX = (float) (getWidth() - bitmap.getWidth() * 1.1);//背景图形的起始点
			canvas.drawBitmap(bitmap, imgX, f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		String temp = getText().toString();
		// An empty text hides the icon on the next draw, and any text shows it.
		if ("".equals(temp)) {
			isAdd = false;
		} else {
			isAdd = true;
		}
	}

}

/*
 * ImageView with pinch zoom. A scale detector sees every touch, and each scale step clamps the
 * total zoom to between 1 and 3 and applies the change around the pinch focus.
 */
package com.do1.minaim.activity.chat.widght;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的ImageView（1到3倍）
 */
public class PhotoView extends ImageView {
	private Matrix matrix = new Matrix();
	private float scale = 1f;
	private ScaleGestureDetector detector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// For example, a scale of 2 and a factor of 1.2 give 2.4, so the matrix is scaled
				// by 1.2. A factor of 2 from 2 clamps to 3.
				float next = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
				if (next == 1f) {
					// Back at 1 the view returns to FIT_CENTER, dropping any matrix offset.
					setScaleType(ScaleType.FIT_CENTER);
				} else {
					setScaleType(ScaleType.MATRIX);
					matrix.set(getImageMatrix());
					matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
					setImageMatrix(matrix);
				}
				scale = next;
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Always consumes touches so the detector receives the whole gesture.
		return true;
	}
}

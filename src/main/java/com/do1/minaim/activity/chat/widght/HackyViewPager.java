/*
 * ViewPager for image pages that keeps working through multi-finger zoom gestures.
 */
package com.do1.minaim.activity.chat.widght;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放图片的ViewPager：缩放手势中多指抬起时ViewPager会抛IllegalArgumentException，这里忽略它
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false means the pager does not intercept, so the child view keeps
			// receiving the gesture.
			return false;
		}
	}
}

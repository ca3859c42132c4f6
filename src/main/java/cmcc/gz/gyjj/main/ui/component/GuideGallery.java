/*
 * Extends Gallery so that each fling moves exactly one item in the swipe direction, and while
 * attached posts a repeating task that advances one item every five seconds.
 */
package cmcc.gz.gyjj.main.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页轮播图：一次滑动只翻一页，停留5秒后自动翻到下一页
 */
public class GuideGallery extends Gallery {

	private static final long AUTO_SCROLL_DELAY = 5000;

	private Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			// Skips advancing with no adapter or a single item but keeps rescheduling, so
			// auto-scroll starts once more items exist.
			if (getAdapter() != null && getCount() > 1) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
			postDelayed(this, AUTO_SCROLL_DELAY);
		}
	};

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向左滑看下一页，向右滑看上一页
		if (e2.getX() < e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		// Returning true without calling super suppresses Gallery's momentum scroll across several
		// items.
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(autoScroll, AUTO_SCROLL_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback before detaching stops the self-rescheduling loop.
		removeCallbacks(autoScroll);
		super.onDetachedFromWindow();
	}
}

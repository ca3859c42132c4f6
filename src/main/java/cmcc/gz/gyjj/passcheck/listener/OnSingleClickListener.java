/*
 * Forwards a click only when more than 1000 ms have passed since the last forwarded one; dropped
 * clicks do not reset the timer, so clicks at t, t+600 and t+1200 ms fire the first and third.
 */
package cmcc.gz.gyjj.passcheck.listener;

import android.view.View;

/**
 * 防止快速重复点击：两次点击间隔不足1秒时只响应第一次
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

	private static final long MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onSingleClick(v);
		}
	}

	public abstract void onSingleClick(View v);
}

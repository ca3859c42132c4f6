/*
 * Turns a points string into star icons inside a layout, replacing any stars drawn before.
 */
package com.do1.minaim.activity.me.personal;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.do1.minaim.R;

/**
 * 积分显示为星级：每100分一颗星，最多5颗
 */
public class Level {
	private static Level instance = new Level();

	public static Level getInstance() {
		return instance;
	}

	public void setLevel(LinearLayout layout, String point) {
		if (layout == null) {
			return;
		}
		layout.removeAllViews();
		int stars;
		try {
			// Integer division: 250 gives 2 stars, 99 gives 0, and 800 is capped at 5. A negative
			// number gives no stars because the loop never runs.
			stars = Math.min(5, Integer.parseInt(point) / 100);
		} catch (NumberFormatException e) {
			// Non-numeric or null text shows no stars.
			stars = 0;
		}
		for (int i = 0; i < stars; i++) {
			ImageView star = new ImageView(layout.getContext());
			star.setImageResource(R.drawable.level_star);
			layout.addView(star);
		}
	}
}

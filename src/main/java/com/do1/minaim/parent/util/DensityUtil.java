/*
 * Converts dp to pixels using the screen density.
 */
package com.do1.minaim.parent.util;

import android.content.Context;

/**
 * dp和像素换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

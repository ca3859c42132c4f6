/*
 * Wraps Activity.overridePendingTransition with two fixed animation pairs, one for opening a
 * screen and one for closing it.
 */
package cmcc.gz.gyjj.common.utils;

import android.app.Activity;

import cmcc.gz.gyjj.R;

public class AnimUtils {

	/**
	 * Call right after startActivity, because the override applies only to the transition that is
	 * currently pending.
	 */
	public static void animAction(Activity conetext){
		conetext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	/**
	 * Counterpart to call right after finish().
	 */
	public static void animActionFinish(Activity conetext){
		conetext.overridePendingTransition(R.anim.slide_right, R.anim.slide_right_out);
	}
}

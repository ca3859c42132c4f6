/*
 * Sets one click listener on several views by id.
 */
package com.do1.minaim.parent.util;

import android.app.Activity;
import android.view.View;

/**
 * 给界面上的多个控件设同一个点击监听
 */
public class ListenerHelper {

	public static void bindOnCLickListener(Activity activity, View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			View view = activity.findViewById(id);
			// Ids not found in the current layout are skipped without error.
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}
}

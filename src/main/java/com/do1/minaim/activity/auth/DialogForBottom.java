/*
 * Themed dialog with no content of its own; callers supply the layout.
 */
package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;

/**
 * 从屏幕底部弹出的对话框，内容由调用者setContentView
 */
public class DialogForBottom extends Dialog {

	public DialogForBottom(Context context, int theme) {
		super(context, theme);
	}
}

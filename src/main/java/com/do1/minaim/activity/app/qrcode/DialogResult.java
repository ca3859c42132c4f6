/*
 * Result dialog inflated from dialog_result; callers set the text and wire the sure, cancel and
 * close buttons.
 */
package com.do1.minaim.activity.app.qrcode;

import android.app.Dialog;
import android.content.Context;

import com.do1.minaim.R;

/**
 * 结果提示框：content一段话，sure、cancel、close三个按钮由调用者设置
 */
public class DialogResult extends Dialog {

	public DialogResult(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_result);
	}
}

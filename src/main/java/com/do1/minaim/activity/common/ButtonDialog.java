/*
 * Dialog that stacks full-width buttons vertically, appending one per add call in call order.
 */
package com.do1.minaim.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 一列按钮的对话框：按钮带给定的id，点击交给给定的监听
 */
public class ButtonDialog extends Dialog {
	private LinearLayout layout;

	public ButtonDialog(Context context, int theme) {
		super(context, theme);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The padding is 20 raw pixels, not scaled by screen density.
		layout.setPadding(20, 20, 20, 20);
		setContentView(layout);
	}

	/**
	 * Submit and cancel buttons are built the same way; only the id, text and listener differ.
	 */
	public void addSubmitButton(int id, String text, View.OnClickListener listener) {
		addButton(id, text, listener);
	}

	public void addCancelButton(int id, String text, View.OnClickListener listener) {
		addButton(id, text, listener);
	}

	private void addButton(int id, String text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 对话框在屏幕上的位置（Gravity） */
	public void setPosition(int gravity) {
		// Applies to the dialog window; for example, Gravity.BOTTOM puts the dialog at the bottom
		// of the screen.
		getWindow().setGravity(gravity);
	}

	public void setFullWidth() {
		// Only the width changes; the height keeps the window's current value.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
	}
}

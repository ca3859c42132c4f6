/*
 * Two-button prompt built from dialog_2horbtn that shows msg; close dismisses it, while the sure
 * button is left for the caller to bind through findViewById.
 */
package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.do1.minaim.R;

/**
 * 提示加两个横排按钮（确定sure由调用者处理，关闭close关掉对话框）
 */
public class Dialog2Horbtn extends Dialog {

	public Dialog2Horbtn(Context context, int theme, String msg) {
		super(context, theme);
		setContentView(R.layout.dialog_2horbtn);
		((TextView) findViewById(R.id.content)).setText(msg);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

/*
 * Notice dialog built in code: a message supplied later through setMsg, above a single button that
 * dismisses it.
 */
package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.do1.minaim.R;

/**
 * 提示帐号已退出（在别处登录、未注册）：一段话和一个确定按钮
 */
public class DialogExit extends Dialog {
	private TextView msgView;

	public DialogExit(Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		msgView = new TextView(context);
		layout.addView(msgView);
		Button sure = new Button(context);
		sure.setText(R.string.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(sure);
		setContentView(layout);
	}

	public void setMsg(String msg) {
		// msgView exists from the constructor on, so setMsg may run before or after show.
		msgView.setText(msg);
	}
}

package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.do1.minaim.R;

/**
 * 确认框：一段话，横排两个按钮（sure、close），按钮的事件由调用者设置
 */
public class Dialog2Horbtn extends Dialog {

	public Dialog2Horbtn(Context context, int theme, String msg) {
		super(context, theme);
		setContentView(R.layout.dialog_2horbtn);
		((TextView) findViewById(R.id.content)).setText(msg);
	}
}

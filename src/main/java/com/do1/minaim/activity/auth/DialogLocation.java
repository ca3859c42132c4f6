/*
 * Asks whether the app may use location and stores the answer as IS_GET_LOCATION through the
 * shared preferences proxy: "1" on allow, after which locating starts at once, or "2" on refuse.
 */
package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.parent.BaseActivity;

/**
 * 定位提示：允许则记下（IS_GET_LOCATION为1，以后直接定位）并定位；不允许则记下2（以后不提示）
 */
public class DialogLocation extends Dialog {

	public DialogLocation(final Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		TextView msgView = new TextView(context);
		msgView.setText(R.string.tip_get_location);
		layout.addView(msgView);
		Button sure = new Button(context);
		sure.setId(R.id.sure);
		sure.setText(R.string.allow);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.sharedProxy.putString(ShareType.IS_GET_LOCATION, "1");
				// commit after put persists the choice, so later checks see it.
				Constants.sharedProxy.commit();
				// Dismissed before locating starts; the context has to be a BaseActivity, because
				// the next line casts it to call startGetLocation.
				dismiss();
				((BaseActivity) context).startGetLocation();
			}
		});
		layout.addView(sure);
		Button cancel = new Button(context);
		cancel.setId(R.id.cancel);
		cancel.setText(R.string.not_allow);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "2" records a refusal; nothing else is started.
				Constants.sharedProxy.putString(ShareType.IS_GET_LOCATION, "2");
				Constants.sharedProxy.commit();
				dismiss();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}
}

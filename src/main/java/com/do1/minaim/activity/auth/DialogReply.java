/*
 * Prompt with a title, a reason field and a sure button; sure passes applyId, "0" and the typed
 * reason to AuditListActivity.check, then closes.
 */
package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.activity.contact.AuditListActivity;

/**
 * 拒绝入群申请：输入理由后以拒绝审核
 */
public class DialogReply extends Dialog {

	public DialogReply(final Context context, int theme, String title, final String applyId) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		layout.addView(titleView);
		// final so the click handler reads the text at click time rather than at construction.
		final EditText reason = new EditText(context);
		layout.addView(reason);
		Button sure = new Button(context);
		sure.setText(R.string.sure);
		// The context has to be an AuditListActivity, as the handler casts it to call check; an
		// empty reason is passed on as is.
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AuditListActivity) context).check(applyId, "0", reason.getText().toString());
				dismiss();
			}
		});
		layout.addView(sure);
		setContentView(layout);
	}
}

/*
 * Builds in code a vertical panel with two buttons: the first deletes the signed-in user's local
 * chat history with targetId and shows a success toast, the second just closes.
 */
package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ToastUtil;

/**
 * 清空与targetId的聊天记录（底部弹出：清空、取消）
 */
public class DialogClear extends Dialog {

	public DialogClear(final Context context, int theme, final String targetId) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		Button sure = new Button(context);
		// Giving the buttons the ids R.id.sure and R.id.cancel lets findViewById on this dialog
		// reach them.
		sure.setId(R.id.sure);
		sure.setText(R.string.clear_chat_history);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete takes the current user's id as well as targetId, so it reads
				// BaseActivity.uservo at click time.
				Constants.dbManager.delChatByTargetId(BaseActivity.uservo.userId, targetId);
				dismiss();
				// The toast goes through the context, so it still shows after the dialog is
				// dismissed.
				ToastUtil.showShortMsg(context, context.getString(R.string.clear_chat_history_success));
			}
		});
		layout.addView(sure);
		Button cancel = new Button(context);
		cancel.setId(R.id.cancel);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}
}

/*
 * Shows the disclaimer text and lets the user go on only after ticking the agreement box. On
 * confirm, disclaimer() either shows a refusal dialog, or puts a DialogHander and the acceptance
 * flag into the controller's cache pool and then calls controller.disclaimer. DialogHander then
 * reacts to message codes: 1 asks the controller for the reservation status, and 2, 3 and 4 each
 * open a different screen and finish this one.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;

public class OnlineLearningDisclaimerActivity extends GyjjBaseActivity
		implements View.OnClickListener {
	Activity context;
	Controller controller;
	CachePool cachePool;

	CheckBox ctl_chk_disclaimer;// 同意的check box

	TextView ctl_tv_confirm;// 确定

	/**
	 * Built in init with the default constructor, so its messages are handled on the activity's
	 * thread.
	 */
	Handler dialogHander;

	ImageView back_step;

	TextView disclaimer_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinelearning_disclaimer);
		init();
		back_step.setOnClickListener(this);
		ctl_tv_confirm.setOnClickListener(this);
	}

	private void init() {
		controller = Controller.getController();
		cachePool = controller.getCachePool();
		context = this;
		dialogHander = new DialogHander();
		ctl_chk_disclaimer = (CheckBox) this
				.findViewById(R.id.ctl_chk_disclaimer);
		ctl_tv_confirm = (TextView) this.findViewById(R.id.ctl_tv_confirm);

		disclaimer_content = (TextView) this
				.findViewById(R.id.disclaimer_content);
		disclaimer_content.setMovementMethod(new ScrollingMovementMethod());

		TextView actionBarView = (TextView) this
				.findViewById(R.id.center_head_text);
		actionBarView.setText(getString(R.string.online_learning_disclaimer)
				.toString());

		back_step = (ImageView) this.findViewById(R.id.back_step);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, just as the back_step button calls it after
		// finish().
		AnimUtils.animActionFinish(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_step:
			context.finish();
			AnimUtils.animActionFinish(context);
			break;
		case R.id.ctl_tv_confirm:
			disclaimer();
			break;
		}
	}

	/**
	 * If the box is unticked, only the dialog appears and nothing is stored. If it is ticked, the
	 * handler and the flag are stored first, so they are already in the pool when
	 * controller.disclaimer runs.
	 */
	private void disclaimer() {
		boolean isAccept = ctl_chk_disclaimer.isChecked();
		if (!isAccept) {
			showDia();
		} else {
			cachePool.addBusinessData(
					"online_learning_get_reservation_hander",
					dialogHander);
			cachePool.addBusinessData(
					"online_learning_disclaimer_accept",
					isAccept);
			controller.disclaimer(this);
		}
	}

	/**
	 * OK only dismisses the dialog and runs the animation. The activity stays open, so the user
	 * can tick the box and confirm again.
	 */
	private void showDia() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("由于您不同意此声明，将不能进行在线学习，谢谢您的参与!");
		builder.setTitle("免责声明");
		builder.setPositiveButton(R.string.UI_OK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 呼叫动画
						AnimUtils.animAction(context);
					}
				});
		builder.create().show();
	}

	/**
	 * Shows a toast with the given text; the handler uses it in cases 3 and 4.
	 */
	public void NoteDebug(String showString){
		Toast.makeText(this,showString, 2000).show();
	}

	/**
	 * Codes other than 1 to 4 are ignored. Cases 2 to 4 start the next activity before finishing
	 * this one.
	 */
	private class DialogHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				controller.isReservation(context);
				break;
			case 2: {
				Intent intent = new Intent(context,
						OnlineLearningMainActivity.class);
				context.startActivity(intent);
				context.finish();
				AnimUtils.animAction(context);
				break;
			}
				
			case 3: {
				Intent intent = new Intent(context,
						OnlineLearningReservationResultActivity.class);
				context.startActivity(intent);
				context.finish();
				AnimUtils.animAction(context);
				NoteDebug("您已经预约");
				
				break;
			}
				
			case 4:
			{
				Intent intent = new Intent(context,
						OnlineLearningReservationActivity.class);
				context.startActivity(intent);
				context.finish();
				AnimUtils.animAction(context);
				NoteDebug(context.getString(R.string.learning_finish_hint));
				break;
			}
				
			}
		}
	}
}

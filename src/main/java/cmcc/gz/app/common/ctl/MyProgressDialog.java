/*
 * A dialog with a spinning loading icon and a message line, built by createDialog from a fixed
 * style and layout. The spin runs only while the dialog window has focus and is cleared when focus
 * is lost. setMessage relies on the layout set in createDialog.
 */
package cmcc.gz.app.common.ctl;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.R;

/**
 * @ClassName: MyProgressDialog
 * @Description: 自定义进度框：旋转的图标和提示文字
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MyProgressDialog createDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context, R.style.MyProgressDialog);
		dialog.setContentView(R.layout.my_progressbar_dialog);
		// The window attributes are changed in place so the dialog appears centred.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		if (hasFocus) {
			imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.my_progressbardialog_round));
		} else {
			imageView.clearAnimation();
		}
	}

	/**
	 * 设置提示文字
	 */
	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// A missing message view skips the update without error.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}
}

/*
 * Closes the given activity when a dialog that uses this as its listener has any button clicked or
 * is cancelled, for example by the back key.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框确认或取消时关闭界面
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activityToFinish;

	public FinishListener(Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}

	public void onCancel(DialogInterface dialogInterface) {
		activityToFinish.finish();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		activityToFinish.finish();
	}
}

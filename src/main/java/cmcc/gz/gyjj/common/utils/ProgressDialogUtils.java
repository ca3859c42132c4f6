/*
 * Builds a ProgressDialog that the caller must show, and later dismisses it without failing on a
 * null or hidden dialog.
 */
package cmcc.gz.gyjj.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

	/**
	 * The back key cancels the dialog, but touches outside it do not.
	 */
	public static ProgressDialog initRequestDlg(Context mContet, String tips){
		  ProgressDialog mRequestDialog  = new ProgressDialog(mContet);
		  mRequestDialog.setCancelable(true);
		  mRequestDialog.setCanceledOnTouchOutside(false);
		  mRequestDialog.setMessage(tips);
		  return mRequestDialog;
	  }

	public static ProgressDialog initRequestDlg(Context mContet, int resId){
		return  initRequestDlg(mContet, mContet.getString(resId));
	}

	/**
	 * Null and already hidden dialogs are skipped, so repeated calls do nothing.
	 */
	public static void dismissRequestDlg(ProgressDialog mDialog){
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

}

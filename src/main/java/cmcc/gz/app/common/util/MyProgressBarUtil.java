/*
 * Manages one lazily created MyProgressDialog per instance. The first show creates it, and every
 * show applies the title when it is non-empty, sets cancelability and displays it. Dismissing
 * hides the dialog but keeps the reference, so later shows reuse the same dialog.
 */
package cmcc.gz.app.common.util;

import android.content.Context;

import cmcc.gz.app.common.ctl.MyProgressDialog;
import cmcc.gz.app.common.util.progressbar.ProgressBarUtil;

/** 
 * @ClassName: MyProgressBarUtil 
 * @Description: 自定义progress进度条
 */
public class MyProgressBarUtil extends ProgressBarUtil {
	private MyProgressDialog myProgressDialog;
	private Context context;
	
	public MyProgressBarUtil(Context context) {
		super(context);
		this.context=context;
	}

	/**
	 * @Description 显示进度条
	 * @param title 标题，空字符串时不设置标题
	 * @param content 内容，空字符串时不设置内容，仅在首次创建进度条时设置
	 * @param cancelable 是否可取消
	 * */
	public void showCustomProgessDialog(String title,String content,boolean cancelable) {
		// The dialog and its message are set up only while no dialog exists, so content passed on
		// later calls has no effect.
		if(myProgressDialog==null){
			myProgressDialog=myProgressDialog.createDialog(context);
			//content为空处理
			if (!"".equals(content)) 
				myProgressDialog.setMessage(content);
		}
		//title为空处理
		if (!"".equals(title)) 
			myProgressDialog.setTitle(title);
		// Cancelability is reapplied on every call, so each show can differ.
		myProgressDialog.setCancelable(cancelable);//设置progress是否可以按退回键取消
		myProgressDialog.show();
	}
	
	public void dismissCustomProgessBarDialog(){
		// Any exception from dismiss is swallowed, and the reference is kept for the next show.
		try {
			if (myProgressDialog != null) {
					myProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}

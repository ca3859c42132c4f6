/*
 * Drives one ProgressDialog, created in the constructor, as either a spinner or a horizontal bar.
 * Callers show it, push progress with ShowHorizontalProgressBar, and then dismiss it. Because the
 * same dialog is reused, a title, message, icon or cancel button set by an earlier call stays in
 * place when a later call passes an empty string or 0.
 */
package cmcc.gz.app.common.util.progressbar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressBarUtil {

	public Context context;
	ProgressDialog progressDialog;

	/**
	 * 取消按钮的回调，一般用于中止异步任务
	 * 
	 */

	public interface CancelCallback {
		/**
		 * Called from the dialog's cancel button; clicking that button also closes the dialog.
		 */
		void CancelUpdate();
	}

	public ProgressBarUtil(Context context) {
		super();
		this.context = context;
		progressDialog = new ProgressDialog(context);
	}

	/**
	 * 创建加载时的小圆形进度条
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param img
	 *            图标
	 * @param isCancelable
	 *            进度条是否可取消
	 */

	public void showCircleProgressBar(String title, String content, int img,
			boolean isCancelable) {
		// 设置进度条样式
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Only the empty string is skipped; a null title still reaches setTitle.
		if (!"".equals(title)) {
			// 设置标题
			progressDialog.setTitle(title);
		}
		if (!"".equals(content)) {
			// 设置内容
			progressDialog.setMessage(content);
		}
		if (img != 0) {
			// 设置图标
			progressDialog.setIcon(img);
		}

		// 设置进度条为明确进度
		progressDialog.setIndeterminate(false);

		progressDialog.setCancelable(isCancelable);
		progressDialog.show();

	}

	/**
	 * 创建条状的进度条,加载文件大小的方式
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param img
	 *            图标
	 * @param cur
	 *            当前下载位置
	 * @param total
	 *            文件总大小
	 * @param isCancelable
	 *            进度条是否可取消
	 */
	public void SetHorizontalProgressBar(String title, String content,
			int img, int cur, int total, boolean isCancelable,
			CancelCallback call) {
		// 设置进度条样式
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		if (!"".equals(title)) {
			// 设置标题
			progressDialog.setTitle(title);
		}
		if (!"".equals(content)) {
			// 设置内容
			progressDialog.setMessage(content);
		}
		if (img != 0) {
			// 设置图标
			progressDialog.setIcon(img);
		}

		if (call != null) {
			progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					call.CancelUpdate();
				}
			});
		}
		// Progress values are measured against total, so with total 200 a later setProgress(50)
		// shows 25%.
		progressDialog.setMax(total);
		// 设置进度条为明确进度
		progressDialog.setIndeterminate(false);

		progressDialog.setCancelable(isCancelable);
		progressDialog.show();

		progressDialog.setProgress(cur);

	}

	/**
	 * Expects the dialog already set up by SetHorizontalProgressBar; the value is read against the
	 * max set there.
	 */
	public void ShowHorizontalProgressBar(int progress) {

		progressDialog.setProgress(progress);

	}

	public void dismissProgessBar() {

		if (progressDialog != null) {

			progressDialog.dismiss();
		}

	}
}

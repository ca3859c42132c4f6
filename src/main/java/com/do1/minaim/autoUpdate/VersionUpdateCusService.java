/*
 * Asks a server for the latest version, compares it with the installed version name, and either
 * moves on or shows an update dialog. checkVersion runs the request in the background and decides
 * on the UI thread; ask shows the dialog; download saves the package to external storage and can
 * open the system installer. When the caller is the start screen, every path that does not lead to
 * a download, and a failed download, calls goOn to continue to the next screen.
 */
package com.do1.minaim.autoUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import cn.com.do1.dqdp.android.common.HttpHelper;

import com.do1.minaim.R;
import com.do1.minaim.activity.StartActivity;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.VersionUtil;

import java.io.File;
import java.util.Map;

/**
 * 检查新版本：有比本机新的版本时提示更新（必须更新时不能取消），下载后自动安装；
 * 启动页检查完（没有新版本、不更新或检查失败）接着去下一个界面
 */
public class VersionUpdateCusService {
	private Context context;
	private boolean autoInstall;
	private boolean force;

	/**
	 * Builds a new object on every call, so autoInstall and force start false each time and must
	 * be set on the instance that runs the check.
	 */
	public static VersionUpdateCusService getInstance(Context context) {
		VersionUpdateCusService service = new VersionUpdateCusService();
		service.context = context;
		return service;
	}

	public void autoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}

	public void force(boolean force) {
		this.force = force;
	}

	public void checkVersion(final DataParser<String> parser, final Map<String, String> params, final String url) {
		new AsyncTask<Void, Void, ResultObject>() {
			@Override
			protected ResultObject doInBackground(Void... v) {
				try {
					// Any exception from the request or the parser becomes a null result, which
					// the UI side treats like no update.
					return parser.parseData(new HttpHelper().sendPostHttp(url, params));
				} catch (Exception e) {
					Log.e("checkVersion", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResultObject result) {
				VersionInfo info = result == null ? null : (VersionInfo) result.getOther();
				// An update is offered only when the call succeeded, carried a VersionInfo, and
				// the remote version compares higher than the installed one.
				if (result == null || !result.isSuccess() || info == null
						|| compare(info.version, VersionUtil.getAppVersionName(context)) <= 0) {
					// The already-newest toast shows after any successful check but never after a
					// failure, and never on the start screen, which moves on silently.
					if (result != null && result.isSuccess() && !(context instanceof StartActivity)) {
						ToastUtil.showShortMsg(context, context.getString(R.string.version_is_newest));
					}
					goOn();
				} else {
					ask(info);
				}
			}
		}.execute();
	}

	private void ask(final VersionInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.version_found)
				.setMessage(info.desc).setCancelable(false)
				.setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(info);
					}
				});
		// A Cancel button exists only when neither force nor the server's must flag ("1") demands
		// the update; without it, and with setCancelable(false), the only choice is to update.
		if (!force && !"1".equals(info.must)) {
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					goOn();
				}
			});
		}
		builder.show();
	}

	private void download(final VersionInfo info) {
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... v) {
				File dir = new File(Environment.getExternalStorageDirectory(), "minaim");
				dir.mkdirs();
				return new HttpHelper().downloadFile(info.url, new File(dir, "update.apk").getAbsolutePath());
			}

			@Override
			protected void onPostExecute(File apk) {
				// A null result from downloadFile is treated as a failed download.
				if (apk == null) {
					ToastUtil.showShortMsg(context, context.getString(R.string.version_download_failed));
					goOn();
				} else if (autoInstall) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// NEW_TASK is needed because the context may not be an Activity.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(install);
				}
			}
		}.execute();
	}

	/** 启动页接着去下一个界面（其handler转到naviToIndex） */
	private void goOn() {
		// Only a start screen that is not finishing is advanced; other callers get nothing here.
		if (context instanceof StartActivity && !((Activity) context).isFinishing()) {
			((StartActivity) context).handler.sendEmptyMessage(0);
		}
	}

	/** 版本号按段比较（1.10 > 1.9） */
	static int compare(String a, String b) {
		// A null version counts as empty; missing or non-numeric segments count as 0, so "1.2"
		// equals "1.2.0", "1.10" beats "1.9" on the second segment (10 > 9), and "1.2b" reads as
		// 1.0.
		String[] x = (a == null ? "" : a).split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Set through its setters; the outer class reads the fields directly, and must equal to "1"
	 * makes the update mandatory.
	 */
	public static class VersionInfo {
		private String desc;
		private String url;
		private String version;
		private String must;

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public void setMust(String must) {
			this.must = must;
		}
	}
}

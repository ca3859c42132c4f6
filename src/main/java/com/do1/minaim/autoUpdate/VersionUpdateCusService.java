package com.do1.minaim.autoUpdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import cn.com.do1.dqdp.android.common.HttpHelper;

import com.do1.minaim.R;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.VersionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查：向url查询最新版本，比本机新就提示更新，下载安装包后（autoInstall）打开安装；
 * force时“以后再说”也不出现
 */
public class VersionUpdateCusService {
	private Context context;
	private boolean autoInstall;
	private boolean force;

	private VersionUpdateCusService(Context context) {
		this.context = context;
	}

	public static VersionUpdateCusService getInstance(Context context) {
		return new VersionUpdateCusService(context);
	}

	public void autoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}

	public void force(boolean force) {
		this.force = force;
	}

	public void checkVersion(final DataParser<String> parser, final Map params, final String url) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... v) {
				try {
					return new HttpHelper().sendPostHttp(url, params == null ? new HashMap<String, Object>() : params);
				} catch (Exception e) {
					Log.e("checkVersion", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String data) {
				if (data == null) {
					ToastUtil.showShortMsg(context, context.getString(R.string.network_error));
					return;
				}
				ResultObject result = parser.parseData(data);
				VersionInfo info = (VersionInfo) result.getOther();
				if (result.isSuccess() && info != null && isNewer(info.version, VersionUtil.getAppVersionName(context))) {
					showUpdate(info);
				} else {
					ToastUtil.showShortMsg(context, context.getString(R.string.version_latest));
				}
			}
		}.execute();
	}

	/** 按点分的各段数字比较 */
	static boolean isNewer(String version, String current) {
		String[] a = (version == null ? "" : version).split("\\.");
		String[] b = (current == null ? "" : current).split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? toInt(a[i]) : 0;
			int y = i < b.length ? toInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showUpdate(final VersionInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.version_new, info.version)).setMessage(info.desc)
				.setCancelable(!force && !"1".equals(info.must))
				.setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(info.url);
					}
				});
		if (!force && !"1".equals(info.must)) {
			builder.setNegativeButton(R.string.version_later, null);
		}
		builder.show();
	}

	private void download(final String url) {
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... v) {
				return new HttpHelper().downloadFile(url, SDCardUtil.getImageCacheDir() + "update.apk");
			}

			@Override
			protected void onPostExecute(File apk) {
				if (apk == null) {
					ToastUtil.showShortMsg(context, context.getString(R.string.network_error));
				} else if (autoInstall) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}.execute();
	}

	/** 服务器上的最新版本 */
	public static class VersionInfo {
		String desc;
		String url;
		String version;
		String must;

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

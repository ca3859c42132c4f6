/*
 * Static helpers that read settings from app.properties through PropertyUtil and query the package
 * manager, external storage and telephony service through the BaseApplication instance. Lookups
 * that can fail fall back to a value instead of throwing.
 */
package cmcc.gz.app.common.base.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cmcc.gz.app.common.base.application.BaseApplication;

/**
 * 应用和设备信息
 */
public class AndroidUtils {

	private static final String APP_PROPERTIES = "app.properties";

	private static Context context() {
		return BaseApplication.getInstance();
	}

	private static PackageInfo packageInfo() {
		try {
			return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
		} catch (Exception e) {
			// A failed lookup yields an empty PackageInfo, so getAppCurVersion returns null and
			// getAppCurVersionNum returns 0.
			return new PackageInfo();
		}
	}

	public static Map<String, Object> getAppInfo() {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("packageName", context().getPackageName());
		info.put("versionName", getAppCurVersion());
		info.put("versionCode", getAppCurVersionNum());
		info.put("remoteUrl", getRemoteUrl());
		return info;
	}

	/** 1 开启异常捕获, 2 开发者模式 */
	public static String getExceptionFlag() {
		return PropertyUtil.getPropertyValue(APP_PROPERTIES, "exceptionFlag", "2");
	}

	/** 1 启动时发送以前保存的异常信息 */
	public static String getExceptionSendType() {
		return PropertyUtil.getPropertyValue(APP_PROPERTIES, "exceptionSendType", "0");
	}

	/** 应用在SD卡上的根目录，以分隔符结尾 */
	public static String getRootDirPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "gyjj");
		// The directory is created on each call if it is absent; the trailing separator lets
		// callers append a name directly, as OnlineUpdateUtil does.
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	public static String getRemoteUrl() {
		return PropertyUtil.getPropertyValue(APP_PROPERTIES, "appRemote", "");
	}

	public static String getCurDate(String pattern) {
		// A fresh SimpleDateFormat is built per call with the default locale and time zone; an
		// invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String getAppCurVersion() {
		return packageInfo().versionName;
	}

	public static int getAppCurVersionNum() {
		return packageInfo().versionCode;
	}

	public static boolean isEmpty(String str) {
		// Text with only whitespace counts as empty, so "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	public static String getIMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}
}

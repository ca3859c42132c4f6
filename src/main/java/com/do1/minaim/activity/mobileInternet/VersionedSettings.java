/*
 * Applies one shared set of WebView options to any WebSettings passed in: DOM storage and database
 * on, wide viewport fitted to the screen, and the default HTTP cache policy.
 */
package com.do1.minaim.activity.mobileInternet;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * 网页的通用设置
 */
public class VersionedSettings {
	/**
	 * Created when the class loads; getInstance returns this same object every time.
	 */
	private static VersionedSettings instance = new VersionedSettings();

	public static VersionedSettings getInstance() {
		return instance;
	}

	public void initWebSettings(Context context, WebSettings settings) {
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}
}

/*
 * Copies each page title the WebView reports into the hosting activity's centerTitle header text.
 */
package com.do1.minaim.activity.wapview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页标题显示在界面标题栏（head的centerTitle）
 */
public class WebChromeClientSelf extends WebChromeClient {
	private Activity activity;

	public WebChromeClientSelf(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		android.widget.TextView center = (android.widget.TextView) activity.findViewById(com.do1.minaim.R.id.centerTitle);
		// Skipped when the layout has no centerTitle view or no title came in, so it can be
		// attached to any activity.
		if (center != null && title != null) {
			center.setText(title);
		}
	}
}

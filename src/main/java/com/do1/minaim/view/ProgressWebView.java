/*
 * WebView that shows its page-load progress in a thin horizontal bar drawn over its top edge.
 */
package com.do1.minaim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Six pixels high, full width, placed at x 0 and y 0 inside the WebView.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressbar);
		// A later setWebChromeClient call on this view replaces this client, and the bar then
		// stops updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hidden only at 100; any lower value shows it again, so a new page load brings
				// the bar back.
				progressbar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}

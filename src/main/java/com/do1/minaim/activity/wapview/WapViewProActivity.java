/*
 * Opens a page in a WebView, taking the header title and the address from the starting intent's
 * "title" and "url" extras.
 */
package com.do1.minaim.activity.wapview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;

/**
 * 网页（extras url、title）
 */
public class WapViewProActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wap_view_pro);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getIntent().getStringExtra("title"), 0, "",
				null, null);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links the page follows inside this WebView instead of
		// handing them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

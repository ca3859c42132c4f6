/*
 * Configures a MyWebView with JavaScript and DOM storage, keeps link navigation inside the view,
 * and loads a URL. A progress dialog is shown while pages load. The dialog helper is created on
 * the first progress callback and reused for later pages of the same instance.
 */
package cmcc.gz.app.common.util;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmcc.gz.app.common.ctl.MyWebView;

/**
 * @ClassName: MyWebViewUtil
 * @Description: 设置MyWebView并加载网页，加载中显示进度条
 */
public class MyWebViewUtil {
	private Activity activity;
	private MyProgressBarUtil progressBar;

	public MyWebViewUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示网页
	 * @param webView
	 * @param url 网址
	 */
	public void showWebInfo(MyWebView webView, String url) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// 链接在本WebView中打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// No dialog is created or shown for an activity that is closing.
				if (activity.isFinishing()) {
					return;
				}
				if (progressBar == null) {
					progressBar = new MyProgressBarUtil(activity);
				}
				// Any value under 100 shows or keeps the dialog; 100 dismisses it.
				if (newProgress < 100) {
					progressBar.showCustomProgessDialog("", "正在加载...", true);
				} else {
					progressBar.dismissCustomProgessBarDialog();
				}
			}
		});
		webView.loadUrl(url);
	}
}

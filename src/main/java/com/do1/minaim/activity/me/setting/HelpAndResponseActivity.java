/*
 * Shows a help page in a progress web view and connects it to the app through two JavaScript
 * bridge objects. init picks the start URL and header buttons from Constants.appType, records the
 * URL's host, loads the page and registers the bridges as "Client" and "User". When page scripts
 * call a bridge method, the work is posted through a Handler to the thread that created it, and
 * the answer is pushed back by loading a javascript: URL. User data is sent only while the web
 * view's current URL has the same host as the start URL.
 */
package com.do1.minaim.activity.me.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.do1.minaim.R;
import com.do1.minaim.activity.mobileInternet.VersionedSettings;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.VersionUtil;
import com.do1.minaim.view.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 帮助和反馈页面
 * 
 */
public class HelpAndResponseActivity extends BaseActivity {

	private Context context;
	/**
	 * Created when the activity is constructed, on the main thread; User posts through it so the
	 * web view is touched from that thread.
	 */
	Handler handler = new Handler();
	private ProgressWebView mWebView;
	/**
	 * Host of the start URL, set once in init before loading; isPageHost compares against it.
	 */
	private String pageHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_response);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		context = this;
		mWebView = (ProgressWebView) findViewById(R.id.webView);
		// Default address, kept for app types other than "2", "3" and "5".
		String url = "http://im.vendor.example/wap/help/helpPage.jsp";
		// The default header has a feedback button on the right; types "3" and "2" replace it with
		// a header whose right image is 0 and whose text is empty.
		setHeadView(findViewById(R.id.headLayout), R.drawable.back, "", getString(R.string.activity_helpandresponse_title),R.drawable.btn_contact_head2, getString(R.string.feedback), null,null);
		if("3".equals(Constants.appType)){
			setHeadView(findViewById(R.id.headLayout), R.drawable.back, "", getString(R.string.activity_helpandresponse_title),0, "", null,null);
			url = Constants.getXyhUrl(getString(R.string.user_help), context);
		}else if("2".equals(Constants.appType)){
			setHeadView(findViewById(R.id.headLayout), R.drawable.back, "", getString(R.string.activity_helpandresponse_title),0, "", null,null);
			url = Constants.getJcjrUrl(getString(R.string.help_and_response), this);
			// userId is appended only if the URL lacks it, using "&" when a query already exists:
			// "…/help?x=1" with userId 42 becomes "…/help?x=1&userId=42".
			if(!url.contains("userId")){
				if(url.contains("?")){
					url += "&userId=" + uservo.userId;
				}else{
					url += "?userId=" + uservo.userId;
				}
			}
		}else if("5".equals(Constants.appType)){
			url="http://help.customer.example/app_web/app_help/help-index.html";
		}

		// Taken from the final chosen URL, so later navigation to another host leaves this value
		// unchanged.
		pageHost = Uri.parse(url).getHost();

		ListenerHelper.bindOnCLickListener(this, this, R.id.leftImage, R.id.rightImage);
		mWebView.requestFocus();
		mWebView.loadUrl(url);

		VersionedSettings vs = VersionedSettings.getInstance();
		WebSettings ws = mWebView.getSettings();
		Client client = new Client();
		User user = new User();

		// Page scripts reach these objects as Client and User; only methods marked
		// @JavascriptInterface are callable from them.
		mWebView.addJavascriptInterface(client, "Client");
		mWebView.addJavascriptInterface(user, "User");

		ws.setJavaScriptEnabled(true);
		vs.initWebSettings(context, ws);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			} 

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Returning true after loading the link here keeps every clicked link inside this web
			// view.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	class Client {

		/**
		 * Created when Client is built in init, so posted work runs on the main thread.
		 */
		Handler handler = new Handler();

		@JavascriptInterface
		public void getClientInfo() {
			handler.post(new Runnable() {
				@Override
				public void run() {

					// Calls the page's setClientInfo function with the platform and version, e.g.
					// setClientInfo('android','2.1').
					mWebView.loadUrl("javascript:setClientInfo('android','"+ VersionUtil.getAppVersionName(context) + "');");
				}
			});
		}
	}

	class User {

		@JavascriptInterface
		public void getUserInfo() {
			handler.post(new Runnable() {
				@Override
				public void run() {

					// Checked at delivery time against the page currently shown, so if navigation
					// has moved to another host nothing is sent.
					if (!isPageHost(mWebView.getUrl())) {
						return;
					}
					Log.e("调用getUserInfo()方法...");
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("userId", uservo.userId);
					m.put("userName", uservo.userName);
					m.put("personName", uservo.personName);
					m.put("shortMsg", uservo.shortMsg);
					m.put("deptName", uservo.deptName);
					m.put("mobile", uservo.mobile);
					m.put("shortMobile", uservo.shortMobile);
					m.put("orgId", uservo.orgId);
					m.put("orgName", uservo.orgName);
					m.put("email", uservo.email);
					m.put("position", uservo.position);
					m.put("sex", uservo.sex);
					m.put("showSecuLevel", uservo.showSecuLevel);
					// The map is serialised to JSON and passed, wrapped in single quotes, as the
					// argument to the page's getUserInfo function.
					String json = JsonUtil.getJsonStr(m);
					System.err.println("个人信息：>>>>>>>>>>"+json);
					mWebView.loadUrl("javascript:getUserInfo('" + json + "')");
				}
			});
		}
	}

	/**
	 * Returns false when either URL is missing; hosts compare case-insensitively, so
	 * "Help.Example" matches "help.example", and a URL without a host fails because getHost
	 * returns null.
	 */
	private boolean isPageHost(String pageUrl) {
		if (pageUrl == null || pageHost == null) {
			return false;
		}
		return pageHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftImage:
			finish();
			break;

		// The right button only shows a toast saying feedback is unavailable.
		case R.id.rightImage:
			Toast.makeText(context, getString(R.string.feedback_funcation_not_enable), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

/*
 * Opens a web page for the logged-in user inside a MyWebView. The page URL carries an encoded
 * token built from the user's login name, nickname and the current time. onCreate reads the user
 * from the application object and stops with a toast when no login name is present; otherwise it
 * builds the URL with getUrl and loads it. The static getTimeMsg formatter is also used by
 * YhcxActivity to timestamp its own key. The Back key first walks the web view's history before
 * falling through to normal activity handling.
 */
package cmcc.gz.gyjj.xkcgl.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.ctl.MyWebView;
import cmcc.gz.app.common.util.MyWebViewUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.xkcgl.util.DesEcbUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CarManagerActivity extends GyjjBaseVerificationActivity {

	/**
	 * Static reference to the live instance, set in onCreate and cleared in onDestroy only when it
	 * still points to this instance, so one instance's destruction does not wipe a newer
	 * instance's reference.
	 */
	private static Activity thisactivity;
	
	private MyWebView l_detailWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_carmanager);
		thisactivity = CarManagerActivity.this;

		String phone, name;
		try {
			AppUserBean appUserbean= (AppUserBean)GyjjApplication.getInstance().getAppUserBean();
			phone = appUserbean.getUserLoginName();
			name = appUserbean.getUserNickName();
		} catch (Exception e) {
			// If the user bean is missing or is not an AppUserBean, the screen stays without a
			// loaded page and l_detailWebView stays null, which onKeyDown checks for.
			return;
		}
		// A null and an empty login name both count as not logged in.
		if(phone==null || phone.length()<=0){
			// 未登录则提示（登录页面已由基类打开）
			ToastUtil.showShortToast(thisactivity, "请登录~！");
			return;
		}

		l_detailWebView = (MyWebView) findViewById(R.id.webView_carmanager);
        l_detailWebView.getSettings().setSupportZoom(false);
        l_detailWebView.getSettings().setBuiltInZoomControls(false);
		String url = getUrl(phone, name);
		Log.i("pmp", "url="+url);
		new MyWebViewUtil(CarManagerActivity.this).showWebInfo(l_detailWebView, url);
   
		l_detailWebView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(MyWebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarManagerActivity.this.finish();
			}
		});
	}

	/**
	 * Joins the values as phone$name$time, with the time to the second. It DES-encodes that text,
	 * URL-encodes the result, and appends it to the XKCGL_WEBURL property, which falls back to the
	 * string resource of the same name.
	 */
	private String getUrl(String phone, String name) {
		String time = getTimeMsg(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
		String str = phone + "$" + name + "$" + time;
		try {
			String code = DesEcbUtil.encode("DES_KEY_PLACEHOLDER", str);
			str = URLEncoder.encode(code);
		} catch (Exception e) {
			// If encoding fails, str keeps the plain phone$name$time text, and that text is
			// appended to the URL as is.
			e.printStackTrace();
		}
		return PropertyUtil.getPropertyValue("app.properties", "XKCGL_WEBURL", getResources().getString(R.string.XKCGL_WEBURL)) + str;
	}

	/**
	 * Formats epoch milliseconds with the given SimpleDateFormat pattern. A null pattern falls
	 * back to yyyy-MM-dd HH:mm, which drops the seconds. A new formatter is built on each call, so
	 * no formatter is shared between callers.
	 */
	public static String getTimeMsg(long lg, String format) {
		SimpleDateFormat formatter;
		if (format == null) {
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		} else {
			formatter = new SimpleDateFormat(format);
		}
		Date d = new Date(lg);
		return formatter.format(d);
	}

    @Override
    protected void onDestroy() {
        if (thisactivity == this) {
            thisactivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean canGoBack = false;
        // Back is consumed only when the page has history; otherwise, including when onCreate
        // returned before the web view was set, the base class decides.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && l_detailWebView != null && l_detailWebView.canGoBack()) {
            l_detailWebView.goBack();
            canGoBack = true;
        } else {
            canGoBack = super.onKeyDown(keyCode, event);
        }
        return canGoBack;
    }
}

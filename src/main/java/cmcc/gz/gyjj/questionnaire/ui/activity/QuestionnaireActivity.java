/*
 * Shows a questionnaire page from the configured remote host in a web view and exposes two
 * JavaScript callbacks under the name "android". The activity tracks the page URL as each page
 * starts loading. The phone callback returns the stored phone number only while the current page
 * shares scheme, host and port with the configured remote; otherwise it answers "nologin". The
 * finish callback closes the screen.
 */
package cmcc.gz.gyjj.questionnaire.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.ctl.MyWebView;
import cmcc.gz.app.common.util.MyWebViewUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;

public class QuestionnaireActivity extends GyjjBaseVerificationActivity {
    private String appRemote;
    /**
     * The field is volatile because onPageStarted writes it on the UI thread, while WebView calls
     * JavaScript interface methods on its own background thread.
     */
    private volatile String currentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);

        MyWebView l_detailWebView = (MyWebView) findViewById(R.id.webView_questionnaire);
        l_detailWebView.addJavascriptInterface(this, "android");
        // If app.properties has no appRemote entry, the given address is used instead.
        appRemote = PropertyUtil.getPropertyValue("app.properties", "appRemote", "http://203.0.113.10:9000");
        String url = appRemote + "/wjdc/index.shtml";
        // This is set before loading so the phone callback has a URL to check even before the
        // first onPageStarted.
        currentUrl = url;
        (new MyWebViewUtil(this)).showWebInfo(l_detailWebView, url);

        l_detailWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            public boolean shouldOverrideUrlLoading(MyWebView view, String url) {
                view.loadUrl(url);
                return false;
            }

        });

        findViewById(R.id.bt_questionnaire_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @JavascriptInterface
    public String android_getPhone() {
        if (!isAppPage(currentUrl)) {
            return "nologin";
        }
        return SharedPreferencesUtils.getStringValue("phone", "nologin");
    }

    private boolean isAppPage(String pageUrl) {
        if (pageUrl == null || appRemote == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri app = Uri.parse(appRemote);
        return app.getHost() != null && app.getHost().equalsIgnoreCase(page.getHost())
                && app.getPort() == page.getPort()
                && app.getScheme() != null && app.getScheme().equalsIgnoreCase(page.getScheme());
    }

    @JavascriptInterface
    public void android_finish() {
        finish();
    }
}

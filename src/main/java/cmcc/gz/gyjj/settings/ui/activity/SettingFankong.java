/*
 * Screen that opens a fixed remote form page in a web view with zooming turned off, plus a back
 * button that closes it.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import cmcc.gz.app.common.ctl.MyWebView;
import cmcc.gz.app.common.util.MyWebViewUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;

public class SettingFankong extends GyjjBaseVerificationActivity {

    private String url = "http://jubao.china.cn:13225/reportform.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingfankong);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        MyWebView l_detailWebView = (MyWebView) findViewById(R.id.webView_fankong);
        // Both zoom settings are applied before showWebInfo loads the page.
        l_detailWebView.getSettings().setSupportZoom(false);
        l_detailWebView.getSettings().setBuiltInZoomControls(false);
        (new MyWebViewUtil(this)).showWebInfo(l_detailWebView, url);

        // Setting the client after showWebInfo replaces any client that call installed on the web
        // view.
        l_detailWebView.setWebViewClient(new WebViewClient(){

            public boolean shouldOverrideUrlLoading(MyWebView view, String url) {
                view.loadUrl(url);
                return false;
            }

        });
    }
}

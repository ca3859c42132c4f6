package cmcc.gz.gyjj.questionnaire.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.ctl.MyWebView;
import cmcc.gz.app.common.util.MyWebViewUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;

public class QuestionnaireActivity extends GyjjBaseVerificationActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);

        MyWebView l_detailWebView = (MyWebView) findViewById(R.id.webView_questionnaire);
        l_detailWebView.addJavascriptInterface(this, "android");
        String url = PropertyUtil.getPropertyValue("app.properties", "appRemote", "http://203.0.113.10:9000") + "/wjdc/index.shtml";
        (new MyWebViewUtil(this)).showWebInfo(l_detailWebView, url);

        l_detailWebView.setWebViewClient(new WebViewClient(){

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
        return SharedPreferencesUtils.getStringValue("phone", "nologin");
    }

    @JavascriptInterface
    public void android_finish() {
        finish();
    }
}

/*
 * Loads the "url" string extra into a WebView with JavaScript turned on; the back button finishes
 * the activity.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

/**
 * 显示扫描到的网址(extra "url")
 */
public class SettingQRCodeWebActivity extends GyjjBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingqrcodewebactivity);
        findViewById(R.id.bt_qrcodeweb_back).setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.wv_qrcodeweb);
        // WebView keeps JavaScript off by default, so pages that rely on scripts need this
        // setting.
        webView.getSettings().setJavaScriptEnabled(true);
        //页面中的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_qrcodeweb_back:
                finish();
                break;
        }
    }
}

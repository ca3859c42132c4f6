/*
 * Displays the "txt" string extra in a text view, with a back button that finishes the activity.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

/**
 * 显示扫描到的文字(extra "txt")
 */
public class SettingQRCodeTxtActivity extends GyjjBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingqrcodetxtactivity);
        // The activity is its own click listener; onClick dispatches by view id and does nothing
        // for any other id.
        findViewById(R.id.bt_qrcodetxt_back).setOnClickListener(this);

        TextView tv_txt = (TextView) findViewById(R.id.tv_qrcodetxt);
        // A missing extra gives null, which TextView shows as empty text.
        tv_txt.setText(getIntent().getStringExtra("txt"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_qrcodetxt_back:
                finish();
                break;
        }
    }
}

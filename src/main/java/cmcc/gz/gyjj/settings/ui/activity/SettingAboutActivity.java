/*
 * About screen that draws a 200 by 200 QR code of a fixed download page address and shows the
 * installed version name. It also offers a back button and an update check, which passes the
 * current version number, as a string, to OnlineUpdateUtil.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.OnlineUpdateUtil;
import cmcc.gz.app.common.base.util.QRCodeUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

public class SettingAboutActivity extends GyjjBaseActivity implements View.OnClickListener {

    private Activity thisActivity = this;
    private static final String URL_VALUE = "GetNewUrl";
    private static final String FILE_URLANEM = "appurl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingaboutactivity);
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.btn_checkupdate).setOnClickListener(this);


        initActivity("http://203.0.113.10:9000/gyjj/index.html");
    }

    private void initActivity(String Url){
        ImageView l_code2img =(ImageView) findViewById(R.id.about_im_ercode);
        Bitmap l_bitmap = QRCodeUtil.getQRCode(2, Url, 200, 200);
        l_code2img.setImageBitmap(l_bitmap);
        TextView tv_ver =(TextView) findViewById(R.id.about_version);
        tv_ver.setText(AndroidUtils.getAppCurVersion());

    }

    public void onClick(View v) {

        switch(v.getId()) {
            case R.id.bt_back:
                thisActivity.finish();
                // The slide-out transition is set right after finish so the screen leaves with the
                // right-hand animation.
                thisActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_right_out);
                break;
            case R.id.btn_checkupdate:
                OnlineUpdateUtil l_update = new OnlineUpdateUtil(thisActivity, 1);
                // Prefixing an empty string turns the numeric version into a string.
                l_update.startUpdate(""+AndroidUtils.getAppCurVersionNum());
                break;
        }
    }
}

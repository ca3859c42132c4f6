/*
 * Drives the discovery screen, which has five entry rows and a location step. Taps open the shake,
 * QR scan and public account screens. The location step begins in showTip, which picks between a
 * consent dialog and startGetLocation from a stored flag and the user's share setting.
 * startGetLocation resets the shared coordinates and starts or re-requests the location client.
 * callBack then sends the coordinates in a PING and stops locating through stopGetLocation. Back
 * press and the back key send the user to the home screen without finishing this activity.
 */
package cmcc.gz.gyjj.traffic.ui.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjAppFindActivity;

import com.androidquery.AQuery;
import com.do1.minaim.activity.app.qrcode.MipcaActivityCapture;
import com.do1.minaim.activity.app.rock.RockIndexActivity;
import com.do1.minaim.activity.auth.DialogLocation;
import com.do1.minaim.activity.chat.baiduMap.BMapUtil;
import com.do1.minaim.activity.messagecenter.PublicNoActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

public class AppFindActivity extends GyjjAppFindActivity {


    private Context context;
    /**
     * A view id whose click callBack replays once a location arrives. Only a positive value
     * triggers it, so the starting -1 means nothing is replayed.
     */
    private int clickId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_app);
        aq = new AQuery(this);
        context = this;
        setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", "发现", 0, "", null, null);

        ListenerHelper.bindOnCLickListener(this, this, R.id.rock_Layout, R.id.scan_Layout,
                R.id.service_Layout, R.id.friend_Layout, R.id.togetherLayout);
        // The activity is registered under a fixed name string, both here and again in onResume.
        Constants.getAppManager().addActivity("com.do1.minaim.activity.app.AppFindActivity", this);
    }

    @Override
    public void showTip(boolean isShow) {
        // The stored flag defaults to "0" when unset, which falls into the dialog branch.
        String isGet = Constants.sharedProxy.getString(ShareType.IS_GET_LOCATION, "0");
        // The first branch wins whenever the user's share setting is "1", whatever the stored flag
        // holds. For example, flag "1" with agreeShareXy "1" shows the dialog instead of locating.
        // Flag "2" with agreeShareXy "0" and isShow false does nothing. Any other flag value does
        // nothing unless agreeShareXy is "1".
        if ("0".equals(isGet) || "1".equals(uservo.agreeShareXy)) {//对话框
            DialogLocation locate = new DialogLocation(context, R.style.dialog);
            locate.show();
        } else if ("1".equals(isGet)) {//直接定位
            startGetLocation();//定位地址
        } else if ("2".equals(isGet)) {//不提示
            if (isShow) {
                DialogLocation locate = new DialogLocation(context, R.style.dialog);
                locate.show();
            }
        }
    }

    @Override
    public void startGetLocation() {
        // When the share setting is not already "0", it is set to "0" locally right away and also
        // sent to the server. The server's reply is handled in response.
        if (!"0".equals(uservo.agreeShareXy)) {
            uservo.agreeShareXy = "0";
            Map<String, Object> datMap = new HashMap<String, Object>();
            datMap.put("agreeShareXy", 0);
            send(ReceiviType.AGREE_SHARE_XY, getCmdId(), BroadcastType.AppFind, datMap);
        }
        // The shared coordinates are cleared here because callBack later sends them in the PING.
        // Until a new fix arrives they read 0.0.
        Constants.locateFlag = 1;
        Constants.latitude = 0.0;
        Constants.lontitude = 0.0;
        showOrHideProgress(true, "正在定位...");
        // When no client exists yet, these two calls prepare one. The isStarted check below uses
        // it directly.
        if (mLocClient == null) {
            constants.initLocate();
            resetMlocClient();
        }
        // The location option is applied on both paths. A running client gets a fresh request,
        // while a stopped one is started.
        if (mLocClient.isStarted()) {
            BMapUtil.getInstance().setLocationOption(mLocClient);
            mLocClient.requestLocation();
        } else {
            BMapUtil.getInstance().setLocationOption(mLocClient);
            mLocClient.start();
        }
    }


    @Override
    public void response(int reqId, ResultObject result) {
        super.response(reqId, result);
        String cmdType = result.getCmdType();
        if (ReceiviType.AGREE_SHARE_XY.equals(cmdType)) {
            /**处理不允许分项地址信息请求返回结果**/
            if (result.isSuccess()) {
                /**修改分项地址，不允许分享**/
                uservo.agreeShareXy = "0";
                uservo.agreeUploadXy = "0";
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAppManager().addActivity("com.do1.minaim.activity.app.AppFindActivity", this);
    }

    @Override
    public void itemClick() {
    }

    /**
     * 返回跳转到手机桌面
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished.
        // FLAG_ACTIVITY_NEW_TASK with CATEGORY_HOME brings the launcher to the front.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    public void onClick(View v) {
        // Every click first goes to the superclass. togetherLayout is bound in onCreate but has no
        // branch here, so only the superclass acts on it.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.friend_Layout) {
            ToastUtil.showMsg(v.getContext(), "此功能未开通", 0);
        } else if (id == R.id.rock_Layout) {
            Intent intent = new Intent(this, RockIndexActivity.class);
            startActivity(intent);
        } else if (id == R.id.scan_Layout) {  // 扫一扫
            Intent intent = new Intent(this, MipcaActivityCapture.class);
            startActivity(intent);
        } else if (id == R.id.service_Layout) {  // 公众号
            Intent intent = new Intent(this, PublicNoActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void stopGetLocation() {
        showOrHideProgress(false, " 正在加载...");
        // Both checks are needed because the client may never have been created or started. The
        // progress indicator is hidden regardless.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    @Override
    public void callBack() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("lng", Constants.lontitude);
        map.put("lat", Constants.latitude);
        send(ReceiviType.PING, BaseActivity.getCmdId(), "com.do1.minaim.activity.common.PingThread", map);
        // The coordinates are sent before the client is stopped. A click is then replayed only
        // when clickId holds a positive view id.
        stopGetLocation();
        if (clickId > 0) {
            aq.id(clickId).click();
        }
    }


    /**
     * The back key goes to the home screen through onBackPressed and consumes the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}

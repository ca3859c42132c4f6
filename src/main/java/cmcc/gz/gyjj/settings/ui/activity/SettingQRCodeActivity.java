/*
 * Launches the barcode scanner as soon as the screen is created and routes the scanned text to a
 * web screen when it starts with "http", or to a text screen otherwise. A background thread
 * started in onCreate repeatedly reads the top activity of the running task: once it sees one of
 * the result screens it sets openQRCode, and when this activity later comes back to the top it
 * posts message 1 to the handler, which finishes the screen on the main thread. The volatile blpd
 * flag is the thread's stop signal; onDestroy clears it, and the thread also clears it itself
 * after sending a message. Back key release and the back button finish the screen directly.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.List;

import cmcc.barcode.lib.iot.barcode.decode.CaptureActivity;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

/**
 * 二维码/条形码扫描
 */
public class SettingQRCodeActivity extends GyjjBaseActivity implements View.OnClickListener {
    /**
     * 获取当前Activity的示例
     */
    private Activity thisActivity = this;
    //设置判断线程是否退出的变量
    private volatile boolean blpd = true;
    //标记是否点击返回键退出
    private boolean returnkey = false;
    //标记是否打开二维码
    private boolean openQRCode = false;
    //监视前台Activity的线程
    private Thread thread;
    //启动二维码功能的请求码
    private static final int SCAN_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; calling it afterwards throws at
        // runtime.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settingqrcodeactivity);

        //返回按钮
        findViewById(R.id.bt_settingqrcode_back).setOnClickListener(this);

        //创建线程
        thread = new Thread(new GetTitle("cmcc.gz.gyjj.settings.ui.activity.SettingQRCodeActivity"));
        //启动线程
        thread.start();

        //进入二维码扫描程序
        Button button_open_qrcode = (Button) findViewById(R.id.bt_settingqrcode_qrcode);
        // Lets the user start another scan by hand after the automatic launch below.
        button_open_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisActivity, CaptureActivity.class);
                startActivityForResult(intent, SCAN_CODE);
            }
        });

        // The scanner opens right away without a tap; its result comes back to onActivityResult
        // under SCAN_CODE.
        Intent intent = new Intent(thisActivity, CaptureActivity.class);
        startActivityForResult(intent, SCAN_CODE);

    }

    /**
     * Clearing the volatile flag lets the watcher thread see the change and leave its loop on the
     * next check; without it the thread would keep polling after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        //通知监视线程退出
        blpd = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.bt_settingqrcode_back:
                //关闭当前activity
                thisActivity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the release of the back key finishes the screen; the press passes to super, and
     * returning false reports the release as not consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            // 退出当前Activity
            thisActivity.finish();
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Asks the ActivityManager for up to two running tasks and returns the class name of the top
     * activity of the first entry; each call is a fresh query, so the checks in one loop pass may
     * see different top activities, and an empty list would throw on get(0).
     */
    @SuppressWarnings("rawtypes")
    private String getForemostActivity() {
        ActivityManager mActivityManager = (ActivityManager) this
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        List rti = mActivityManager.getRunningTasks(2);
        ActivityManager.RunningTaskInfo mRunningActivity = (ActivityManager.RunningTaskInfo) rti.get(0);
        ComponentName componentName = mRunningActivity.topActivity;
        return componentName.getClassName();
    }

    /**
     * 扫描二维码之后返回程序
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only RESULT_OK is handled; a cancelled scan leaves this screen open and under the
        // watcher thread's control.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN_CODE:
                    String sResult = data.getStringExtra("result");
                    thisActivity.finish();
                    if (sResult.startsWith("http")) {
                        Intent intent = new Intent(thisActivity, SettingQRCodeWebActivity.class);
                        intent.putExtra("url", sResult);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(thisActivity, SettingQRCodeTxtActivity.class);
                        intent.putExtra("txt", sResult);
                        startActivity(intent);
                    }

                    break;
            }
        }
    }

    /**
     * 收到关闭信号后关闭此Activity
     */
    public class GetTitle implements Runnable {

        /**
         * Full class name compared against the top activity to detect that this screen is in front
         * again.
         */
        String title;

        public GetTitle(String stitle){
            this.title = stitle;
        }

        @SuppressWarnings({ "deprecation"})
        @Override
        public void run() {
            // The loop polls the foreground activity with no pause until blpd is set to false.
            while (blpd) {
                if (returnkey) {
                    sendMsg(0);

                    // 退出循环
                    blpd = false;

                    break;
                }

                // Any of four result screen names appearing in the top class name marks that a
                // result was shown; indexOf makes this a substring match, and once the flag is
                // true these checks no longer change it.
                if(getForemostActivity().indexOf("ParseResultActivity") >= 0 &&  !openQRCode){
                    openQRCode = true;
                }
                if(getForemostActivity().indexOf("ParseWebActivity") >= 0 &&  !openQRCode){
                    openQRCode = true;
                }
                if(getForemostActivity().indexOf(SettingQRCodeTxtActivity.class.getSimpleName()) >= 0 &&  !openQRCode){
                    openQRCode = true;
                }
                if(getForemostActivity().indexOf(SettingQRCodeWebActivity.class.getSimpleName()) >= 0 &&  !openQRCode){
                    openQRCode = true;
                }

                // 扫描结果页面打开过且当前页面回到前台时关闭
                if (getForemostActivity().indexOf(title) >= 0 &&  openQRCode) {
                    sendMsg(1);

                    blpd = false;

                    break;
                }

            }

        }

        // 发送消息控制
        private void sendMsg(int flag) {
            // The message goes to the handler bound to the main thread, so finish runs on the UI
            // thread rather than on this worker.
            Message msg = new Message();
            msg.what = flag;
            handler.sendMessage(msg);
        }
    }

    /**
     * Built as a field initializer during construction on the main thread, so its messages are
     * handled there; only what == 1 finishes the screen, and message 0 reaches no case and does
     * nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // 关闭当前页面
                    case 1:
                        thisActivity.finish();

                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

}

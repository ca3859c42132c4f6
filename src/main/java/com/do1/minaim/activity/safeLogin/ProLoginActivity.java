/*
 * Runs a phone-number login screen that signs in with a one-time code sent by SMS. Tapping the
 * code button checks the number and network, starts a 90-second countdown on that button and sends
 * a SEND_RANDKEY request. An SMSContentObserver watches the SMS store and posts the received code
 * through mHandler into the password field. Tapping login sends MOBILE_LOGIN with the number and
 * code. response() saves the user and opens the auth screen on success; on failure it sends the
 * same entry again as an MD5 password through MOBILE_PWD_LOGIN_CMD.
 */
package com.do1.minaim.activity.safeLogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogExit;
import com.do1.minaim.activity.safeLogin.sms.SMSContentObserver;
import com.do1.minaim.activity.wapview.WapViewProActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.server.NetHelper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

public class ProLoginActivity extends BaseActivity
{
    /**
     * Holds the activity itself, used by listeners and response() for toasts and intents.
     */
    private Context context;

    /**
     * Number of the latest code request or login attempt; response() writes it to login_mobile
     * after MOBILE_LOGIN succeeds, so it must be set before that request goes out.
     */
    private String  mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_login);
        context = this;
        aq = new AQuery(this);
        setHeadView(findViewById(R.id.headLayout), 0, "", getString(R.string.activity_login_title), 0, "",
                null, null);
        ListenerHelper.bindOnCLickListener(this, this, R.id.registerBtn, R.id.loginBtn, R.id.getCode);

        // These extras must be read before init(), which uses them to decide whether to show the
        // signed-out dialog.
        isLoginOut = getIntent().getBooleanExtra("isLoginOut", false);
        isAutoLogin = getIntent().getBooleanExtra("isAutoLogin", false);
        code = getIntent().getStringExtra("code");
        init();
        // mHandler is a field initialised at construction, so it already exists here; registering
        // straight after means onDestroy always has an observer to unregister.
        smsContentObserver = new SMSContentObserver(this, mHandler);
        registerContentObservers();
    }

    private void registerContentObservers()
    {
        Uri smsUri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(smsUri, true, smsContentObserver);
    }

    @Override
    protected void onDestroy()
    {
        if (smsContentObserver != null)
        {
            getContentResolver().unregisterContentObserver(smsContentObserver);
        }
        super.onDestroy();
    }

    private boolean isLoginOut;
    private boolean isAutoLogin;
    private String code;

    private SMSContentObserver smsContentObserver;

    private void init()
    {
        // 90000 ms in 1000 ms steps gives about ninety one-second updates of the code button; the
        // timer is created here so every getCode tap can start it.
        time = new TimeCount(90000, 1000);// 构造CountDownTimer对象
        // The dialog appears only when the screen was opened after a sign-out; the auto-login flag
        // picks the message without a time, otherwise the current date string is added.
        if (isLoginOut)
        {
            DialogExit exit = new DialogExit(this, R.style.dialog);
            String times;
            if (isAutoLogin)
            {
                times = String.format(getString(R.string.tip_account_login_by_other_device),
                        Constants.appName);
            }
            else
            {
                times = String.format(getString(R.string.tip_account_login_by_other_device_with_time),
                        Constants.appName, DateUtil.getDatestr(null));
            }
            // Code "3" replaces either message with the not-registered text, whatever isAutoLogin
            // is.
            if ("3".equals(code))
            {
                times = String.format(getString(R.string.tip_not_reg), Constants.appName);
            }
            exit.setMsg(times);
            exit.show();
        }
        // The SIM number fills the mobile field only when it is non-empty, and the user can still
        // edit it.
        String number = new SIMCardInfo(this).getNativePhoneNumber();
        System.err.println("获取到手机电话号码：" + number);
        if (!ValidUtil.isNullOrEmpty(number))
        {
            aq.id(R.id.mobileEdit).text(number);
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {

            case R.id.getCode:
                String mobilestr = aq.id(R.id.mobileEdit).getText().toString();
                // The field is read again for validation; mobilestr is stored in mobile only after
                // both the number and network checks pass.
                if (!ValidUtil.isMoble(aq.id(R.id.mobileEdit).getText().toString()))
                {
                    ToastUtil.showShortMsg(context, getString(R.string.tip_need_right_mobile));
                }
                else if (!NetHelper.IsHaveInternet(context))
                {
                    ToastUtil.showShortMsg(context, getString(R.string.network_error));
                }
                else
                {
                    // Makes the password field editable so the received code can be typed or
                    // filled in.
                    aq.id(R.id.passwordEdit).getEditText().setFocusable(true);
                    aq.id(R.id.passwordEdit).getEditText().setFocusableInTouchMode(true);
                    mobile = mobilestr;
                    // The countdown starts before the request is sent, so the button stays locked
                    // for 90 seconds even if the request fails.
                    time.start();
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("mobile", mobile);
                    // appType "0" gives PINGGAO and "2" gives FINANCE; any other value, null
                    // included, gives JXT, because equals is called on the literal.
                    if ("0".equals(Constants.appType))
                    {
                        dataMap.put("sendWay", "PINGGAO");
                    }
                    else if ("2".equals(Constants.appType))
                    {
                        dataMap.put("sendWay", "FINANCE");
                    }
                    else
                    {
                        dataMap.put("sendWay", "JXT");
                    }

                    dataMap.put("appName", Constants.appName);
                    send(ReceiviType.SEND_RANDKEY, getCmdId(), BroadcastType.ProLogin, dataMap);
                }
                break;

            case R.id.loginBtn:
                if (!ValidUtil.isMoble(aq.id(R.id.mobileEdit).getText().toString()))
                {
                    ToastUtil.showShortMsg(context, getString(R.string.tip_need_right_mobile));
                }
                else if (!NetHelper.IsHaveInternet(context))
                {
                    ToastUtil.showShortMsg(context, getString(R.string.network_error));
                }
                else
                {
                    // This field holds the SMS code here and is reused as the password in the
                    // fallback in response().
                    String randKey = aq.id(R.id.passwordEdit).getText().toString();
                    if (ValidUtil.isNullOrEmpty(aq.id(R.id.passwordEdit).getText().toString()))
                    {
                        ToastUtil.showShortMsg(context, getString(R.string.tip_need_pwd_or_randkey));
                    }
                    else
                    {
                        // The login button stays disabled and grey until the password fallback
                        // fails; on success the activity finishes instead.
                        aq.id(R.id.loginBtn).clickable(false);
                        aq.id(R.id.loginBtn).background(R.drawable.btn_unuse);
                        mobile = aq.id(R.id.mobileEdit).getText().toString();
                        Map<String, Object> loginMap = new HashMap<String, Object>();
                        loginMap.put("mobile", mobile);
                        loginMap.put("randKey", randKey);
                        loginMap.put("orgId", Constants.orgId);
                        send(ReceiviType.MOBILE_LOGIN, getCmdId(), BroadcastType.ProLogin, loginMap);
                    }
                }
                break;

            case R.id.registerBtn:
                Intent intent = new Intent(context, WapViewProActivity.class);
                intent.putExtra("url", Constants.getJcjrUrl(getString(R.string.register), this));
                intent.putExtra("title", getString(R.string.regstration));
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    private TimeCount time;

    /**
     * Locks the code button while counting. onTick shows whole seconds left (for example 45999 ms
     * shows "45"), and onFinish restores the resend text and makes the button clickable again.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            aq.id(R.id.getCode).text(getString(R.string.login_randkey_resend));
            aq.id(R.id.getCode).clickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            aq.id(R.id.getCode).clickable(false);
            aq.id(R.id.getCode).text(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    public void response(int requestId, ResultObject result)
    {
        if (ReceiviType.MOBILE_LOGIN.equals(result.getCmdType()))
        {
            if (result.isSuccess())
            {

                // The number is stored before saveUser() and before the auth screen opens.
                Constants.sharedProxy.putString("login_mobile", mobile);
                Constants.sharedProxy.commit();
                saveUser(result);
                Intent intent = new Intent(ActivityNames.AuthActivity);
                startActivity(intent);
                finish();
            }
            else
            {
                // A failed code login shows no message; it retries with the same number and the
                // MD5 of the entered text, and the result is reported through the
                // MOBILE_PWD_LOGIN_CMD branch.
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("mobile", aq.id(R.id.mobileEdit).getText().toString());
                dataMap.put("pwd", getMd5PWD(aq.id(R.id.passwordEdit).getText().toString()));
                dataMap.put("orgId", Constants.orgId);
                send(ReceiviType.MOBILE_PWD_LOGIN_CMD, getCmdId(), BroadcastType.ProLogin, dataMap);
            }
        }
        else if (ReceiviType.SEND_RANDKEY.equals(result.getCmdType()))
        {
            // The server's description is shown whether or not the code was sent; the countdown
            // keeps running in both cases.
            ToastUtil.showLongMsg(context, result.getDesc());
        }
        else if (ReceiviType.MOBILE_PWD_LOGIN_CMD.equals(result.getCmdType()))
        {
            if (result.isSuccess())
            {
                saveUser(result);
                Intent intent = new Intent(ActivityNames.AuthActivity);
                startActivity(intent);
                finish();
                Constants.sharedProxy.putString("login_mobile", aq.id(R.id.mobileEdit).getText().toString());
                Constants.sharedProxy.commit();
            }
            else
            {
                // Only this path re-enables the login button and restores its normal background.
                ToastUtil.showLongMsg(context, result.getDesc());
                aq.id(R.id.loginBtn).clickable(true);
                aq.id(R.id.loginBtn).background(R.drawable.btn_submit);
            }
        }
    }

    /**
     * Receives messages from SMSContentObserver; obj is cast to String, so every message sent here
     * must carry the code as a String.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String smsCode = (String)msg.obj;
            autoSetSmsCode(smsCode);
        }

    };

    /**
     * Replaces whatever the user has already typed in the password field.
     */
    public void autoSetSmsCode(String smsCode)
    {
        aq.id(R.id.passwordEdit).text(smsCode);
    }
}

/*
 * Runs a number-and-password login screen with links to the SMS-code and mobile-data login
 * screens. Submitting goes through request(), which alternates on the static loginDelay flag. The
 * first call sends a REG request with the number and sets the flag; the next call sends
 * MOBILE_PWD_LOGIN_CMD with an MD5 password and clears it. response() handles password-login
 * replies: success saves the user and credentials, while code 10 opens a dialog of organisations.
 * Each organisation button has a generated id mapped in orgIdMap, and onClick turns a tap on one
 * into Constants.orgId and a fresh request().
 */
package com.do1.minaim.activity.safeLogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.com.do1.common.util.AssertUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.LoginActivity;
import com.do1.minaim.activity.LoginIndexActivity;
import com.do1.minaim.activity.common.AlarmService;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.TAAppManager;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeLoginActivity extends BaseActivity
{
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_login);
        init();
        // The stored org id is cleared each time the screen is created, so the orgId fallback in
        // request() gets "" until a successful login stores a new one.
        Constants.sharedProxy.putString("login_orgId", "");
        Constants.sharedProxy.commit();
    }

    private void init()
    {
        context = this;
        // initApp is called again on submit whenever the session is not connected.
        getTAApplication().initApp();
        aq = new AQuery(this);
        setHeadView(findViewById(R.id.headLayout), 0, "", Constants.appName, 0, "", null, null);
        ListenerHelper.bindOnCLickListener(this, this, R.id.leftImage, R.id.rightImage,
                R.id.other_login_submit, R.id.mobile_verify_login_layout, R.id.use_mobile_login_layout, R.id.mobileLoginLayout);

        // The SIM number is filled in, and the clear icon shown, only when the number is
        // non-empty.
        String number = new SIMCardInfo(this).getNativePhoneNumber();
        System.err.println("获取到手机电话号码：" + number);
        if (!ValidUtil.isNullOrEmpty(number))
        {
            aq.id(R.id.mobile_number_edit).text(number);
            aq.id(R.id.clear).visible();
        }

        aq.id(R.id.mobile_number_edit).getEditText().addTextChangedListener(watcher);
        aq.id(R.id.clear).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                aq.id(R.id.mobile_number_edit).text("");
            }
        });

        aq.id(R.id.mobile_pwd_edit).getEditText().addTextChangedListener(watcherPass);
        aq.id(R.id.clearPass).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                aq.id(R.id.mobile_pwd_edit).text("");
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // loginDelay is static and outlives this instance; resetting it here means the next login
        // screen starts with the REG step.
        loginDelay = false;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.leftImage)
        {
            Intent intent = new Intent(this, LoginIndexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.other_login_submit)
        {
            if (TextUtils.isEmpty(aq.id(R.id.mobile_number_edit).getText()))
            {
                Toast.makeText(this, getString(R.string.login_mobile_can_not_empty), Toast.LENGTH_SHORT)
                        .show();
            }
            else if (TextUtils.isEmpty(aq.id(R.id.mobile_pwd_edit).getText()))
            {
                Toast.makeText(this, getString(R.string.login_pwd_can_not_empty), Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                // While the session is not connected, the app is initialised again. A message with
                // what 1 and the submit button id is posted to safeHandler after 3000 ms, instead
                // of calling request() now.
                if (!Constants.sessionManager.isConnect())
                {

                    getTAApplication().initApp();
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = R.id.other_login_submit;
                    safeHandler.sendMessageDelayed(message, 3000);
                    aq.id(R.id.other_login_submit).clickable(false);
                    aq.id(R.id.other_login_submit).text(getString(R.string.login_run));
                    aq.id(R.id.other_login_submit).background(R.drawable.btn_unuse);

                }
                else
                {
                    request();
                    // In both branches the button is disabled and shows the running text; only a
                    // failed reply or the org dialog's cancel button restores it.
                    aq.id(R.id.other_login_submit).clickable(false);
                    aq.id(R.id.other_login_submit).text(getString(R.string.login_run));
                    aq.id(R.id.other_login_submit).background(R.drawable.btn_unuse);
                }
            }
        }
        /** 使用短信验证登录 */
        else if (id == R.id.mobile_verify_login_layout)
        {
            Intent i = new Intent(context, LoginActivity.class);
            startActivity(i);
            finish();
        }
        else if (id == R.id.mobileLoginLayout)
        {
            Intent i = new Intent(context, LoginActivity.class);
            startActivity(i);
            finish();
        }
        /** 使用手机流量验证登录 */
        else if (id == R.id.use_mobile_login_layout)
        {
            Intent in = new Intent(context, com.do1.minaim.activity.mobileInternet.LoginActivity.class);
            startActivity(in);
            finish();
        }

        // This loop runs after every click, the ones above included, but only ids made by
        // orgDialog() match. For example, tapping button 21111002 sets the second user's orgId.
        for (Integer integer : orgIdMap.keySet())
        {
            if (id == integer)
            {
                Constants.orgId = orgIdMap.get(integer);
                // The request uses whichever step loginDelay is currently set to.
                request();
                if (orgDialog != null && orgDialog.isShowing())
                {
                    orgDialog.dismiss();
                }
            }
        }
    }

    /**
     * Shared by every instance: false means the next request() sends REG, and true means it sends
     * the password login.
     */
    public static boolean loginDelay = false;

    @Override
    public void request()
    {
        if (loginDelay)
        {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("mobile", aq.id(R.id.mobile_number_edit).getText().toString());
            dataMap.put("pwd", getMd5PWD(aq.id(R.id.mobile_pwd_edit).getText().toString()));
            // When Constants.orgId is empty, the org id from the last successful login stored in
            // preferences is used instead.
            dataMap.put("orgId", AssertUtil.isEmpty(Constants.orgId) ? Constants.sharedProxy.getString("login_orgId", "") : Constants.orgId);
            send(ReceiviType.MOBILE_PWD_LOGIN_CMD, getCmdId(), BroadcastType.Login, dataMap);
            loginDelay = false;
        }
        else
        {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("tel", aq.id(R.id.mobile_number_edit).getText().toString());
            dataMap.put("orgId", Constants.orgId);
            // Sent with a null broadcast type; response() has no branch for REG replies.
            send(ReceiviType.REG, 999999118, null, dataMap);
            loginDelay = true;
        }
    }

    /** 登录返回 */
    @SuppressWarnings("unchecked")
    @Override
    public void response(int requestId, ResultObject result)
    {
        if (ReceiviType.MOBILE_PWD_LOGIN_CMD.equals(result.getCmdType())
                || ReceiviType.NMXXT_MOBILE_PWD_LOGIN_CMD.equals(result.getCmdType())
                || ReceiviType.NMXXT_RELOGIN.equals(result.getCmdType()))
        {

            if (result.isSuccess())
            {
                // Existing alarms are cancelled only when AlarmService.alarms is non-null, and the
                // alarm is then started again.
                AlarmService alarmService = new AlarmService();
                if (AlarmService.alarms != null)
                {
                    alarmService.cancel();
                }
                alarmService.runAlarm(context);

                saveUser(result);
                nextActivity();

                // Closes any open LoginActivity, since this screen can be reached from it.
                TAAppManager.getAppManager().finishActivity(LoginActivity.class);
                Constants.sharedProxy.putString("login_mobile", aq.id(R.id.mobile_number_edit).getText().toString());
                Constants.sharedProxy.putString("login_pwd_for_ziliaoku", getMd5PWD(aq.id(R.id.mobile_pwd_edit).getText().toString()));
                // The reply's user entry is cast to JSONObject, and its orgId becomes login_orgId
                // for the fallback in request().
                Constants.sharedProxy.putString("login_orgId", ((JSONObject)result.getDataMap().get("user")).optString("orgId"));
                Constants.sharedProxy.commit();
            }
            else if (result.getCode() == 10)
            {
                // The submit button stays disabled until an organisation is chosen or the dialog
                // is cancelled.
                orgDialog(result.getDataMap());
            }
            else
            {
                aq.id(R.id.other_login_submit).clickable(true);
                aq.id(R.id.other_login_submit).text(getString(R.string.login_btn));
                aq.id(R.id.other_login_submit).background(R.drawable.btn_submit);
            }
        }
    }

    /**
     * Maps generated button ids to org ids; entries are never removed, so a later dialog
     * overwrites the keys with the same index.
     */
    private Map<Integer, String> orgIdMap = new HashMap<Integer, String>();

    public ButtonDialog orgDialog;

    @SuppressWarnings("unchecked")
    public void orgDialog(Map<String, Object> dataMap)
    {
        orgDialog = new ButtonDialog(this, R.style.dialog);
        orgDialog.show();
        // The users entry is cast to JSONArray, and item i gets id 21111001 + i, so the third item
        // gets 21111003. An item that fails to parse is logged and skipped, leaving a gap in the
        // ids.
        JSONArray jsonArray = (JSONArray)dataMap.get("users");
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                JSONObject json = jsonArray.getJSONObject(i);
                orgIdMap.put(21111001 + i, json.optString("orgId"));
                orgDialog.addSubmitButton(21111001 + i, json.optString("orgName"), this);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Cancel's id, 21111000, lies below the item range, so it never matches orgIdMap. It
        // closes the dialog and restores the submit button.
        orgDialog.addCancelButton(21111000, getString(R.string.cancel), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                orgDialog.dismiss();
                aq.id(R.id.other_login_submit).clickable(true);
                aq.id(R.id.other_login_submit).text(getString(R.string.login_btn));
                aq.id(R.id.other_login_submit).background(R.drawable.btn_submit);
            }
        });
        // Taps outside do not close the dialog, so only a choice or Cancel ends it.
        orgDialog.setCanceledOnTouchOutside(false);
        orgDialog.setPosition(Gravity.BOTTOM);
        orgDialog.setFullWidth();
    }
}

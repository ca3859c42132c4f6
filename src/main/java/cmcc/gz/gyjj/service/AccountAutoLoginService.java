/*
 * Background service that logs in again with the phone and password kept in shared preferences,
 * then fetches the user's profile and copies it back into preferences. onStart posts the login
 * request. When both the outer and inner success flags are true, it saves the user info and chains
 * getUserInfo. That callback stores phone, name, identity card, lottery number and licence number,
 * then stops the service. A login or profile reply that reports failure leaves the service
 * running. Only an exception in a callback or a completed profile fetch stops it.
 */
package cmcc.gz.gyjj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.main.account.bean.DemoAppUserBean;

import java.util.HashMap;
import java.util.Map;

public class AccountAutoLoginService extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        RequestBean requestBean = new RequestBean();
        requestBean.setReqUrl(this.getResources().getString(R.string.http_url_account_userLogin));

        // When nothing is stored, the defaults "notlogin" and "notpassword" are sent as they are,
        // and the server's reply decides the outcome.
        String phone = SharedPreferencesUtils.getStringValue("phone", "notlogin");
        String password = SharedPreferencesUtils.getStringValue("password", "notpassword");
        Map<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", password);

        requestBean.setReqParamMap(params);

        BaseTask baseTask = new BaseTask(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Map result) {
                super.onPostExecute(result);
                Log.v("wzy","login:"+result.toString());
                try {
                    // If the success flag is missing, unboxing it throws NullPointerException, and
                    // the catch turns that into stopSelf.
                    Boolean success = (Boolean)result.get("success");
                    if(success){
                        Map responseDataMap = (Map )result.get("responseData");
                        Boolean responseDataSuccess = (Boolean)responseDataMap.get("success");
                        if(responseDataSuccess){
                            // The profile request carries an empty parameter map, so it is sent
                            // only after the login reply has been saved.
                            UserUtil.saveUserInfo(result, DemoAppUserBean.class);
                            getUserInfo();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    stopSelf();
                }

            }
        };
        baseTask.execute(requestBean);
    }
    private void getUserInfo(){

        RequestBean requestBean = new RequestBean();
        requestBean.setReqUrl(this.getResources().getString(R.string.http_url_account_getUserInfo));

        Map<String, Object> params = new HashMap<>();
        requestBean.setReqParamMap(params);

        BaseTask baseTask = new BaseTask(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Map result) {
                super.onPostExecute(result);
                Log.v("wzy", "getuserinfo:" + result.toString());
                try {
                    Boolean success = (Boolean)result.get("success");
                    if(success){
                        Map responseDataMap = (Map )result.get("responseData");
                        Boolean responseDataSuccess = (Boolean)responseDataMap.get("success");
                        if(responseDataSuccess){

                            // The profile sits two levels deep, at
                            // result.responseData.responseData.
                            Map responseData = (Map )responseDataMap.get("responseData");
                            String phone = (String)responseData.get("phone");
                            String name = (String)responseData.get("userName");
                            String idno = (String)responseData.get("identityCard");
                            String sqbh = (String)responseData.get("lotteryNumber");
                            String driverno = (String)responseData.get("licenceNumber");

                            SharedPreferencesUtils.setValue("phone", phone);
                            SharedPreferencesUtils.setValue("name", name);
                            SharedPreferencesUtils.setValue("idno", idno);
                            // The lottery number is stored under the key yhsqbh, not under its
                            // response name.
                            SharedPreferencesUtils.setValue("yhsqbh", sqbh);
                            SharedPreferencesUtils.setValue("driverno", driverno);

                            stopSelf();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    stopSelf();
                }
            }
        };
        baseTask.execute(requestBean);

    }

}

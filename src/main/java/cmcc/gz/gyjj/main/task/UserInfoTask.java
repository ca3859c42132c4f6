/*
 * Stores the user's profile from the response into shared preferences when both success flags are
 * true. The saved values are real name, lottery number, identity card and licence number. The
 * handler is notified with code 1048583 from finally on every path, with no data attached, so
 * receivers get the values only through preferences.
 */
package cmcc.gz.gyjj.main.task;

import android.os.Handler;
import android.os.Message;

import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

import java.util.Map;

public class UserInfoTask extends BaseTask {
    private Handler handlerMessage;

    public UserInfoTask(Handler handler) {
        this.handlerMessage = handler;
    }

    @Override
    protected void onPostExecute(Map map) {
        super.onPostExecute(map);
        try {
            Boolean success = (Boolean) map.get("success");
            if (success) {
                // 业务层外结果
                Map responseDataMap = (Map) map.get("responseData");
                // 接口返回结果
                Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
                if (responseDataSuccess) {
                    // 业务层内结果
                    Map responseData = (Map) responseDataMap.get("responseData");
                    String phone = (String) responseData.get("phone");
                    String name = (String) responseData.get("userName");// 真实姓名
                    String sqbh = (String) responseData.get("lotteryNumber");
                    String idno = (String) responseData.get("identityCard");// 身份证号
                    String driverno = (String) responseData.get("licenceNumber");// 驾驶证号
                    // The real name is saved under both "name" and "yhcx_username", and the
                    // lottery number under "yhsqbh".
                    SharedPreferencesUtils.setValue("name", name);
                    SharedPreferencesUtils.setValue("yhsqbh", sqbh);
                    SharedPreferencesUtils.setValue("idno", idno);
                    // CarInfoTask also writes "driverno", with the owner's ID card, so whichever
                    // task finishes last decides the stored value.
                    SharedPreferencesUtils.setValue("driverno", driverno);
                    SharedPreferencesUtils.setValue("yhcx_username", name);
                }
            }
        } catch (Exception e) {
            // A null map, missing flags or non-string fields end here; values saved before the
            // failure stay saved.
            e.printStackTrace();
        } finally {
            Message msg = new Message();
            msg.what = 1048583;
            handlerMessage.sendMessage(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

}

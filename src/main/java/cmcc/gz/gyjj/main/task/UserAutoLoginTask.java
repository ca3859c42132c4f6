/*
 * Handles the automatic-login response and answers the handler with code 1048579 on every path.
 * When both the outer and inner success flags are true, it saves the user data through UserUtil as
 * DemoAppUserBean and sends "auto_login_is_success" true. Any other outcome, including an
 * exception, reports failure.
 */
package cmcc.gz.gyjj.main.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gyjj.main.account.bean.DemoAppUserBean;

import java.util.Map;

public class UserAutoLoginTask extends BaseTask {
	private Handler handlerMessage;

	public UserAutoLoginTask(Handler handler) {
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
				// When the inner flag is false the else branch sends an empty message with no
				// bundle; a receiver reading the flag then gets the Bundle default of false.
				if (responseDataSuccess) {
					// The whole result map, not only the inner data, is handed to UserUtil.
					UserUtil.saveUserInfo(map, DemoAppUserBean.class);
					
	                Message msg = new Message();
	                msg.what = 1048579;
	                Bundle date = new Bundle();
					date.putBoolean("auto_login_is_success", responseDataSuccess);
					msg.setData(date);
					handlerMessage.sendMessage(msg);
				} else {
					// 服务端不再接受保存的账号密码：按未登录处理
					handlerMessage.sendEmptyMessage(1048579);
				}
			}
			else {
                Message msg = new Message();
                msg.what = 1048579;
                Bundle date = new Bundle();
				date.putBoolean("auto_login_is_success", false);
				msg.setData(date);
				handlerMessage.sendMessage(msg);
			}
		} catch (Exception e) {
            // A null map, a missing flag or a throwing save lands here and still reports false.
            Message msg = new Message();
            msg.what = 1048579;
            Bundle date = new Bundle();
			date.putBoolean("auto_login_is_success", false);
			msg.setData(date);
			handlerMessage.sendMessage(msg);
			e.printStackTrace();
		}
	}
}

/*
 * Reports whether the holiday request succeeded, under code 1048581 as "get_holiday_is_success".
 * The flag is true only when both the outer "success" and the one inside "responseData" are true.
 * The finally block sends it on every path.
 */
package cmcc.gz.gyjj.main.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cmcc.gz.app.common.base.task.BaseTask;

import java.util.Map;

public class HolidayTask extends BaseTask {
	private Handler handlerMessage;

	public HolidayTask(Handler handler) {
		this.handlerMessage = handler;
	}

	@Override
	protected void onPostExecute(Map map) {
		super.onPostExecute(map);
		Boolean isHolidaySuccess = false;
		try {
			Boolean success = (Boolean) map.get("success");
			// Inside, Boolean.TRUE.equals treats a missing or non-Boolean inner flag as false
			// instead of throwing.
			if (success) {
				// 业务层外结果
				Map responseDataMap = (Map) map.get("responseData");
				// 接口返回结果
				isHolidaySuccess = Boolean.TRUE.equals(responseDataMap.get("success"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            Message msg = new Message();
            msg.what = 1048581;
            Bundle date = new Bundle();
			date.putBoolean("get_holiday_is_success", isHolidaySuccess);
			msg.setData(date);
			handlerMessage.sendMessage(msg);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

}

/*
 * Handles the car-info response, saving plate number, engine number and owner ID card to shared
 * preferences. It also puts the plate and engine number into the bundle for the handler, sent
 * under code 1048580. "get_car_info_is_success" follows the outer success value.
 * "get_car_info_interface_success" is false only when parsing threw.
 */
package cmcc.gz.gyjj.main.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

import java.util.Map;

public class CarInfoTask extends BaseTask {
	private Handler handlerMessage;

	public CarInfoTask(Handler handler) {
		this.handlerMessage = handler;
	}

	@Override
	protected void onPostExecute(Map map) {
		super.onPostExecute(map);
        Message msg = new Message();
        msg.what = 1048580;
        Bundle date = new Bundle();
        Log.v("wzy", "mainresult" + map.toString());
		try {
			Boolean success = (Boolean) map.get("success");
			// 业务层外结果
			Map responseDataMap = (Map) map.get("responseData");
			if (success) {
				// 业务层内结果
				String carNumber = null;// 车牌号码
				String fdj = null;// 发动机
				String sfzh = null;// 车主身份证号码
				Map responseData = (Map) responseDataMap.get("responseData");
				// The inner try lets a null inner map or a non-string field still report success,
				// with the car values left null so nothing is stored.
				try {
					carNumber = (String) responseData.get("carNumber");// 车牌号码
					fdj = (String) responseData.get("transmitterNumber");// 发动机
					sfzh = (String) responseData.get("identityCard");// 车主身份证号码
				} catch (Exception e) {
					carNumber = null;
					fdj = null;
				}
				date.putBoolean("get_car_info_is_success", true);
				// Preferences and bundle are written only when a plate number came back; the
				// engine and ID values are stored as given, possibly null.
				if (carNumber != null) {
					SharedPreferencesUtils.setValue("carno", carNumber);
					SharedPreferencesUtils.setValue("engineno", fdj);
					SharedPreferencesUtils.setValue("driverno", sfzh);
					date.putString("get_car_number", carNumber);
					date.putString("get_car_fdj", fdj);
				}

				date.putBoolean("get_car_info_is_success", true);
			} else {
				date.putBoolean("get_car_info_is_success", false);
			}
			// Reaching this line means the response was read without an exception, even when the
			// outer success flag was false.
			date.putBoolean("get_car_info_interface_success", true);
			msg.setData(date);
			handlerMessage.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			date.putBoolean("get_car_info_interface_success", false);
			msg.setData(date);
			handlerMessage.sendMessage(msg);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

}

/*
 * Handles the response of the ballot-data request and stores the ballot list in the shared cache
 * pool. It unwraps the outer and inner success flags, then caches the "datas" list under
 * "get_ballot_data". It always notifies the handler with code 1048584, carrying a success flag in
 * the bundle.
 */
package cmcc.gz.gyjj.main.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;

import java.util.List;
import java.util.Map;

public class BallotTask extends BaseTask {
	private Handler handlerMessage;
	private Controller controller;
	private CachePool cachePool;

	public BallotTask(Handler handler) {
		this.handlerMessage = handler;
		// The cache pool is taken from the Controller singleton, so the list lands in the pool
		// that the controller hands out.
		this.controller = Controller.getController();
		this.cachePool = controller.getCachePool();
	}

	@Override
	protected void onPostExecute(Map map) {
		super.onPostExecute(map);
        Message msg = new Message();
        msg.what = 1048584;
        Bundle date = new Bundle();
        date.putBoolean("get_ballot_data_is_success", false);
		try {
			Boolean success = (Boolean) map.get("success");
			// Unboxing a missing "success" value throws a NullPointerException, which the catch
			// below turns into a false flag.
			if (success) {
				// 业务层外结果
				Map responseDataMap = (Map) map.get("responseData");
				// 接口返回结果
				Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
				if (responseDataSuccess) {
					// 业务层内结果
					Map responseData = (Map) responseDataMap.get("responseData");
					List<Map> datas = (List<Map>) responseData.get("datas");
					// A null "datas" value is still cached and still counts as success; only the
					// two response flags decide the result.
					cachePool.addBusinessData("get_ballot_data",datas);
					date.putBoolean("get_ballot_data_is_success", true);
					if (datas != null && datas.size() > 0) {
					}
				}
			}
		} catch (Exception e) {
			date.putBoolean("get_ballot_data_is_success", false);
			e.printStackTrace();
		} finally {
			// Because the message is sent from finally, each call sends exactly one message,
			// whichever branch ran or whatever was thrown.
			msg.setData(date);
			handlerMessage.sendMessage(msg);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

}

/*
 * Handles the result of a background request for violation data. onPostExecute unwraps a nested
 * response map and stores its "datas" list in the shared CachePool under "get_violation_number".
 * It then notifies the Handler given to the constructor. That notification is sent in finally, so
 * it goes out whether parsing succeeded, failed or threw.
 */
package cmcc.gz.gyjj.main.task;

import android.os.Handler;
import android.os.Message;

import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;

import java.util.List;
import java.util.Map;

public class ViolationTask extends BaseTask {

	private Controller controller;
	private CachePool cachePool;
	private Handler handlerMessage;

	public ViolationTask(Handler handlerMessage) {
		this.handlerMessage = handlerMessage;
		controller = Controller.getController();
		cachePool = controller.getCachePool();
	}

	@Override
	protected void onPostExecute(Map result) {
		super.onPostExecute(result);
		List<Map> data = null;
		try {
			// If "success" is missing, unboxing the null Boolean throws a NullPointerException;
			// the catch prints it and the message is still sent.
			Boolean success = (Boolean) result.get("success");

			// 外层与内层 responseData 都带有 success 标志
			if (success) {
				Map map = (Map) result.get("responseData");
				Boolean success1 = (Boolean) map.get("success");
				if (success1) {
					map = (Map) map.get("responseData");
					data = (List<Map>)map.get("datas");
					cachePool.addBusinessData("get_violation_number", data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// The message carries only its what code and no payload, so the list is reachable only
			// through the CachePool entry written above.
			Message msg = new Message();
			msg.what = 1048582;
			handlerMessage.sendMessage(msg);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}

/*
 * Runs a full re-import of node and person data from the server. update() refuses to start while
 * another import is flagged as running or while SettingMainActivity.updateDate is false. Otherwise
 * it resets the import progress values in shared preferences, clears the local database, starts
 * the sync jobs, and schedules a Timer that posts a what-1 message every second. settingHandler
 * treats what-1 as a poll: once all three import status flags read "1", it stops the timer, copies
 * the top contact and node versions into the current versions, and marks contacts for refresh. The
 * static timer and handler are shared by every call.
 */
package com.do1.minaim.activity.me.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.do1.minaim.R;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.db.DBManager;
import com.do1.minaim.db.NodeSyn;
import com.do1.minaim.db.PersonExtSyn;
import com.do1.minaim.db.PersonNodeAllSyn;
import com.do1.minaim.db.PersonSyn;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 服务端数据导入
 */
public class UpdateServer {
	public static boolean isNodeUpdate = false;
	public static Timer timer;
	/**
	 * Created when the class is first initialised. Messages 1 and 3 must carry a Context in obj,
	 * because the handler casts it for toasts and strings.
	 */
	public static Handler settingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				SettingMainActivity.updateDate = true;
			} else {
				Context context = (Context) msg.obj;
				if (msg.what == 1) {
					if ("1".endsWith(Constants.sharedProxy.getString(ShareType.IMPORT_PERSON_STATUS, "0"))
							&& "1".endsWith(Constants.sharedProxy.getString(ShareType.IMPORT_PERSON_NODE_STATUS,
									"0"))
							&& "1".endsWith(Constants.sharedProxy.getString(ShareType.IMPORT_TB_IM_NODE_STATUS,
									"0"))) {
						// On completion the poll stops, and the server's top versions become the
						// local contact and node versions. Both are written in a single commit.
						timer.cancel();
						String ctop = Constants.sharedProxy.getString(ShareType.CONTACT_VERSON_TOP, "0");
						String ntop = Constants.sharedProxy.getString(ShareType.NODE_VERSON_TOP, "0");
						Constants.sharedProxy.putString(ShareType.CONTACT_VERSON, ctop);
						Constants.sharedProxy.putString(ShareType.NODE_VERSON, ntop);
						Constants.sharedProxy.commit();
						isNodeUpdate = false;
						ToastUtil.showLongMsg(context,
								context.getString(R.string.update_server_data_complete));
						StaticUtil.isNeedRefleshContact = true;
        				BaseActivity.isHaveNewVersion = false;
					}
				} else if (msg.what == 3) {
					ToastUtil.showLongMsg(context,
							context.getString(R.string.tip_update_task_running_dont_quit));
				}
			}
		}
	};

	public static void update(final Context context) {

		Log.e("执行update更新整个数据>>>>>>>>>>>>>>>>>>>>>>>>");
		// This message is posted before any checks, so updateDate returns to true about one second
		// later even when this call is rejected below.
		UpdateServer.settingHandler.sendEmptyMessageDelayed(0, 1000);

		// 服务器数据导入时
        if (DBManager.importData) {
            ToastUtil.showLongMsg(context, context.getString(R.string.tip_update_task_running_dont_quit));

        } else if (PersonSyn.importData) {
			ToastUtil.showLongMsg(context,
					context.getString(R.string.tip_update_task_running_dont_quit));

        } else if (SettingMainActivity.updateDate) { /* 手动触发更新 */
        	
			SettingMainActivity.updateDate = false;
			settingHandler.obtainMessage(3, context).sendToTarget();
			UpdateServer.settingHandler.sendEmptyMessageDelayed(0, 5000);
			// Cancels the previous poll so that only one timer posts what-1 messages at a time.
			if (null != timer) {
				timer.cancel();
			}
			timer = new Timer();
			// The application context is captured for the timer, so the repeating messages do not
			// keep the caller alive.
			final Context appContext = context.getApplicationContext();
			// The first poll runs after 1000 ms, then every 1000 ms until all three status flags
			// read "1".
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					settingHandler.obtainMessage(1, appContext).sendToTarget();
				}
			}, 1000, 1000);

			// 重置节点数据导入状态
			Constants.sharedProxy.putString(ShareType.IMPORT_TB_IM_NODE_STATUS, "0");
			// 重置人员节点数据导入状态
			Constants.sharedProxy.putString(ShareType.IMPORT_PERSON_NODE_STATUS, "0");
			// 重置人员数据导入状态
			Constants.sharedProxy.putString(ShareType.IMPORT_PERSON_STATUS, "0");
			// The person import page counters are reset together with the status flags, before the
			// single commit.
			Constants.sharedProxy.putInt(ShareType.IMPORT_PERSON_PAGE, 0);
			Constants.sharedProxy.putInt(ShareType.IMPORT_PERSON_CURRENTPAGE, -1);
			Constants.sharedProxy.commit();
			// 清除本地数据
			Constants.dbManager.clearDBData();

			// When this is false, the local data is still cleared but no sync starts and the timer
			// is cancelled.
			if (Constants.NEED_UPDATE_SERVER) {
				NodeSyn nodeSyn = new NodeSyn(context);
				nodeSyn.synNodeFromServer();

				PersonNodeAllSyn allSyn = new PersonNodeAllSyn(context);
				allSyn.request();

				PersonExtSyn personNodeSyn = new PersonExtSyn(context);
				personNodeSyn.synPersonExtFromServer();

				PersonSyn personSyn = new PersonSyn(context);
				personSyn.synPersonFromServer();

			} else {
				timer.cancel();
			}

		} else {
			ToastUtil.showLongMsg(context, context.getString(R.string.tip_update_task_running_dont_quit));
		}

	}

}

/*
 * Delivers decoded replies and pushes to screens. Most methods forward the ResultObject unchanged
 * to the top BaseActivity's response(). A few also update state first: the unread list goes into
 * the index cache, a relogin reply saves the user, a chat push is stored and may raise a
 * notification, a kick-out clears the login. Reply methods pass on the request's cmdId; push
 * methods use 0, so screens can tell the two apart.
 */
package com.do1.minaim.session;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.do1.minaim.R;
import com.do1.minaim.activity.LoginActivity;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.activity.me.setting.NotifySettingActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.db.model.IndexCache;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.UserVo;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 把BootReceiver收到的应答和推送交给界面：按去向交给当前界面或按类名登记的界面的response
 */
public class ResultService {
	/**
	 * Created eagerly; every caller shares this one instance and it holds no fields.
	 */
	private static ResultService instance = new ResultService();

	public static ResultService getInstance() {
		return instance;
	}

	/** 交给最上面的车友圈子界面 */
	private void toLast(int requestId, ResultObject result) {
		// Skips non-BaseActivity screens and screens being finished; in those cases the result is
		// dropped, not queued.
		Activity activity = Constants.getAppManager().getLastActivity();
		if (activity instanceof BaseActivity && !activity.isFinishing()) {
			((BaseActivity) activity).response(requestId, result);
		}
	}

	/** 交给该类（或以该类名登记）的界面 */
	public void setActivityMethod(Context context, int requestId, ResultObject result, Class<?> cls) {
		// Uses the fully qualified class name as the lookup key, so it must match how the app
		// manager registered the activity.
		setActivityMethod(context, requestId, result, cls.getName());
	}

	public void setActivityMethod(Context context, int requestId, ResultObject result, String className) {
		// Unlike toLast, this does not check isFinishing, and it does nothing when no activity is
		// registered under that name.
		Activity activity = Constants.getAppManager().getActivity(className);
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).response(requestId, result);
		}
	}

	/**
	 * This and the following one-line methods only forward to the top screen; they differ only by
	 * the destination that chose them.
	 */
	public void contactMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void chatMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	/** UNREAD推送（-99）：unreads[{chatId, targetId, name, isGroup, unread, content, date}]存为最近会话 */
	public void indexMethod(Context context, int requestId, ResultObject result) {
		Object unreads = result.getDataMap().get("unreads");
		// Only the -99 push with an unreads list touches the cache. Any other request id is only
		// forwarded.
		if (requestId == -99 && unreads != null) {
			for (Map<String, Object> map : JsonUtil.jsonArray2List(unreads.toString())) {
				IndexCache cache = new IndexCache();
				cache.belongUser = BaseActivity.uservo.userId;
				// String concatenation turns a missing key into the text "null", for example no
				// "date" gives cache.date "null", not an empty value.
				cache.chatId = "" + map.get("chatId");
				cache.targetId = "" + map.get("targetId");
				cache.name = "" + map.get("name");
				cache.isGroup = "" + map.get("isGroup");
				cache.unread = "" + map.get("unread");
				cache.content = "" + map.get("content");
				cache.date = "" + map.get("date");
				// Each entry is saved under the current user's id, so changing users before this
				// runs would file it under the wrong owner.
				Constants.dbManager.addCache(cache);
			}
		}
		// Forwarded whether or not anything was cached.
		toLast(requestId, result);
	}

	public void loginMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void authMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void msgInfoResult(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void chooseMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void wechatMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void domoreMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void chatsetMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void userInfoMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void logoMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void listGroupMethos(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void sendOtherMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void mutilChatMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void MutilChooseMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void safePwdEditMethod(Context context, int requestId, ResultObject result) {
		// The toast comes before forwarding; a null desc makes ToastUtil skip the toast, but the
		// result is still forwarded.
		ToastUtil.showShortMsg(context, result.getDesc());
		toLast(requestId, result);
	}

	public void startMutilChat(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void startSayToChoose(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void sendRockMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void findRockMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void createTask(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void myTasks(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void finishTask(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void taskDetail(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void delTask(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void detailDelTask(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void mySendTask(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void publicNoMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void msgCenterSetMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void historyMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void wapViewPro(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void proLogin(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void nearClass(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void edit(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void appFind(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void schoolDetail(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void addCollect(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void editCollect(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void deleteCollect(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void ListCollect(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void indexWapViewPro(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void createNearGroup(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	public void setSafePassword(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	/** 开通（REG）应答后，由当前界面继续登录（request） */
	public void defaultMethod(Context context, int requestId, ResultObject result) {
		Activity activity = Constants.getAppManager().getLastActivity();
		// A REG reply makes the screen send its request again; any other command falls through to
		// the normal response below.
		if (ReceiviType.REG.equals(result.getCmdType()) && activity instanceof BaseActivity) {
			((BaseActivity) activity).request();
			return;
		}
		toLast(requestId, result);
	}

	public void groupChangeMethod(Context context, int requestId, ResultObject result) {
		toLast(requestId, result);
	}

	/** 自动登录（重连）的应答：保存登录用户 */
	public void reLoginMethod(Context context, int requestId, ResultObject result) {
		// The user is stored only on success and only when data.user is a JSON object; the result
		// is forwarded in every case, so screens also see failures.
		if (result.isSuccess() && result.getDataMap().get("user") instanceof JSONObject) {
			BaseActivity.fillUser((JSONObject) result.getDataMap().get("user"));
		}
		toLast(requestId, result);
	}

	/** 被踢下线（other为1）：忘记登录用户，不再自动登录；贵阳交警通知宿主，其余回到登录页 */
	public void sysDisconnect(Context context, ResultObject result) {
		// This branch only hands off to exitForGzjj and changes no session state.
		if (!Constants.LOGIN_OUT_TO_LOGIN_ACTIVITY) {
			Constants.getAppManager().exitForGzjj(context);
		} else {
			// Relogin is turned off before disconnecting, so any later connect skips autoLogin and
			// does not sign the removed user back in.
			SessionManager.canRelogin = false;
			BaseActivity.uservo = new UserVo();
			// Removes the stored user so it is not restored on the next start.
			Constants.sharedProxy.remove("uservo").commit();
			if (Constants.sessionManager != null) {
				Constants.sessionManager.disconnect();
			}
			// Closes the app's activities before starting the login screen, so only the login
			// screen is left.
			Constants.getAppManager().AppExit(context, false, true);
			ToastUtil.showLongMsg(context, context.getString(R.string.tip_please_login_first));
			Intent login = new Intent(context, LoginActivity.class);
			// NEW_TASK is required because context may be an application or receiver context, not
			// an activity.
			login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			login.putExtra("isLoginOut", true);
			// Example: code 1 starts the login screen with isAutoLogin true; any other code gives
			// false.
			login.putExtra("isAutoLogin", result.getCode() == 1);
			context.startActivity(login);
		}
	}

	/**
	 * This and the next push handlers forward with requestId 0, the id pushes use.
	 */
	public void sysMsgRead(Context context, ResultObject result) {
		toLast(0, result);
	}

	public void sysAddShakeMember(Context context, ResultObject result) {
		toLast(0, result);
	}

	public void rosterApplyMethod(Context context, ResultObject result) {
		toLast(0, result);
	}

	public void addRosterMethod(Context context, ResultObject result) {
		toLast(0, result);
	}

	public void systemMethod(Context context, ResultObject result) {
		toLast(0, result);
	}

	public void nmxxtRelogin(Context context, ResultObject result) {
		toLast(0, result);
	}

	/** 收到的聊天消息（语音已下载时path为本地路径） */
	public void chatSysMethod(Context context, ResultObject result, String path) {
		// 推送的是发送人的请求加fromId、fromName、sendTime：单聊的会话对方是发送人，群聊是群
		Map<String, Object> data = result.getDataMap();
		ChatDataVO vo = new ChatDataVO();
		vo.chatId = "" + data.get("chatId");
		vo.isGroupChat = "" + data.get("isGroupChat");
		vo.userId = "" + data.get("fromId");
		vo.personName = "" + data.get("fromName");
		// Example: isGroupChat "0" and fromId "u7" give targetId "u7" and the sender's name as the
		// conversation name. "1" takes targetId and name from the group fields instead.
		boolean group = "1".equals(vo.isGroupChat);
		vo.targetId = group ? "" + data.get("targetId") : vo.userId;
		vo.name = group ? "" + data.get("name") : vo.personName;
		vo.contentType = "" + data.get("msgType");
		// A non-empty local path replaces the server content, so a downloaded voice message is
		// stored as its file path.
		vo.content = path != null && path.length() > 0 ? path : "" + data.get("content");
		vo.date = "" + data.get("sendTime");
		// The message is stored before the notification is raised and the screen is told.
		Constants.dbManager.addChat(BaseActivity.uservo.userId, vo);
		notifyMsg(context, vo);
		toLast(0, result);
	}

	/** 新消息提醒：这个会话的聊天没打开时发通知，声音、振动按新消息提醒的设置，点开进入该会话 */
	private void notifyMsg(Context context, ChatDataVO vo) {
		Activity activity = Constants.getAppManager().getLastActivity();
		// No notification when the top screen is the chat with this same targetId and is not
		// finishing; any other chat or screen still gets one.
		if (activity instanceof Chat2Activity && !activity.isFinishing()
				&& vo.targetId.equals(activity.getIntent().getStringExtra("targetId"))) {
			return;
		}
		Intent intent = new Intent(context, Chat2Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("chatId", vo.chatId);
		intent.putExtra("targetId", vo.targetId);
		intent.putExtra("name", vo.name);
		intent.putExtra("isGroupChat", vo.isGroupChat);
		int defaults = 0;
		// Both settings default to on when never saved; with both off defaults stays 0 and the
		// notification is silent.
		if (Constants.sharedProxy.getBoolean(NotifySettingActivity.NOTIFY_SOUND, true)) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (Constants.sharedProxy.getBoolean(NotifySettingActivity.NOTIFY_VIBRATE, true)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		// The conversation's targetId.hashCode() is both the notification id and the PendingIntent
		// request code. A new message therefore replaces that conversation's earlier notification
		// instead of adding one, and FLAG_UPDATE_CURRENT refreshes its extras.
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(context.getString(R.string.notify_recive_msg)).setContentTitle(vo.name)
				.setContentText(context.getString(R.string.notify_recive_msg)).setDefaults(defaults).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, vo.targetId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(vo.targetId.hashCode(), notification);
	}

	/**
	 * Ignores path and stores nothing; it only forwards to the top screen.
	 */
	public void chatInbackMethod(Context context, ResultObject result, String path) {
		toLast(0, result);
	}
}

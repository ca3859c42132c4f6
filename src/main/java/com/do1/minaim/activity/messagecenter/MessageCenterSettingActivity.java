/*
 * Shows the settings screen for one public account conversation. The account data comes from the
 * static dataMap if it is already set, otherwise from the local cache, otherwise from a
 * PUBLIC_USER_INFO server request. Mute is toggled by adding or deleting a database record for the
 * target id. Follow, unfollow and history requests are sent on background threads, and response()
 * updates the views and the cache. The handler shows the progress overlay on message 0 and hides
 * it on message 1. Background work posts UI changes to the handler.
 */
package com.do1.minaim.activity.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogClear;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.activity.wapview.WapViewProActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.PublicCache;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

public class MessageCenterSettingActivity extends BaseActivity {
	/**
	 * Static, so it is shared across instances: a non-null value at onCreate is used as-is with no
	 * lookup. It is cleared in onDestroy and after a successful follow or unfollow, so the next
	 * screen reloads the account.
	 */
	public static Map<String, Object> dataMap;

	private String targetName;

	private String targetId;
	private String isGroupChat;

	private Context context;

	private String mustAttention;
	private String attention;
	private String remark;

	/**
	 * Created on the main thread, so posts and messages here run on it; what 0 shows the progress
	 * overlay, what 1 hides it, other values are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				aq.id(R.id.progressLayout).visible();
				break;
			case 1:
				aq.id(R.id.progressLayout).gone();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_setting);
		aq = new AQuery(this);
		context = this;
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_messagecentersetting_title), 0, "", null, this);
		ListenerHelper.bindOnCLickListener(this, this, R.id.close_sound, R.id.see_message, R.id.clear_message, R.id.see_history, R.id.cancleAtt, R.id.attPublic);

		// Missing extras fall back to defaults: an empty target id, the generic message-center
		// title, and "0" for isGroupChat.
		targetId = getIntent().getStringExtra("targetId") != null ? getIntent().getStringExtra("targetId") : "";
		targetName = getIntent().getStringExtra("targetName") != null ? getIntent().getStringExtra("targetName") : getString(R.string.msg_center);
		isGroupChat = getIntent().getStringExtra("isGroupChat") != null ? getIntent().getStringExtra("isGroupChat") : "0";

		// A preset dataMap fills the views at once; otherwise getPublic loads the data, and
		// initItems runs later from a post or from response().
		if (null != dataMap) {
			initItems();
		} else {
			getPublic();
		}

		/** 判断是否开启声音提醒，默认是开启提醒 */
		boolean isClose = Constants.dbManager.queryCloseById(targetId);
		// Any mute record for the target means notifications are off; with no record the switch
		// shows on, which is the default.
		if (isClose) {
			((ImageView) (findViewById(R.id.id_notifySwitch))).setImageResource(R.drawable.switch_off);
		} else {
			((ImageView) (findViewById(R.id.id_notifySwitch))).setImageResource(R.drawable.switch_on);
		}
	}

	/**
	 * On a cache hit the stored JSON is parsed into the static dataMap and initItems runs on the
	 * handler. On a miss, a request is sent whose PUBLIC_USER_INFO reply is handled in response(),
	 * which also writes the cache. The progress overlay shown here is hidden by initItems or by
	 * response().
	 */
	public void getPublic() {
		aq.id(R.id.progressLayout).visible();
		final PublicCache pcache = Constants.dbManager.getPublicByTargetId(targetId);
		if (pcache != null) {
			handler.post(new Runnable() {
				public void run() {
					dataMap = JsonUtil.json2Map(pcache.content);

					initItems();
				}
			});
		} else {
			new Thread() {
				public void run() {
					// A local map that shadows the static field; it holds only the request
					// payload.
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("publicId", targetId);
					send(ReceiviType.PUBLIC_USER_INFO, getCmdId(), BroadcastType.MessageCenterSetting, dataMap);
				};
			}.start();
		}
	}

	/** 初始化控件 */
	void initItems() {
		aq.id(R.id.progressLayout).gone();
		aq.id(R.id.centerName).text(targetName);

		// Concatenating with "" turns a missing key into the text "null" rather than a null
		// reference.
		attention = "" + dataMap.get("attention");
		mustAttention = "" + dataMap.get("mustAttention");
		remark = "" + dataMap.get("remark");

		setView();

		// Only a non-empty remark replaces the prompt text; otherwise the layout's own text stays.
		if(!ValidUtil.isNullOrEmpty(remark)){
			aq.id(R.id.prompt_message).text(remark);
		}
	}

	/** 设置视图 */
	void setView() {
		// The logo loads asynchronously, with public_logo shown as the placeholder.
		ImageViewTool.getAsyncImageBg(this.getPublicLogo(targetId), aq.id(R.id.centerImage).getImageView(), R.drawable.public_logo, true, 8, false);

		// With mustAttention "1", both follow buttons and the usage row are hidden and only the
		// followed marker shows. Any other value shows the usage row and branches on attention.
		if ("1".equals(mustAttention)) {// 必须关注
			aq.id(R.id.attPublic).gone();
			aq.id(R.id.showAtt).visible();
			aq.id(R.id.cancleAtt).gone();
			aq.id(R.id.isUseLayout).gone();
		} else {
			aq.id(R.id.isUseLayout).visible();
			// An empty attention value means the account is not followed: the follow button shows
			// with a gray tip. Otherwise the followed marker shows with a green tip. The cancel
			// button is visible in both cases.
			if(ValidUtil.isNullOrEmpty(attention)){
				aq.id(R.id.attPublic).visible();
				aq.id(R.id.showAtt).gone();
				aq.id(R.id.cancleAtt).visible();
				aq.id(R.id.useIcon).background(R.drawable.unuse_icon);
				aq.id(R.id.useTip).text(Html.fromHtml("<font color=#999999>未启用</font>"));
			}else{
				aq.id(R.id.attPublic).gone();
				aq.id(R.id.showAtt).visible();
				aq.id(R.id.cancleAtt).visible();
				aq.id(R.id.useIcon).background(R.drawable.check_more_hover);
				aq.id(R.id.useTip).text(Html.fromHtml("<font color=#629E01>已启用</font>"));
			}
		}
	}

	/**
	 * Asks for the first page of five history items with an empty baseTime; the reply's url is
	 * opened in response().
	 */
	public void getHistory() {
		new Thread() {
			public void run() {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("publicId", targetId);
				dataMap.put("pageNum", "1");
				dataMap.put("pageSize", "5");
				dataMap.put("baseTime", "");
				send(ReceiviType.PUBLIC_MSG_READ_HISTORY, getCmdId(), BroadcastType.MessageCenterSetting, dataMap);
			};
		}.start();
	}

	public void onClick(View v) {
		int vId = v.getId();

		// Returns result code 200 with the target id so the caller knows which conversation was
		// shown.
		if (vId == R.id.leftImage) {
			Intent data = new Intent();
			data.putExtra("targetId", targetId);
			setResult(200, data);
			finish();
		} else if (vId == R.id.close_sound) {/** 消息免打扰 */
			// A record existing means the chat is muted, so this branch unmutes by deleting it;
			// the other branch mutes by adding one.
			if (Constants.dbManager.queryCloseById(targetId)) {
				((ImageView) findViewById(R.id.id_notifySwitch)).setImageResource(R.drawable.switch_on);
				Constants.dbManager.delCloseById(targetId);// 开启提醒，删除免打扰记录
			} else {
				((ImageView) findViewById(R.id.id_notifySwitch)).setImageResource(R.drawable.switch_off);
				Constants.dbManager.addCloseById(targetId);
			}
		} else if (vId == R.id.see_message) {/** 查看信息 */
			// Opens the chat with an empty chatId and msgtype, clearing activities above it, then
			// closes this screen.
			Intent intent = new Intent(ActivityNames.Chat2Activity);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("chatId", "");
			intent.putExtra("targetId", targetId);
			intent.putExtra("msgtype", "");
			intent.putExtra("name", targetName);
			intent.putExtra("isGroupChat", isGroupChat);
			startActivity(intent);
			finish();
		} else if (vId == R.id.see_history) {/** 查看历史图文 */
			// The overlay is shown before the request; response() hides it on any reply.
			handler.sendEmptyMessage(0);
			getHistory();
		} else if (vId == R.id.clear_message) {/** 清空聊天记录 */
			DialogClear dialog = new DialogClear(this, R.style.dialog, targetId);
			dialog.setCanceledOnTouchOutside(false);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.mystyle);
			dialog.show();

			// Stretches the bottom-anchored dialog to the full display width.
			WindowManager wm = getWindowManager();
			Display d = wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = d.getWidth();
			dialog.getWindow().setAttributes(lp);
		} else if (vId == R.id.attPublic) {// 关注公共账号
			attPublic();
		} else if (vId == R.id.cancleAtt) {// 取消关注公共账号
			cancleAttPublic();
		}
	}

	/** 关注公共账号 */
	public void attPublic() {
		handler.sendEmptyMessage(0);
		new Thread() {
			public void run() {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("userId", uservo.userId);
				dataMap.put("publicId", targetId);
				send(ReceiviType.PAY_ATTENTION_TO_PA, getCmdId(), BroadcastType.MessageCenterSetting, dataMap);
			};
		}.start();
	}

	/** 取消关注公共账号 */
	public void cancleAttPublic() {
		handler.sendEmptyMessage(0);
		new Thread() {
			public void run() {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("userId", uservo.userId);
				dataMap.put("publicId", targetId);
				send(ReceiviType.PAY_CONCEL_ATTENTION_TO_PA, getCmdId(), BroadcastType.MessageCenterSetting, dataMap);
			};
		}.start();
	}

	@Override
	public void response(int requestId, final ResultObject result) {
		super.response(requestId, result);
		// Every reply hides the overlay first, whatever its command type.
		handler.sendEmptyMessage(1);
		if (ReceiviType.PAY_ATTENTION_TO_PA.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				// Makes PublicNoActivity reload its list in its next onResume.
				StaticUtil.isNeedRefleshPublic = true;
				aq.id(R.id.attPublic).gone();
				aq.id(R.id.showAtt).visible();
				aq.id(R.id.cancleAtt).visible();
				aq.id(R.id.useIcon).background(R.drawable.check_more_hover);
				aq.id(R.id.useTip).text(Html.fromHtml("<font color=#629E01>" + getString(R.string.acount_public_enable) + "</font>"));
				// Dropping the cached info and the static map forces a fresh fetch next time,
				// since the follow state inside them is now stale.
				Constants.dbManager.delPublicByTargetId(targetId);// 清除缓存，下次重新获取
				MessageCenterSettingActivity.dataMap = null;
			} else {
				ToastUtil.showLongMsg(context, getString(R.string.tip_attention_account_public_faile));
			}
		} else if (ReceiviType.PAY_CONCEL_ATTENTION_TO_PA.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				StaticUtil.isNeedRefleshPublic = true;
				aq.id(R.id.attPublic).visible();
				aq.id(R.id.showAtt).gone();
				aq.id(R.id.cancleAtt).visible();
				aq.id(R.id.useIcon).background(R.drawable.unuse_icon);
				aq.id(R.id.useTip).text(Html.fromHtml("<font color=#999999>" + getString(R.string.acount_public_not_enable) + "</font>"));
				Constants.dbManager.delPublicByTargetId(targetId);// 清除缓存，下次重新获取
				MessageCenterSettingActivity.dataMap = null;
			} else {
				ToastUtil.showLongMsg(context, getString(R.string.tip_remove_attention_account_public_faile));
			}
		} else if (ReceiviType.PUBLIC_MSG_READ_HISTORY.equals(result.getCmdType())) {
			handler.sendEmptyMessage(1);
			// A url is taken only from a successful reply with data. One that ValidUtil.isComplete
			// rejects is silently ignored.
			Object urlObj = (result.isSuccess() && result.getDataMap() != null) ? result.getDataMap().get("url") : null;
			String url = urlObj != null ? urlObj.toString() : null;
			if (url != null && ValidUtil.isComplete(url)) {
				Intent intent = new Intent(context, WapViewProActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", targetName);
				context.startActivity(intent);
			}
		}else if (ReceiviType.PUBLIC_USER_INFO.equals(result.getCmdType())) {
			// Runs on the main thread because initItems touches views. The views are filled before
			// the raw reply is cached as JSON. A reply with no data map leaves the screen empty,
			// with the overlay already hidden.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (result.getDataMap() != null) {
						dataMap = result.getDataMap();
						initItems();
						PublicCache pcache = new PublicCache();
						pcache.targetId = targetId;
						pcache.content = JsonUtil.getJsonStr(result.getDataMap());
						Constants.dbManager.addPublic(pcache);
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared map so a later instance does not reuse this account's data.
		dataMap = null;
	}
}

/*
 * Offers bulk actions over the contacts selected in Wechat.idlist: start a chat, mass SMS, invite
 * SMS, import into the local address book, star-mark them, or open a multi-chat. Server replies
 * arrive in response. A successful CREATE_GROUP opens the group chat; a successful
 * STAR_ROSTER_EDIT posts message 0, and the handler then marks every selected user starred in the
 * database and finishes. Handler messages 1 and 2 update an import progress bar and show the final
 * imported count. onResume and onPause switch Wechat.skipClearOnce while this screen is in front.
 */
package com.do1.minaim.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.Dialog2Horbtn;
import com.do1.minaim.activity.chat.MutilChat;
import com.do1.minaim.activity.chat.MutilChatActivity;
import com.do1.minaim.activity.invite.CallUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

public class DoMoreActivity extends BaseActivity {

	private Context context;
	Dialog2Horbtn msgDialog;
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtil.showLongMsg(context, getString(R.string.tip_mark_person_star_success));
				// The user id is read with + "", so an entry without one is passed to updateToStar
				// as "null".
				for (Map<String, Object> map : Wechat.idlist) {
					String userId = map.get("userId") + "";
					Constants.dbManager.updateToStar(userId);
				}
				finish();
			}
			if (msg.what == 1) {
				progressBar.setProgress(msg.arg1);
				// The float cast keeps the division from truncating: 3 of 12 done gives (3 / 12f)
				// * 100 = 25, shown as "25%", where integer division would give 0.
				proText.setText((int) ((msg.arg1 / ((float) Wechat.idlist.size())) * 100) + "%     " + String.format(getString(R.string.import_statistics), msg.arg1));
			}
			if (msg.what == 2) {
				// 1000 is passed as the Toast duration argument.
				Toast.makeText(DoMoreActivity.this, String.format(getString(R.string.import_statistics), msg.arg1), 1000).show();
				finish();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.do_more);
		context = this;
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_domore_title), 0, "", null, null);
		ListenerHelper.bindOnCLickListener(this, this, R.id.startChat, R.id.mass, R.id.invite, R.id.addLocal, R.id.starTag,R.id.mutil_chat);
		initItems();
	}
	public void initItems(){
		aq.id(R.id.tv_invite_txt).text(getString(R.string.chat_app_invite)+Constants.appName);
		aq.id(R.id.start_line).gone();
		aq.id(R.id.starTag).gone();
		// For appType "4" the multi-chat entry is hidden as well; the star entry and its divider
		// are always hidden.
		if("4".equals(Constants.appType)){
			aq.id(R.id.mutil_chat).gone();
		}
	}
	@Override
	public void back2view() {
		super.back2view();
		finish();
	}

	@Override
	public void onResume() {
		// The flag is false while this screen is in front and true once it is paused.
		Wechat.skipClearOnce = false;
		super.onResume();
	}

	@Override
	public void onPause() {
		Wechat.skipClearOnce = true;
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.startChat) {
			aq.id(R.id.progressLayout).visible();
			// The screen closes only when startChat returns true; otherwise the progress layout
			// stays until response hides it.
			boolean ret = Wechat.startChat(context,BroadcastType.Domore);
			if (ret) {
				finish();
			}
		} else if (id == R.id.mass) {
			// Sends one SMS to all selected mobiles with an empty message body.
			CallUtil.sendsms(context, Wechat.getMobilesForSMS(), "");
			finish();
		} else if (id == R.id.invite) {
			// 发送邀请短信
			String inviteList = Wechat.getInviteList();
			if (ValidUtil.isNullOrEmpty(inviteList)) {
				ToastUtil.showLongMsg(context, getString(R.string.person_app_already_enable) + Constants.appName + "!");
			} else {
				CallUtil.sendsms(context, inviteList, getSmsMessage());
			}
		} else if (id == R.id.addLocal) {
			// An import needs more than one selected entry; with 0 or 1 a tip is shown instead.
			if (Wechat.idlist.size() <= 1) {
				ToastUtil.showShortMsg(context, getString(R.string.tip_choose_friend));
				return;
			}
			// The button stays disabled until addDialogCallBack makes it clickable again.
			aq.id(R.id.addLocal).clickable(false);
			addToLocal(Wechat.idlist,true);
		} else if (id == R.id.starTag) {
			msgDialog=new Dialog2Horbtn(context,R.style.dialog,getString(R.string.add_star_person));
			msgDialog.show();
			msgDialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					msgDialog.dismiss();
					aq.id(R.id.progressLayout).visible();
					Map<String, Object> dataMap = new HashMap<String, Object>();
					// All selected ids go in one request with add always true; the reply is
					// handled in response.
					dataMap.put("rosterId", Wechat.getChatIds());
					dataMap.put("add", true);
					Constants.sessionManager.send(ReceiviType.STAR_ROSTER_EDIT, getCmdId(), BroadcastType.Domore, dataMap);
				}
			});
		}else if(id == R.id.mutil_chat){
			// The selection is appended to MutilChat.idlist before the multi-chat screen opens.
			MutilChat.idlist.addAll(Wechat.idlist);
			Intent intent=new Intent(context,MutilChatActivity.class);
			intent.putExtra("isDoMoreChat","yes");
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void addDialogCallBack() {
		super.addDialogCallBack();
		aq.id(R.id.addLocal).clickable(true);
	}

	@Override
	public void response(int requestId, ResultObject obj) {
		// The progress layout is hidden on every reply, whatever its type or outcome.
		aq.id(R.id.progressLayout).gone();
		if (ReceiviType.CREATE_GROUP.equals(obj.getCmdType())) {
			if (obj.isSuccess()) {
				Map<String,Object> map=obj.getDataMap();
				Intent intent = new Intent(ActivityNames.Chat2Activity);
				// Group chats get createChatId(""), and the new group's id is the target.
				intent.putExtra("chatId", createChatId(""));
				intent.putExtra("targetId", map.get("groupId")+"");
				intent.putExtra("name", map.get("groupName")+"");
				intent.putExtra("isGroupChat", "1");
				context.startActivity(intent);
				finish();
			}
		}else if (ReceiviType.STAR_ROSTER_EDIT.equals(obj.getCmdType())) {
			if (obj.isSuccess()) {
				handler.obtainMessage(0).sendToTarget();
			}
		}
	}

}

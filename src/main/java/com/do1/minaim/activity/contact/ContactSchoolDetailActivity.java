/*
 * Shows one contact's detail page. onCreate reads a userId from the intent and sends a USER_INFO
 * request. response stores the returned user, ext and isStar data, then posts message 0 so
 * updateUI fills the views. Tapping the header's right image opens a bottom dialog to toggle the
 * star mark or import the contact into the device address book. Other taps call the number, start
 * a chat or send an SMS invite, open the large photo, or open a web page for the unit. The isStar
 * flag is shared by the dialog label, the request's "add" field and response, which flips it after
 * a successful STAR_ROSTER_EDIT.
 */
package com.do1.minaim.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.do1.dqdp.android.common.ContactInfo;
import cn.com.do1.dqdp.android.common.ContactUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogForBottom;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.activity.invite.CallUtil;
import com.do1.minaim.activity.me.personal.Level;
import com.do1.minaim.activity.me.personal.PersonalPhotoActivity;
import com.do1.minaim.activity.wapview.WapViewProActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.server.NetHelper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactSchoolDetailActivity extends BaseActivity {
	ContactUtil contactUtil;

	ButtonDialog telDialog;
	ButtonDialog msgDialog;
	/**
	 * The number telDialog was last built for; callTip compares against it to decide whether to
	 * rebuild the dialog.
	 */
	private String telDialogNo;
	// 通讯录等级
	String infoSecuLevel;
	/**
	 * Button ids passed to the options dialog in showLogoTip; onClick also branches on ID_CAMEAL
	 * and ID_LOCAL.
	 */
	private static final int ID_CAMEAL = 999001;
	private static final int ID_LOCAL = 999002;
	private static final int ID_CANCEL = 999003;
	private ButtonDialog logoDialog;
	private LinearLayout starLayout;
	ToastUtil toastUtil = new ToastUtil();
	// 页面所接受的用户ID
	private String userId;

	/**
	 * These start as empty objects, so optString calls in click handlers return "" instead of
	 * failing before the USER_INFO reply arrives; response replaces them wholesale.
	 */
	private Map<String, Object> dataMap = new HashMap<String, Object>();
	private JSONObject userMap = new JSONObject();
	private JSONObject extMap = new JSONObject();
	/**
	 * Set from the USER_INFO reply and inverted after each successful STAR_ROSTER_EDIT; it decides
	 * both the dialog label and the "add" value sent.
	 */
	private Boolean isStar=false;

	// 收到用户信息后在主线程刷新界面
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				updateUI();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_schools_detail);
		aq = new AQuery(this);
		contactUtil = new ContactUtil(this);

		// A missing extra becomes "", so the later userId.equals(...) calls never run on null.
		userId = getIntent().getStringExtra("userId") != null ? getIntent().getStringExtra("userId") : "";
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_contactdetail_title), R.drawable.message_btn_more, "", null, this);
		initBtn();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", userId);
		// The reply comes back through response, not as a return value.
		send(ReceiviType.USER_INFO, getCmdId(), BroadcastType.SchoolDetail, paramMap);
	}

	public void updateUI() {
		// When the page shows the logged-in user, the more button, call button, web button and
		// send area are hidden.
		if(userId.equals(uservo.userId)){
			aq.id(R.id.rightImage).gone();
			aq.id(R.id.id_btn_callMobile).gone();
			aq.id(R.id.id_btn_web).gone();
			aq.id(R.id.sendLayout).gone();
		}
		if (dataMap != null) {
			aq.id(R.id.id_name).text(userMap.optString("personName"));
			aq.id(R.id.id_position).text(userMap.optString("position"));
			aq.id(R.id.id_person_date).text(userMap.optString("deptName"));
			aq.id(R.id.tv_mobile).text(userMap.optString("mobile"));
			aq.id(R.id.id_position).text(userMap.optString("position"));
			// The "point" string drives the stars drawn into starLayout.
			Level.getInstance().setLevel(starLayout, userMap.optString("point"));
			aq.id(R.id.tv_area).text(extMap.optString("areaDesc"));
			aq.id(R.id.tv_unit).text(extMap.optString("companyDesc"));
			// opt returns null for a missing field, and that is checked before toString; the call
			// button needs a non-empty mobile and someone else's profile.
			if (userMap.opt("mobile") != null && !"".equals(userMap.opt("mobile").toString()) && !userId.equals(uservo.userId)) {
				aq.id(R.id.id_btn_callMobile).visible();
			}
			// "" + opt turns a missing status into "null", which takes the invite branch. The tag
			// set here, 1 for chat and 0 for SMS invite, is read back in onClick.
			if ("1".equals("" + userMap.opt("status"))) {
				aq.id(R.id.textView13).text(getString(R.string.person_info_btn_send_chat));
				aq.id(R.id.id_btn_send_eim).tag(1);
			} else {
				aq.id(R.id.imageView5).gone();
				aq.id(R.id.textView13).text(getString(R.string.invite_someon_use) + Constants.appName);
				aq.id(R.id.id_btn_send_eim).tag(0);
			}
			boolean isWifiNet = NetHelper.isWifiNet(this);
			ImageViewTool.getAsyncImageBg(getUserLogoUrl(userId), aq.id(R.id.imageView2).getImageView(), R.drawable.logo_card_default, true, isWifiNet ? -99 : 0, false);

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.rightImage) {
			showLogoTip();
		} else if (id == ID_CAMEAL) {
			// The local star record is flipped right away only while the session is connected; the
			// request always asks for the opposite of isStar.
			if (userId != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(userId);
				map.put("rosterId", jsonArray);
				if (Constants.sessionManager.isConnect()) {
					if ("1".equals(Constants.dbManager.queryPersonStar(userId))) {
						Constants.dbManager.updatePersonStar(userId, "0");
					} else {
						Constants.dbManager.updatePersonStar(userId, "1");
					}
				}
				map.put("add", isStar ? false : true);
				send(ReceiviType.STAR_ROSTER_EDIT, getCmdId(), BroadcastType.userInfo, map);
			}
		} else if (id == ID_LOCAL) {
			addToLocal();
		} else if (id == R.id.id_btn_send_eim) {
			if (userId != null) {
				// The Integer tag from updateUI becomes "1" or "0" by string concatenation; any
				// other tag does nothing.
				if ("1".equals("" + v.getTag())) {
					if (!ValidUtil.isNullOrEmpty(userId)) {
						Intent intent = new Intent(ActivityNames.Chat2Activity);
						intent.putExtra("chatId", createChatId(userId));
						intent.putExtra("targetId", userId);
						intent.putExtra("name", userMap.optString("personName"));
						intent.putExtra("isGroupChat", "0");
						intent.putExtra("mobile", "" + userMap.opt("mobile"));
						startActivity(intent);
					}
				} else if ("0".equals("" + v.getTag())) {
					CallUtil.sendsms(this, "" + userMap.opt("mobile"), getSmsMessage());
				}

			}
		} else if (id == R.id.mobileLayout) {
			if (userMap != null) {
				// A missing mobile arrives here as the text "null".
				callTip("" + userMap.opt("mobile"));
			}
		} else if (id == R.id.imageView2) {
			// The large photo opens only if it is already cached. The cache name is the URL part
			// after the last "/", so ".../logo/123.jpg" is looked up as "123.jpg" under
			// imageCachePath.
			String path = getUserBigLogoUrl(userId);
			String subPath = path.substring(path.lastIndexOf("/") + 1, path.length());
			String cachePath = ImageViewTool.imageCachePath;
			File savedLogoFile = new File(cachePath + subPath);
			if (savedLogoFile.exists()) {
				Intent intent = new Intent(v.getContext(), PersonalPhotoActivity.class);
				intent.putExtra("logoUrl", getUserBigLogoUrl(userId));
				startActivity(intent);
			}
		} else if (id == R.id.unitLayout) {
			// The string resource is formatted with userId and then passed through
			// Constants.getXyhUrl.
			String url = Constants.getXyhUrl(getString(R.string.user_company_address, userId),v.getContext());

			Intent intent1 = new Intent(this, WapViewProActivity.class);
			intent1.putExtra("title", getString(R.string.unit));
			intent1.putExtra("url", url);
			startActivity(intent1);
		}
	}

	public void initBtn() {
		starLayout = (LinearLayout) findViewById(R.id.work_position);
		// Binds these four views to this activity's onClick; the header's right image is wired
		// through setHeadView, which also receives this.
		ListenerHelper.bindOnCLickListener(this, this, R.id.unitLayout, R.id.mobileLayout, R.id.imageView2, R.id.id_btn_send_eim);

	}

	/**
	 * The dialog is built on the first call and whenever the number changes. Later calls with the
	 * same number just show the same dialog again.
	 */
	public void callTip(final String telNo) {
		if (telDialog == null || !telNo.equals(telDialogNo)) {
			telDialogNo = telNo;
			telDialog = new ButtonDialog(this, R.style.dialog);
			telDialog.show();
			telDialog.addSubmitButton(98003, String.format(getString(R.string.confirm_call), telNo), new View.OnClickListener() {
				public void onClick(View arg0) {
					CallUtil.call(ContactSchoolDetailActivity.this, telNo, true);
				}
			});
			telDialog.addCancelButton(98004, getString(R.string.cancel), new View.OnClickListener() {
				public void onClick(View arg0) {
					// Cancel only dismisses, so the dialog object stays for reuse when the same
					// number is tapped again.
					telDialog.dismiss();
				}
			});
			telDialog.setCanceledOnTouchOutside(false);
			telDialog.setPosition(Gravity.BOTTOM);

			telDialog.setFullWidth();
		} else {
			telDialog.show();
		}

	}

	@Override
	public void response(int requestId, ResultObject obj) {
		// Replies are dispatched by command type; other types are ignored.
		if (ReceiviType.USER_INFO.equals(obj.getCmdType())){
			if (obj.isSuccess()) {
				dataMap = obj.getDataMap();
				userMap = (JSONObject) dataMap.get("user");
				extMap = (JSONObject) dataMap.get("ext");
				isStar=(Boolean)dataMap.get("isStar");
				// View updates are handed to the handler rather than done inside response.
				handler.sendEmptyMessage(0);
			} else {
				ToastUtil.showShortMsg(this, obj.getDesc());
			}
		}else if(ReceiviType.STAR_ROSTER_EDIT.equals(obj.getCmdType())){
			if(obj.isSuccess()){
				// Tells the contact list to reload the next time it checks this flag.
				StaticUtil.isNeedRefleshContact=true;
				// After success, isStar is inverted and written to the database as "1" or "0"; the
				// server's description is shown either way.
				isStar=isStar?false:true;
				Constants.dbManager.updatePersonStar(userId, isStar?"1":"0");
				ToastUtil.showShortMsg(this, obj.getDesc());
			}else{
				ToastUtil.showShortMsg(this, obj.getDesc());
			}
		}

	}
	/**
	 * A new dialog is built on every call, so its first button's label always reflects the current
	 * isStar.
	 */
	private void showLogoTip() {
		logoDialog = new ButtonDialog(this, R.style.dialog);
		logoDialog.show();
		
		logoDialog.addSubmitButton(ID_CAMEAL, isStar ? getString(R.string.remove_star_person) : getString(R.string.add_star_person), new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The top area gets the red-border background before the request is sent, whatever
				// its outcome.
				aq.id(R.id.top_layout).background(R.drawable.task_person_status_red_border);
				logoDialog.dismiss();
				if (userId != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(userId);
					map.put("rosterId", jsonArray);
					map.put("add", isStar ? false : true);
					// The request asks for the opposite of isStar; the flag itself changes only in
					// response after success.
					send(ReceiviType.STAR_ROSTER_EDIT, getCmdId(), BroadcastType.SchoolDetail, map);
				}
			}
		});
		logoDialog.addSubmitButton(ID_LOCAL, getString(R.string.import_to_local_contact), new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				logoDialog.dismiss();
				// optString turns a missing field into "", which leaves that contact field empty.
				ContactInfo info = new ContactInfo(userMap.optString("personName"));
				info.setDeptName(userMap.optString("deptName"));
				ContactInfo.EmailInfo emailInfo = new ContactInfo.EmailInfo();
				emailInfo.email = userMap.optString("email");
				info.getEmail().add(emailInfo);
				ContactInfo.PhoneInfo phoneInfo = new ContactInfo.PhoneInfo();
				phoneInfo.number = userMap.optString("mobile");
				info.getPhoneList().add(phoneInfo);
				info.setPosition(userMap.optString("position"));
				info.setShortMobile(userMap.optString("shortMobile"));
				// updateAndAddContact returns whether the write succeeded, and the toast reports
				// that for 1000 ms.
				boolean result = contactUtil.updateAndAddContact(info);				
				ToastUtil.showMsg(view.getContext(), result ? getString(R.string.add_to_local_success) : getString(R.string.add_to_local_faile), 1000);

			}
		});
		logoDialog.addCancelButton(ID_CANCEL, getString(R.string.cancel), new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				logoDialog.dismiss();
			}
		});
		// Unlike the call dialog, this one closes on a touch outside it.
		logoDialog.setCanceledOnTouchOutside(true);
		logoDialog.setPosition(Gravity.BOTTOM);
		logoDialog.setFullWidth();
	}
	// 保存到本地

	public void addToLocal() {
		// A new dialog is created on each call. Both buttons dismiss it.
		final DialogForBottom dialog = new DialogForBottom(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_clear);
		Button btn = (Button) dialog.findViewById(R.id.sure);
		btn.setText(getString(R.string.do_more_add_local));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Here "" + opt turns a missing field into the text "null", unlike the optString
				// calls in showLogoTip, which give "".
				ContactInfo info = new ContactInfo("" + userMap.opt("personName"));
				info.setDeptName("" + userMap.opt("deptName"));
				ContactInfo.EmailInfo emailInfo = new ContactInfo.EmailInfo();
				emailInfo.email = "" + userMap.opt("email");
				info.getEmail().add(emailInfo);
				ContactInfo.PhoneInfo phoneInfo = new ContactInfo.PhoneInfo();
				phoneInfo.number = "" + userMap.opt("mobile");
				info.getPhoneList().add(phoneInfo);
				info.setPosition("" + userMap.opt("position"));
				info.setShortMobile("" + userMap.opt("shortMobile"));
				boolean result = contactUtil.updateAndAddContact(info);				
				ToastUtil.showMsg(view.getContext(), result ? getString(R.string.add_to_local_success) : getString(R.string.add_to_local_faile), 1000);
				dialog.dismiss();
			}
		});
		Button cancleBtn = (Button) dialog.findViewById(R.id.cancle);
		cancleBtn.setText(getString(R.string.cancel));
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		Window w = dialog.getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.mystyle);
		dialog.show();

		// The width is changed after show(), reading the current attributes and writing them back
		// with the display's width.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(p); // 设置生效
	}

}

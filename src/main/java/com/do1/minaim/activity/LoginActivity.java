/*
 * Phone-number login screen that runs a code request, registration and login in sequence over the
 * app's send/response channel. Submitting a valid number sends SEND_RANDKEY and switches the
 * shared input field to code entry. Submitting again calls doLogin, which first sends REG and,
 * once request() is called back, sends MOBILE_LOGIN. response() then saves the session or offers
 * an organisation picker whose buttons re-enter doLogin. An SMS content observer posts incoming
 * text to a handler, and a 90-second countdown gates the resend button.
 */
package com.do1.minaim.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;

import cn.com.do1.common.util.AssertUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogExit;
import com.do1.minaim.activity.common.AlarmService;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.activity.safeLogin.SIMCardInfo;
import com.do1.minaim.activity.safeLogin.SetSafePasswordActivity;
import com.do1.minaim.activity.safeLogin.sms.SMSContentObserver;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.DateUtil;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.ViewUtil;
import com.do1.minaim.server.NetHelper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;
import com.do1.minaim.session.SessionManager;
import com.tencent.mm.algorithm.MD5;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * Static, so it outlives a single screen: false means the next doLogin sends REG, true means
	 * it sends MOBILE_LOGIN. onDestroy resets it to false.
	 */
	public static boolean loginDelay = false;
	private TimeCount time;
	private Context context;
	private boolean isLoginOut;
	private boolean isAutoLogin;
	private String mobile;
	private String code;
	/**
	 * Maps the dynamic view ids of the organisation dialog buttons (21111001, 21111002, …) to the
	 * orgId each button stands for.
	 */
	private Map<Integer,String> orgIdMap = new HashMap<Integer,String>();
	private SMSContentObserver smsContentObserver;
	/**
	 * Mirrors the last state passed to updateUI; 9 is the initial value, so the screen starts in
	 * the default state.
	 */
	public int flag = 9; // 0-- 验证码获取状态   1 -- 认证状态  其他 -- 默认登陆页面状态 
	/**
	 * 自动填充短信验证码
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast to String, so SMSContentObserver is expected to post the message
			// text or code as a String.
			String str = (String) msg.obj;
			autoSetSmsCode(str);
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		aq = new AQuery(this);
		
		// initApp runs before any view setup or sends on this screen.
		getTAApplication().initApp();
		
		isLoginOut = getIntent().getBooleanExtra("isLoginOut", false);
		isAutoLogin = getIntent().getBooleanExtra("isAutoLogin", false);
		code = getIntent().getStringExtra("code");
		setHeadView(findViewById(R.id.headLayout), 0, "", Constants.appName, 0,"",
				null, null);
		setBtnBackGround(false);
		ListenerHelper.bindOnCLickListener(this, this, R.id.leftImage, R.id.submit, R.id.retry, R.id.other_login_layout,R.id.safe_login_layout,R.id.safeLoginLayout);
		String phoneNum = new SIMCardInfo(this).getNativePhoneNumber();
		System.err.println("获取到手机电话号码："+phoneNum);
		if(!ValidUtil.isNullOrEmpty(phoneNum)){
			aq.id(R.id.mobile).text(phoneNum);
			aq.id(R.id.clear).visible();
		}
		initItems();
		
		//监听短信接收
		smsContentObserver = new SMSContentObserver(this, mHandler);
		registerContentObservers();
		
		//appType为1时的特殊逻辑
		if(Constants.appType.equals("1")){
			// With appType "1" any organisation chosen earlier is dropped, so doLogin starts
			// without an orgId.
			Constants.orgId = "";
		}
		
		//每次重新登陆之前 都先清空orgId
		Constants.sharedProxy.putString("login_orgId", "");
		Constants.sharedProxy.commit();


	}
	
	/**
	 * 注册内容观察者
	 */
	private void registerContentObservers() {
		// 设置短信内容观察者
		Uri smsUri = Uri.parse("content://sms");
		getContentResolver().registerContentObserver(smsUri, true, smsContentObserver);
	}
	
	public void initItems() {
		// 90000 ms total with 1000 ms ticks, so TimeCount counts the resend button down from about
		// 90 to 0 seconds.
		time = new TimeCount(90000, 1000);// 构造CountDownTimer对象
		
		if (isLoginOut) {
			DialogExit dialog = new DialogExit(LoginActivity.this, R.style.dialog);
			String txt = "";
			if(isAutoLogin){
				txt = String.format(getString(R.string.tip_account_login_by_other_device),Constants.appName);
			}else{
				txt = String.format(getString(R.string.tip_account_login_by_other_device_with_time),Constants.appName,DateUtil.getDatestr(null));
			}
		    // Code "3" overrides both kicked-out messages with the not-registered text.
		    if("3".equals(code)){
		    	txt = String.format(getString(R.string.tip_not_reg),Constants.appName);
		    }
			dialog.setMsg(txt);
			dialog.show();
		}
		// For appTypes "1" and "3" the secure-login entry replaces the other-login entry.
		if("1".equals(Constants.appType) || "3".equals(Constants.appType)){
			aq.id(R.id.safeLoginLayout).visible();
			aq.id(R.id.otherLoginLayout).gone();
		}
		//给手机号输入框添加监听
		aq.id(R.id.mobile).getEditText().addTextChangedListener(watcher);
		//清空手机号按钮单击事件
		aq.id(R.id.clear).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aq.id(R.id.mobile).text("");
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.leftImage) {
			backVoid();
/******************点击提交登陆按钮。登陆状态为0时，点击为获取短信验证码。为1时点击为登陆操作**************************/
		}else if (id==R.id.submit) {
			// The submit button's tag carries the state set by updateUI: 0 requests a code, 1
			// submits it. Concatenating with "" turns a null tag into "null", which matches
			// neither.
			if ("0".equals(""+v.getTag())) {
				mobile = aq.id(R.id.mobile).getText().toString();
				if(!ValidUtil.isMoble(aq.id(R.id.mobile).getText().toString())){
					ToastUtil.showShortMsg(context, getString(R.string.tip_need_right_mobile));
					return;
				}
				if(!NetHelper.IsHaveInternet(context)){
					ToastUtil.showShortMsg(context, getString(R.string.network_error));
					return;
				}
				updateUI(0);
				Map<String,Object> dataMap=new HashMap<String, Object>();
				dataMap.put("mobile",mobile);
				// sendWay follows appType: "0" gives PINGGAO, "2" gives FINANCE, and any other
				// value, including "1" and "3", gives JXT.
				if("0".equals(Constants.appType)){
					dataMap.put("sendWay", "PINGGAO");
				}else if("2".equals(Constants.appType)){
					dataMap.put("sendWay", "FINANCE");
				}else{
					dataMap.put("sendWay", "JXT");
				}
				dataMap.put("appName", Constants.appName);
				send(ReceiviType.SEND_RANDKEY, getCmdId(), BroadcastType.Login, dataMap);
				
			}else if("1".equals(""+v.getTag())){
				doLogin();
			}
/**********重新获取按钮点击事件**********/
		}else if (id==R.id.retry) {
			// Restarting the timer disables the resend button again until onFinish. The request
			// reuses the mobile stored when the first code was requested.
			time.start();
			Map<String,Object> dataMap=new HashMap<String, Object>();
			String app = Constants.appName;
			dataMap.put("mobile",mobile);
			if("0".equals(Constants.appType)){
				dataMap.put("sendWay", "PINGGAO");
			}else if("2".equals(Constants.appType)){
				dataMap.put("sendWay", "FINANCE");
			}else{
				dataMap.put("sendWay", "JXT");
			}
			dataMap.put("appName", app);
			send(ReceiviType.SEND_RANDKEY, getCmdId(), BroadcastType.Login, dataMap);
		}else if(id == R.id.other_login_layout){
			//跳转移动互联登陆页面
			Intent loginIntent = new Intent(context,com.do1.minaim.activity.mobileInternet.LoginActivity.class);
			startActivity(loginIntent);
		}else if(id == R.id.safe_login_layout){	//安全登陆
			Intent in = new Intent(ActivityNames.SafeLoginActivity);
			startActivity(in);
			finish();
		}else if(id == R.id.safeLoginLayout){	//安全登陆
			Intent in = new Intent(ActivityNames.SafeLoginActivity);
			startActivity(in);
			finish();
		}
		
		//已经选择了机构  再次登陆
		for(Integer index : orgIdMap.keySet()){
			if(id == index){
				Constants.orgId = orgIdMap.get(index);
				doLogin();
			}
		}

	}

	/**
	 * 调用直接登陆方式 登陆
	 */
	public void doLogin() {
		// The code is read from the same field that held the phone number. updateUI(0) clears that
		// field and changes its hint, so the field now holds the SMS code.
		String randKey = aq.id(R.id.mobile).getText().toString();
		if(ValidUtil.isNullOrEmpty(aq.id(R.id.mobile).getText().toString())){
			ToastUtil.showShortMsg(context, getString(R.string.tip_need_randkey));
			return;
		}
		ViewUtil.hideKeyboard(this);
		// Disables submit and shows progress until response() or the dialog's cancel button
		// changes it back.
		updateUI(1);
		//第一步调用注册
		if(loginDelay){
			Map<String,Object> dataMap = new HashMap<String, Object>();
			dataMap.put("mobile", mobile);
			dataMap.put("randKey", randKey);
			if(!AssertUtil.isEmpty(Constants.orgId)){
				dataMap.put("orgId", Constants.orgId);
			}else{
				dataMap.put("orgId", Constants.sharedProxy.getString("login_orgId", ""));
			}
			send(ReceiviType.MOBILE_LOGIN, getCmdId(), BroadcastType.Login, dataMap);
		}else{
			Map<String,Object> dataMap=new HashMap<String, Object>();
			dataMap.put("tel",mobile);
			dataMap.put("orgId",Constants.orgId);
			// Registration goes out with a fixed command id and no broadcast type. Setting
			// loginDelay makes the doLogin call from request() take the MOBILE_LOGIN branch.
			send(ReceiviType.REG, 999999118, null, dataMap);
			loginDelay=true;
		}
		
	}
	
	/** 注册（REG）应答后，第二步登录 */
	@Override
	public void request() {
		doLogin();
	}

	/**
	 * 根据不同状态刷新登陆页面
	 * @param flag 
	 * 	9 -- 默认显示登陆页面
	 * 	0 -- 获取验证码按钮可见时状态，验证码状态
	 * 	1 -- 立即认证状态
	 */
	public void updateUI(int flag){
		// 9 is the reset state. It cancels the countdown, hides resend, restores tag 0 and the
		// phone hint, and clears the input.
		if (9 == flag) {
			this.flag = flag;
			time.cancel();
			setBtnBackGround(false);
			aq.id(R.id.retry).invisible();
			aq.id(R.id.retry).clickable(false);

			aq.id(R.id.submit).tag(0);
			aq.id(R.id.submit).clickable(true);
			aq.id(R.id.submit).text(getString(R.string.login_btn_randkey));
			aq.id(R.id.mobile).text("");
			aq.id(R.id.mobile_).image(R.drawable.login_mobile_icon);
			aq.id(R.id.submit).background(R.drawable.btn_submit);
			aq.id(R.id.mobile).getEditText().setHint(R.string.tip_login_no_mobile);
			aq.id(R.id.proLayout).gone();
			aq.id(R.id.sms_valide_tips).gone();
		}else if (flag==0) {
			this.flag = flag;
			setBtnBackGround(true);
			aq.id(R.id.leftImage).visible();
			aq.id(R.id.retry).visible();
			// Resend is shown but stays unclickable until the countdown started below finishes.
			aq.id(R.id.retry).clickable(false);

			// Tag 1 makes the next submit click call doLogin instead of requesting another code.
			aq.id(R.id.submit).tag(1);
			aq.id(R.id.submit).text(getString(R.string.login_auth_now));
			aq.id(R.id.submit).clickable(true);
			aq.id(R.id.mobile).text("");
			aq.id(R.id.mobile_).image(R.drawable.login_pass_icon);
			aq.id(R.id.submit).background(R.drawable.btn_submit);
			aq.id(R.id.mobile).getEditText().setHint(R.string.tip_need_randkey);
			String text = getString(R.string.tip_login_randkey_send) + mobile;
			aq.id(R.id.sms_valide_tips).visible();
			// Html.fromHtml renders any markup in the tip_login_randkey_send string before the
			// phone number.
			aq.id(R.id.sms_valide_tips).text(Html.fromHtml(text));
			aq.id(R.id.proLayout).gone();
			time.start();
		} else if (1 == flag) {
			this.flag = flag;
			// Only the button is locked. The tag stays 1, so after the cancel button re-enables
			// it, the next click calls doLogin again.
			aq.id(R.id.submit).clickable(false);
			aq.id(R.id.submit).text(getString(R.string.authing));
			aq.id(R.id.mobile_).image(R.drawable.login_pass_icon);
			aq.id(R.id.submit).background(R.drawable.btn_unuse);
			aq.id(R.id.proLayout).visible();
		}
	}

	@Override
	public void response(int requestId, ResultObject result) {
		if (ReceiviType.MOBILE_LOGIN.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				AlarmService alarmService = new AlarmService();
		        // Any alarm already scheduled is cancelled before a new one is started, so a
		        // re-login replaces the alarm.
		        if(AlarmService.alarms != null)
		        	alarmService.cancel();	            
		        alarmService.runAlarm(context);
		        
				saveUser(result);
				SessionManager.canRelogin = true;
				Constants.sharedProxy.putBoolean(ShareType.lastStatus, true);
				Constants.sharedProxy.putString("login_mobile", mobile);
				// The orgId of the logged-in user is saved so a later doLogin without
				// Constants.orgId can fall back to it.
				Constants.sharedProxy.putString("login_orgId",((JSONObject)result.getDataMap().get("user")).optString("orgId"));
				Constants.sharedProxy.commit();
				// The comparison value is the MD5 of "88888888", with a null result mapped to "".
				// A matching stored password sends the user to SetSafePasswordActivity unless
				// IS_LOGIN_FIRST is already "1".
				String defaultPassword = MD5.getMD5("88888888")==null?"":MD5.getMD5("88888888");
				if(defaultPassword.equals(uservo.password) && !"1".equals(Constants.sharedProxy.getString(ShareType.IS_LOGIN_FIRST, "0"))){
					Intent i=new Intent(context, SetSafePasswordActivity.class);
					startActivity(i);
					finish();
				}else{
					nextActivity();
				}
			}else{
				SessionManager.canRelogin = false;
				// 是否有需要选择机构
				if (result.getCode() == 10) {
					final ButtonDialog orgDialog = new ButtonDialog(this, R.style.dialog);
					orgDialog.show();
					JSONArray jsonArray = (JSONArray) result.getDataMap().get("users");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json;
						try {
							json = jsonArray.getJSONObject(i);
							// Example: the third entry (i = 2) gets view id 21111003. onClick
							// looks that id up here to find its orgId.
							orgIdMap.put(21111001+i, json.optString("orgId"));
							orgDialog.addSubmitButton(21111001+i, json.optString("orgName"), this);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					orgDialog.addCancelButton(21111000,getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							orgDialog.dismiss();
							// Undoes the lock from updateUI(1) so the user can submit again after
							// declining to pick an organisation.
							aq.id(R.id.submit).clickable(true);
							aq.id(R.id.submit).background(R.drawable.btn_submit);
						}
					});
					orgDialog.setCanceledOnTouchOutside(false);
					orgDialog.setPosition(Gravity.BOTTOM);
					orgDialog.setFullWidth();
				}else{
					// Any other failure returns to code entry, which clears the field and restarts
					// the countdown.
					updateUI(0);
				}
			}
		}
	}
	
	
	/**
	 * 收到短信验证码 自动填入
	 * @param code
	 */
	public void autoSetSmsCode(String code) {
		// Comparing the button text with login_auth_now limits the autofill to the code-entry
		// state set by updateUI(0).
		if (getString(R.string.login_auth_now).equals(aq.id(R.id.submit).getButton().getText().toString())) {
			aq.id(R.id.mobile).getEditText().setText(code);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static flag so the next LoginActivity starts again with registration.
		loginDelay=false;
		getContentResolver().unregisterContentObserver(smsContentObserver);

	}
	
	/**
	 * 设置back按钮背景
	 * @param b
	 */
	
	
	public void setBtnBackGround(boolean b){
		
		aq.id(R.id.leftImage).visible();
		
		if ("1".equals(Constants.appType)) {
			//特殊处理，点击返回都显示为back button
			aq.id(R.id.leftImage).background(R.drawable.btn_back);
		}else{
			// Outside appType "1", a false argument sets resource 0, which removes the back image
			// while leaving the view visible.
			aq.id(R.id.leftImage).background(b?R.drawable.btn_back:0);
		}
	}
	
	//返回
	public void backVoid(){
		if ("1".equals(Constants.appType)) {
			// The button shows login_btn_randkey only in the default state, so back leaves for the
			// login index there. In the other states it resets the screen.
			if (getString(R.string.login_btn_randkey).equals(aq.id(R.id.submit).getText().toString())) {
				//登陆前点击返回，返回到登陆选择页面
				Intent intent = new Intent(this,LoginIndexActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else{
				//验证码还未输入时点击返回，返回到输入手机号页面
				updateUI(9);
			}
		}else{
			updateUI(9);
		}
	}
	
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the countdown ends, the seconds counter is replaced by the resend label and
			// the button accepts clicks.
			aq.id(R.id.retry).text(getString(R.string.login_randkey_resend));
			aq.id(R.id.retry).clickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			aq.id(R.id.retry).clickable(false);
			// Integer division drops the fraction: 45300 ms left shows "45".
			aq.id(R.id.retry).text(millisUntilFinished / 1000 + "");
		}
	}
}

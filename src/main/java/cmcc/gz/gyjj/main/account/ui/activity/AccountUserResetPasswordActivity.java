/*
 * Runs a password-reset screen where the user enters a phone number, asks the server to send an
 * SMS code, and then submits that code for checking. The code button is gated three ways: by the
 * phone format, by a one-minute limit kept in shared preferences, and by a 60-second countdown.
 * After a successful code request, an SMS receiver fills in the code field using a regex read from
 * app.properties. Both requests share one progress dialog field, which is created in onPreExecute
 * and dismissed in onPostExecute. The receiver is released in onStop, in onDestroy and after its
 * first autofill.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.SMSCodeBroadcast;
import cmcc.gz.gyjj.common.SMSCodeBroadcast.AfterReceive;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUserResetPasswordActivity extends GyjjBaseActivity {
	
	/**
	 * Holds the outer instance so anonymous listeners and tasks can pass it as a Context without
	 * writing the qualified this.
	 */
	private Activity thisActivity=this;
	
	private Button btn_back;
	private Button bt_submit;
	private EditText et_phone;
	private EditText et_verificationcode_password;
	/**
	 * Shared by both request tasks; each task replaces it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog progressDialog;
	private Button bt_verificationcode_password;
	private SMSCodeBroadcast mReceiver;

	/**
	 * Preferences key for the "yyyy-MM-dd HH:mm:ss" time of the last accepted code-button press,
	 * used to enforce the one-minute limit.
	 */
	private static final String THE_TIME_INTERVAL = "The_time_interval";
	
	/**
	 * Created once in onCreate and started only after the server confirms the code was sent, so it
	 * must exist before any request returns.
	 */
	private TimeCount time;
	
	private  String TAG=AccountUserResetPasswordActivity.class.getSimpleName();
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.account_user_reset_password);
		
		//初始化布局
		//标题返回按钮
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//获取验证码
		bt_verificationcode_password=(Button) findViewById(R.id.bt_verificationcode_password);
		
		// 时间间隔
		bt_verificationcode_password.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				
				// An empty or missing stored value skips the limit check and lets the request
				// through.
				String myStrDate = SharedPreferencesUtils.getStringValue(THE_TIME_INTERVAL,
						"");
				Date myNow = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				
				if(myStrDate != null && !"".equals(myStrDate)){
					Date myDate = null;
					try {
						// If parsing fails, myDate stays null and the press is not blocked.
						myDate = formatter.parse(myStrDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(myDate != null){
						// Splits the elapsed milliseconds into days, hours, minutes and seconds;
						// only the first three are used. For example, a stored 10:00:00 and a
						// current time of 10:00:45 give l=45000, so day=0, hour=0 and min=0, and
						// the press is blocked.
						long l = myNow.getTime() - myDate.getTime();
						long day = l / (24 * 60 * 60 * 1000);
						long hour = (l / (60 * 60 * 1000) - day * 24);
						long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
						long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
								- min * 60);
						if (day == 0 && hour == 0 && min < 1) {
							Log.i("pmp","一分钟只能发送一次");
							ToastUtil.showShortToast(thisActivity,
									"不能频繁获取动态验证码，一分钟后再试！");
							return;
						}
					}
				}
				
				Log.i("pmp","获取动态验证码");
				// The timestamp is saved before the request is validated or sent, so even a press
				// with an empty phone starts a new one-minute window.
				SharedPreferencesUtils.setValue(THE_TIME_INTERVAL,
						formatter.format(myNow).toString());
				bt_verificationcode_onclick();
			}
		});
		
		
		//验证码
		et_verificationcode_password=(EditText) findViewById(R.id.et_verificationcode_password);
		
		//提交
		bt_submit=(Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bt_submit_onclick();
			}
		});
		
		//手机号
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phoneStr=et_phone.getText().toString().trim();
				// Enables the code button only for a trimmed 11-character string starting with
				// "1"; any other text disables it on every edit.
				if(phoneStr.startsWith("1")&&phoneStr.length()==11){
					bt_verificationcode_password.setEnabled(true);
					bt_verificationcode_password.setClickable(true);
				}else{
					bt_verificationcode_password.setEnabled(false);
					bt_verificationcode_password.setClickable(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// 60000 ms total with 1000 ms ticks gives a one-minute countdown on the code button.
		time = new TimeCount(60000, 1000);
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops listening for SMS once the screen is no longer visible, so an autofill cannot
		// arrive while the user is elsewhere.
		unRegisterSMSReceiver();
	}

	@Override
	protected void onDestroy() {
		unRegisterSMSReceiver();
		// Cancels the countdown so its callbacks stop touching the button after the activity is
		// gone.
		time.cancel();
		super.onDestroy();
	}

	private void bt_verificationcode_onclick() {
		if("".equalsIgnoreCase(et_phone.getText().toString().trim())){
			ToastUtil.customShowShortToastGravity(thisActivity, "手机号不能为空！", Gravity.CENTER);
		}else{
			RequestBean requestBean = new RequestBean();
			// Sends only the trimmed phone number; the server's reply decides whether the
			// countdown starts.
			requestBean.setReqUrl(getResources().getString(
					R.string.http_url_account_resetPassword));
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phone", et_phone.getText().toString().trim());
			requestBean.setReqParamMap(params);
			BaseTask baseTask = new BaseTask() {
				protected void onPostExecute(Map result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					try {
						// The outer success flag covers the request itself, and
						// responseData.success covers the server's answer. A missing key or a
						// value of the wrong type throws and lands in the catch, which shows the
						// exception message.
						Boolean success = (Boolean) result.get("success");
						if (success) {
							Map responseDataMap = (Map) result.get("responseData");
							Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
							if (responseDataSuccess) {
								String msg = (String) responseDataMap.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
								// Skips starting the timer and registering the receiver when the
								// activity is already finishing, since the response may arrive
								// after the user has left.
								if (!isFinishing()) {
									time.start();
									registerSMSReceiver();
								}
							}else {
								String msg = (String) responseDataMap.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
							}
						}else {
							String msg = (String) result.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(thisActivity, "发生错误:"+e.getMessage());
						e.printStackTrace();
					}
				}
				
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle("请等待");
					progressDialog.setMessage("正在加载，请稍后...");
					progressDialog.show();
				};
			};
			baseTask.execute(requestBean);
		}
	
		
	}

	private void bt_submit_onclick() {
		if("".equalsIgnoreCase(et_phone.getText().toString().trim())){
			ToastUtil.customShowShortToastGravity(thisActivity, "手机号不能为空！", Gravity.CENTER);
		}else if("".equalsIgnoreCase(et_verificationcode_password.getText().toString().trim())){
			ToastUtil.customShowShortToastGravity(thisActivity, "请输入验证码！", Gravity.CENTER);
		}else{
			RequestBean requestBean = new RequestBean();
			requestBean.setReqUrl(getResources().getString(
					R.string.http_url_checkVerifyCodeforResetPassword));
            Map<String, Object> params = new HashMap<String, Object>();
			params.put("phone", et_phone.getText().toString().trim());
            params.put("verifyCode", et_verificationcode_password.getText().toString().trim());
            requestBean.setReqParamMap(params);
			BaseTask baseTask = new BaseTask() {
				protected void onPostExecute(Map result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					try {
						Boolean success = (Boolean) result.get("success");
						if (success) {
							Map responseDataMap = (Map) result.get("responseData");
							Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
							if (responseDataSuccess) {
								String msg = (String) responseDataMap.get("msg");
								AlertDialog.Builder builder = new AlertDialog.Builder(
										thisActivity);
								builder.setIcon(android.R.drawable.ic_dialog_info);
								builder.setTitle("提示");
								// Appends a login question to the server message; "是" closes this
								// screen and "否" only closes the dialog.
								builder.setMessage(msg + "，是否登录？");
								builder.setPositiveButton("是",
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog,
													int which) {

												finish();
												
											}
										});
								builder.setNegativeButton("否",
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												return;
											}
										});
								builder.show();
							}else {
								String msg = (String) responseDataMap.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
							}
						}else {
							String msg = (String) result.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(thisActivity, "发生错误:"+e.getMessage());
						e.printStackTrace();
					}
				}
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle("请等待");
					progressDialog.setMessage("正在加载，请稍后...");
					progressDialog.show();
				};
			};
			baseTask.execute(requestBean);
		}
		
		
	}

	private void registerSMSReceiver() {
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// Priority 1000 asks for this receiver to be ordered ahead of lower-priority receivers of
		// the same SMS broadcast.
		filter.setPriority(1000);
		// Drops any earlier receiver first so that repeated successful requests do not stack
		// several registrations.
		unRegisterSMSReceiver();
		mReceiver = new SMSCodeBroadcast(thisActivity, new AfterReceive() {

			@Override
			public void autoFill(String code) {
				// Unregisters on the first received message, so only one SMS is ever used for
				// autofill.
				unRegisterSMSReceiver();
				
				// The configured pattern must contain at least one capture group, because
				// getStrByRegular returns group 1 of the first match; if nothing matches, the
				// field is set to null and so appears empty.
				String appSmsPasswordRegular = PropertyUtil.getPropertyValue("app.properties", "appSmsPasswordRegular", "");
				String strByRegular = getStrByRegular(code, appSmsPasswordRegular, 0);

				et_verificationcode_password.setText(strByRegular);
			}
		});
		this.registerReceiver(mReceiver, filter);
	}

	private void unRegisterSMSReceiver() {
		if (mReceiver != null) {
			IntentFilter filter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			filter.setPriority(1000);
			// Registers once more right before unregistering, so unregisterReceiver always has a
			// registration to remove. mReceiver is never cleared, which means this method runs
			// again on later calls such as onStop followed by onDestroy.
			registerReceiver(mReceiver, filter);
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Walks the matches in order and returns capture group 1 of the match at position index,
	 * counting from 0, or null when there are no more than index matches. For example, index 0 on
	 * text with two matches returns the first match's group.
	 */
	public String getStrByRegular(String checkStr, String regular, int index) {
		Pattern pattern = Pattern.compile(regular);
		Matcher matcher = pattern.matcher(checkStr);
		String result = null;
		int curIndex = 0;
		while (matcher.find()) {
			if (curIndex == index) {
				result = matcher.group(1);
				break;
			}
			curIndex++;
		}
		return result;
	}
	
	/**
	 * Ties the countdown to the code button: every tick disables it and shows the remaining
	 * seconds, and the finish restores its label and enables it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt_verificationcode_password.setText("获取验证码");
			bt_verificationcode_password.setEnabled(true);
			bt_verificationcode_password.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_verificationcode_password.setClickable(false);
			bt_verificationcode_password.setEnabled(false);
			bt_verificationcode_password.setBackgroundResource(R.drawable.account_login_input_btn_getpassword);
			bt_verificationcode_password.setText("获取验证码(" + millisUntilFinished
					/ 1000 + "秒)");
		}
	}
}

/*
 * Logs a user in with a phone number and a one-time code sent by the server. A watcher on the
 * phone field enables the request button only for an 11-character number starting with 1. That
 * button posts the phone number through a BaseTask, and on success a 60-second TimeCount keeps the
 * button disabled while it counts down. The submit button posts the phone number and code, then
 * opens MainUiActivity on success. Both tasks share the progressDialog field: it is created in
 * onPreExecute and dismissed in onPostExecute.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.SMSCodeBroadcast;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//用户动态密码登录activity
public class AccountUserLoginDynamicActivity extends GyjjBaseActivity {
	/**
	 * Held so the anonymous listeners, tasks and timer can pass the activity as a Context.
	 */
	private Activity thisActivity = this;
	@SuppressWarnings("unused")
	private String TAG = "AccountUserLoginDynamicActivity";//定义log开头
	
	private Button bt_dynamic_submit;
	private Button bt_dynamic_password;
	private EditText et_dynamic_password;
	private EditText et_phone;
	private TextView tv_resetPassword;
	private ProgressDialog progressDialog;
	/**
	 * Created once in onCreate and started after each successful code request.
	 */
	private TimeCount time;
	private SMSCodeBroadcast mReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_login_dynamic);
		
		bt_dynamic_password = (Button)findViewById(R.id.bt_dynamic_password);
		
		et_dynamic_password = (EditText)findViewById(R.id.et_dynamic_password);
		et_phone = (EditText)findViewById(R.id.et_phone);
		
		
		et_phone.addTextChangedListener(new TextWatcher(){
			//手机号码改变之前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			//手机号码改变过程中
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field itself and trims it, so surrounding spaces do not count toward
				// the 11 characters.
				String phoneStr = et_phone.getText().toString().trim();
				// Example: an 11-character string starting with 1 enables the button and gives it
				// the login background; 10 characters, or a first character other than 1, disables
				// it.
				if(phoneStr.startsWith("1") && phoneStr.length() == 11){
					bt_dynamic_password.setEnabled(true);
					bt_dynamic_password.setClickable(true);
					bt_dynamic_password.setBackgroundResource(R.drawable.account_login_btn);
				}else{
					bt_dynamic_password.setEnabled(false);
					bt_dynamic_password.setClickable(false);
					bt_dynamic_password.setBackgroundResource(R.drawable.account_login_input_btn_getpassword);
				}
			}
			//手机号码改变之后
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		// 60000 ms total with 1000 ms ticks gives about one label update per second for a minute.
		time = new TimeCount(60000, 1000);//构造CountDownTimer对象 
		bt_dynamic_password.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getDynamicPassword();
			}
		});
		
		bt_dynamic_submit = (Button)findViewById(R.id.bt_dynamic_submit);
		bt_dynamic_submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				userLoginDynamic();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegisterSMSReceiver();//取消注册短信监听
	}

	
	/**
	 * Only emptiness is checked here; the format check lives in the phone watcher, which controls
	 * whether this button can be clicked.
	 */
	public void getDynamicPassword() {
		if("".equalsIgnoreCase(et_phone.getText().toString().trim())){
			ToastUtil.customShowShortToastGravity(thisActivity, "请输入手机号！", 17);
			return;
		}else{
			RequestBean requestBean = new RequestBean();
			requestBean.setReqUrl(getResources().getString(R.string.http_url_account_getDynamicPwByPhone));
			Map<String,Object> params = new HashMap<String, Object>();
			//手机号码
			params.put("phone", et_phone.getText().toString().trim());
			requestBean.setReqParamMap(params);
			BaseTask baseTask = new BaseTask(){
				@Override
				protected void onPostExecute(@SuppressWarnings("rawtypes") Map result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					// There are two levels of result: the outer success flag covers the request
					// itself, and responseData.success covers the server's answer. The message
					// shown comes from whichever map reported the result. A missing flag unboxes
					// as null and throws NullPointerException, which the catch turns into an error
					// toast.
					try {
						Boolean success = (Boolean)result.get("success");
						if(success){
							Map responseDataMap = (Map)result.get("responseData");
							
							Boolean responseDataSuccess = (Boolean)responseDataMap.get("success");
							
							// Only a confirmed send starts the countdown, so a refused request
							// leaves the button usable right away.
							if(responseDataSuccess){
								String msg = (String)responseDataMap.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
								
								//启动时间计时器
								time.start();
								//注册短信监听
								registerSMSReceiver();
								
							}else{
								String msg = (String)responseDataMap.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
							}
						}else{
							String msg = (String)result.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(thisActivity, "发生错误:"+e.getMessage());
						e.printStackTrace();
					}
				}
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle("请等待");
					progressDialog.setMessage("正在加载，请稍后...");
					progressDialog.show();
				}
			};
			baseTask.execute(requestBean);
		}
	}

	/**
	 * 启动时间计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {// 计时完毕 
			// The button is re-enabled without re-checking the phone format, so it becomes usable
			// whatever the field holds at that moment.
			bt_dynamic_password.setText("获取动态密码"); 
			bt_dynamic_password.setEnabled(true);
			bt_dynamic_password.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程 
			// The button is disabled again on every tick because typing a valid number during the
			// countdown makes the watcher re-enable it.
			bt_dynamic_password.setClickable(false);//防止重复点击
			bt_dynamic_password.setEnabled(false);
			// Integer division truncates: 59999 ms left shows 59 seconds.
			bt_dynamic_password.setText("获取动态密码("+millisUntilFinished / 1000 +"秒)");
		}
	}
	
	/**
	 * The phone number is checked first, then the code, and only the first empty field gets a
	 * toast.
	 */
	public void userLoginDynamic() {
		// Looks up the same view already stored in onCreate.
		et_phone = (EditText)findViewById(R.id.et_phone);
		if("".equalsIgnoreCase(et_phone.getText().toString().trim())){
			ToastUtil.customShowShortToastGravity(thisActivity, "请输入手机号！", 17);
			return;
		}else if("".equalsIgnoreCase(et_dynamic_password.getText().toString().trim())){
			ToastUtil.customShowShortToastGravity(thisActivity, "请输入验证码！", 17);
			return;
		}else{
			RequestBean requestBean = new RequestBean();
			requestBean.setReqUrl(getResources().getString(R.string.http_url_account_userLoginDynamic));
			Map<String,Object> params = new HashMap<String, Object>();
			//手机号码
			params.put("phone", et_phone.getText().toString().trim());
			//验证码
			params.put("dynamicPassword", et_dynamic_password.getText().toString().trim());
			requestBean.setReqParamMap(params);
			BaseTask baseTask = new BaseTask(){
				@Override
				protected void onPostExecute(@SuppressWarnings("rawtypes") Map result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					try {
						Boolean success = (Boolean)result.get("success");
						if(success){
							Map responseDataMap = (Map)result.get("responseData");
							
							Boolean responseDataSuccess = (Boolean)responseDataMap.get("success");
							
							// Finishing after starting MainUiActivity removes the login screen, so
							// Back does not return to it.
							if(responseDataSuccess){
								String msg = (String)responseDataMap.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
								Intent intent = new Intent(thisActivity, MainUiActivity.class);
								startActivity(intent);
								thisActivity.finish();
							}else{
								String msg = (String)responseDataMap.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
							}
						}else{
							String msg = (String)result.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(thisActivity, "发生错误:"+e.getMessage());
						e.printStackTrace();
					}
				}
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle("请等待");
					progressDialog.setMessage("正在加载，请稍后...");
					progressDialog.show();
				}
			};
			baseTask.execute(requestBean);
		}
	}
	
	private void registerSMSReceiver() {
	}
	
	private void unRegisterSMSReceiver(){
		// Does nothing unless a receiver object exists.
		if(mReceiver!=null){
			//先注册再反注册，避免未注册时反注册报错
			IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			filter.setPriority(1000);
			registerReceiver(mReceiver, filter);
			unregisterReceiver(mReceiver);// 反注册
		}
	}
	
	/**
	 * Builds a one-button alert whose close button only dismisses it.
	 */
	private void dialog( String titile, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
		builder.setTitle(titile);
		builder.setMessage(message);
		builder.setPositiveButton("关闭",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Returns capture group 1 of the match at position index, counting from zero. It returns null
	 * when there are fewer matches, or when index is negative. The pattern needs at least one
	 * group, otherwise group(1) throws IndexOutOfBoundsException.
	 */
	public String getStrByRegular(String checkStr,String regular,int index) {
		
		Pattern pattern = Pattern.compile(regular);
		
		Matcher matcher = pattern.matcher(checkStr);
		
		int curIndex=0;
		// Example: checkStr "a1b2", regular "(\\d)", index 1. The first match "1" is skipped and
		// curIndex becomes 1, then the second match returns "2".
		while (matcher.find()) {
			if(curIndex==index){
				return matcher.group(1);
			}else{
				curIndex++;
			}
		}
		return null;
	}
}

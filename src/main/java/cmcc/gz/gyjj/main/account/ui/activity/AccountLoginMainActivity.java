/*
 * Shows a login screen with two modes: account plus password, and phone plus SMS code. The
 * appLoinType property decides which forms appear. Password login sends the phone number and an
 * MD5 of the password. Code login first asks the server for a code and keeps the returned mark in
 * l_flag. It then starts a 60-second countdown on the code button and listens for an SMS that
 * fills in the code, and finally sends phone, code and mark. Each request runs through BaseTask
 * and shares the progressDialog field: onPreExecute opens it and onPostExecute closes it. A
 * successful login saves the user and goes to MainUiActivity.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.app.common.ctl.SwitchCheckBox;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.ClearUserInfo;
import cmcc.gz.gyjj.common.SMSCodeBroadcast;
import cmcc.gz.gyjj.common.application.SysApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.main.account.bean.DemoAppUserBean;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountLoginMainActivity extends GyjjBaseActivity implements View.OnClickListener {
	
	//上次获取动态验证码的时间
	private static final String THE_TIME_INTERVAL = "The_time_interval";
	private RadioGroup radioGroup=null;
	private ProgressDialog progressDialog;
	private Button btn_user_reg;//账号注册按钮
	private RelativeLayout ly_account_user_login;//密码登录布局
	private LinearLayout ly_account_user_login_dynamic;//快捷登录布局
	private EditText et_phone;//获取手机号
	private EditText et_password;//密码
	private EditText et_dynamic_password;//验证码
	/**
	 * Mark sent with the code login. It starts as "2" and is replaced by the server's "mark" value
	 * after each successful code request, so the login sends whatever the latest request returned.
	 */
	private String l_flag="2";
	/**
	 * Password the server returns after a code login. It is stored under the "password" preference
	 * key, the same key the password login uses for its MD5 value.
	 */
	private String l_password="";
	private Button bt_dynamic_password;
	private SwitchCheckBox chkRemenberPwd;
	/**
	 * SMS receiver that registerSMSReceiver creates after a code request succeeds.
	 * unRegisterSMSReceiver does nothing while it is still null.
	 */
	private SMSCodeBroadcast mReceiver;
	//获取启动这个界面的原因。
	private String AccountLoginMainstart_type = null;
	private Activity thisActivity = this;
	private String TAG = AccountLoginMainActivity.class.getSimpleName();
	/**
	 * 60-second countdown for the code button, created only when the code views are wired.
	 * onDestroy therefore checks it for null before cancelling.
	 */
	private TimeCount time;
	
	//记住密码
	private boolean chkRemenberPwd_checked = false;
	private TextView tv_resetPassword;//重置密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_login_main);
		
		//查看启动这个界面的原因。
		AccountLoginMainstart_type =  getIntent().getStringExtra("AccountLoginMainstart_type");
		// With no reason given, the back button stays visible. With any reason it is hidden, so
		// the user cannot back out to the screen that asked for the login.
		if(AccountLoginMainstart_type==null) {
			AccountLoginMainstart_type = "null";
		}
		else {
			findViewById(R.id.bt_login_back).setVisibility(View.GONE);
			//如果启动原因是退出，则是用户在其他手机上进行了登录导致，弹框进行提示。
			if(AccountLoginMainstart_type.equals("bt_exit11")) {
				ToastUtil.showLongToast(thisActivity, "当前的账号已在其他手机登录！如非本人登录请变更密码!");
			}
		}
		findViewById(R.id.bt_userlogin_submit).setOnClickListener(this);		
		findViewById(R.id.bt_userlogin_reg).setOnClickListener(this);
		findViewById(R.id.bt_login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				AnimUtils.animActionFinish(thisActivity);
			}
		});
		
		tv_resetPassword = (TextView) findViewById(R.id.tv_userlogin_resetPassword);
		tv_resetPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(thisActivity, AccountUserResetPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		radioGroup = (RadioGroup) findViewById(R.id.rb_login_radiobutton);
		ly_account_user_login_dynamic = (LinearLayout) findViewById(R.id.ly_account_user_login_dynamic);		
		ly_account_user_login =(RelativeLayout) findViewById(R.id.ly_account_user_login);
		// Login mode read from app.properties, defaulting to "010". "010" shows only the password
		// form and "001" only the code form; with either, the radio group is hidden. For other
		// values the radio group stays visible and switches between the two forms.
		String m_logintype = PropertyUtil.getPropertyValue("app.properties", "appLoinType", "010");
		if ("010".equals(m_logintype) ) {
			radioGroup.setVisibility(View.GONE);
			ly_account_user_login.setVisibility(View.VISIBLE);
			ly_account_user_login_dynamic.setVisibility(View.GONE);
		}
		if ("001".equals(m_logintype)) {
			radioGroup.setVisibility(View.GONE);
			ly_account_user_login.setVisibility(View.GONE);
			ly_account_user_login_dynamic.setVisibility(View.VISIBLE);
		}
		// Mode "000" skips login and opens the main screen at once. For every other mode the else
		// branch still wires the code views, even when only the password form is visible.
		if ("000".equals(m_logintype)) {
			//to main activity 
			Intent intent = new Intent(thisActivity, MainUiActivity.class);
			startActivity(intent);
			thisActivity.finish();
		}else if("100".equals(m_logintype)&&"111".equals(m_logintype)) {
			//不存在这种情况。提示错误。
			ToastUtil.showShortToast(thisActivity, "错误、10086动态密码验证无需进入本Activity,请开发人员注意程序入口的判断！");
			thisActivity.finish();
		}
		else{
			bt_dynamic_password = (Button) findViewById(R.id.bt_dynamic_password);
			et_dynamic_password=(EditText) findViewById(R.id.et_dynamic_password);
			et_phone = (EditText) findViewById(R.id.et_dynamic_phone);
			// Enables the code button only when the trimmed phone has 11 characters and starts
			// with "1". For example, "13800000000" enables it, while "2380000000" or a
			// 10-character number disables it. Each valid edit installs a fresh click listener on
			// the button.
			et_phone.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
					String phoneStr = et_phone.getText().toString().trim();
					if (phoneStr.startsWith("1") && phoneStr.length() == 11) {
						bt_dynamic_password.setEnabled(true);
						bt_dynamic_password.setClickable(true);
						bt_dynamic_password.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.i("pmp", "------------------------------");
								// An empty or missing timestamp means no earlier request, so the
								// rate check is skipped. A timestamp that fails to parse leaves
								// myDate null and is also skipped.
								String myStrDate = SharedPreferencesUtils.getStringValue(THE_TIME_INTERVAL, "");
								Date myDate = null;
								Date myNow = new Date();
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								if (myStrDate != null && !"".equals(myStrDate)) {
									try {
										myDate = formatter.parse(myStrDate);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									if (myDate != null) {
										// Splits the elapsed milliseconds into days, hours and
										// minutes, and blocks the request while all are under one
										// minute. For example, 45,000 ms gives day 0, hour 0 and
										// min 0, so it is blocked; 90,000 ms gives min 1, so it is
										// allowed.
										long l = myNow.getTime() - myDate.getTime();
										long day = l / (24 * 60 * 60 * 1000);
										long hour = (l / (60 * 60 * 1000) - day * 24);
										long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
										long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
										if(day == 0 && hour == 0 && min<1) {
											Log.i("pmp", "一分钟只能发送一次");
											ToastUtil.showShortToast(thisActivity, "不能频繁获取动态验证码，一分钟后再试！");
											return;
										}
									}
								}
								Log.i("pmp", "获取动态验证码");
								// The timestamp is saved before the request is sent. A request
								// that later fails still starts a new one-minute wait.
								SharedPreferencesUtils.setValue(THE_TIME_INTERVAL, formatter.format(myNow));
								//获取动态密码
								getDynamicPassword();
							}
						});
					}else{
						bt_dynamic_password.setEnabled(false);
						bt_dynamic_password.setClickable(false);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
			// 60,000 ms total with a tick each 1,000 ms, so the button label counts down in whole
			// seconds.
			time = new TimeCount(60000, 1000);
			// The shared onClick has no case for the code button, so this listener does nothing.
			// The phone watcher replaces it once a valid number is typed.
			findViewById(R.id.bt_dynamic_password).setOnClickListener(this);
			findViewById(R.id.bt_dynamic_submit).setOnClickListener(this);
			// Shows the form that matches the checked radio button. Any other id leaves the
			// visibility as it is.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (radioGroup.getCheckedRadioButtonId()) {
					case R.id.rb_login_userlogin:
						ly_account_user_login.setVisibility(View.VISIBLE);
						ly_account_user_login_dynamic.setVisibility(View.GONE);
						break;
					case R.id.rb_login_dynamiclogin:
						ly_account_user_login_dynamic.setVisibility(View.VISIBLE);
						ly_account_user_login.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Routes the password submit, register and code-login buttons. Any other id, including the
		// code button's own, falls through to default and does nothing.
		switch(v.getId()) {
			case R.id.bt_userlogin_submit:
				bt_submit_onclick();
				break;
			case R.id.bt_userlogin_reg:
				Intent intent = new Intent(thisActivity, AccountUserRegActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.bt_dynamic_submit:
				userLoginDynamic();
				break;
				default:
			break;
		}
		
	}

	
	/**
	 * Countdown that keeps the code button disabled while it runs and shows the seconds left. For
	 * example, millisUntilFinished 59,000 shows "(59秒)". onFinish restores the label and enables
	 * the button again.
	 */
	class TimeCount extends CountDownTimer {
	    public TimeCount(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
	    }
	    @Override
	    public void onFinish() {//计时完毕时触发
	    	bt_dynamic_password.setText("获取动态密码");
	    	bt_dynamic_password.setEnabled(true);
	    	bt_dynamic_password.setClickable(true);
	    }
	    @Override
	    public void onTick(long millisUntilFinished){//计时过程显示
	    	bt_dynamic_password.setClickable(false);
	    	bt_dynamic_password.setEnabled(false);
	    	bt_dynamic_password.setText("获取动态密码("+millisUntilFinished /1000+"秒)");
	    	
	    }
	    }
	
	
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops listening for SMS codes whenever the screen leaves the foreground. onDestroy
		// repeats this and also cancels the countdown so its ticks cannot change the button
		// afterwards.
		unRegisterSMSReceiver();
	}

	@Override
	protected void onDestroy() {
		unRegisterSMSReceiver();
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	//获取动态密码
	public void getDynamicPassword() {
		// Sends the trimmed phone to the code endpoint. Success requires both the outer "success"
		// flag and the "success" flag inside responseData. A missing flag throws while unboxing,
		// which lands in the catch as an error toast.
		if ("".equalsIgnoreCase(et_phone.getText().toString().trim())) {
			ToastUtil.showShortToast(thisActivity, "请输入手机号！");
		} else {
			RequestBean requestBean = new RequestBean();
			requestBean.setReqUrl(getResources().getString(
					R.string.http_url_account_getDynamicPwByPhone));
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phone", et_phone.getText().toString().trim());
			requestBean.setReqParamMap(params);
			BaseTask baseTask = new BaseTask() {

				@Override
				protected void onPostExecute(Map result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					try {
						Boolean success = (Boolean) result.get("success");
						if (success) {
							Map responseDataMap = (Map) result
									.get("responseData");
							Log.v("wzy", result.toString());
							Boolean responseDataSuccess = (Boolean) responseDataMap
									.get("success");
							if (responseDataSuccess) {
								String msg = (String) responseDataMap.get("msg");	
								l_flag=(String) responseDataMap.get("mark");
								
								Log.v("wzy","l_flag1:"+l_flag);
								ToastUtil.showShortToast(thisActivity, msg);
								// The countdown and the SMS receiver start only if the activity is
								// not finishing. This keeps a late reply from registering a
								// receiver on a closing screen.
								if (!isFinishing()) {
									time.start();
									registerSMSReceiver();
								}
							} else {
								String msg = (String) responseDataMap.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
							}

						} else {
							String msg = (String) result.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(thisActivity,
								"发生错误:" + e.getMessage());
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

	// 动态密码登录
	public void userLoginDynamic() {
		// Looks up the phone field again before reading it, then checks phone and code for
		// emptiness before sending both with the current l_flag.
		et_phone = (EditText) findViewById(R.id.et_dynamic_phone);
		if ("".equalsIgnoreCase(et_phone.getText().toString().trim())) {
			ToastUtil.showShortToast(thisActivity, "请输入手机号！");
		} else if ("".equalsIgnoreCase(et_dynamic_password.getText().toString()
				.trim())) {
			ToastUtil.showShortToast(thisActivity, "请输入验证码！");
		} else {
			RequestBean requestBean = new RequestBean();
			requestBean.setReqUrl(getResources().getString(
					R.string.http_url_account_userLoginDynamic));
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phone", et_phone.getText().toString().trim());
			params.put("dynamicPassword", et_dynamic_password.getText().toString().trim());
			params.put("mark", l_flag);
			Log.v("wzy","l_flag2:"+l_flag);
			requestBean.setReqParamMap(params);
			BaseTask baseTask = new BaseTask() {

				@Override
				protected void onPostExecute(Map result) {
					super.onPostExecute(result);
					Log.v("wzy", "=======tttttt=======");
					progressDialog.dismiss();
					try {
						Boolean success = (Boolean) result.get("success");
						if (success) {
							Map responseDataMap = (Map) result.get("responseData");
							Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
							if (responseDataSuccess) {
								String msg = (String) responseDataMap.get("msg");
								// 保存用户登录信息。
								UserUtil.saveUserInfo(result,DemoAppUserBean.class);
								Log.v("wzy", "=====");
								Map map= (Map) responseDataMap.get("responseData");
								l_password=(String) map.get("password");
								//保存手机号和密码
								SharedPreferencesUtils.setValue("phone", et_phone.getText().toString().trim());
								SharedPreferencesUtils.setValue("password", l_password);
                                Log.v("pmp", "=====getUserNickName="+UserUtil.getUserInfo().getUserLoginName());

								ToastUtil.showShortToast(thisActivity, msg);
								Intent intent = new Intent(thisActivity,
										MainUiActivity.class);
								startActivity(intent);
								thisActivity.finish();

							} else {
								// In every failure path, the saved user info is cleared: a false
								// inner flag, a false outer flag, or an exception. No half-saved
								// login is left behind.
								ClearUserInfo.clear();//清空用户信息。
								String msg = (String) responseDataMap.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
							}

						} else {
							ClearUserInfo.clear();//清空用户信息。
							String msg = (String) result.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(thisActivity,
								"发生错误:" + e.getMessage());
						e.printStackTrace();
						//发生错误的情况下也需要清空用户信息。
						ClearUserInfo.clear();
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
		// Listens for the SMS_RECEIVED broadcast at priority 1000, the top of the stated range.
		// Any receiver left over from an earlier request is removed first, so only one stays
		// registered.
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// 设置优先级，值越大优先级越高,范围在 -1000 至 1000 之间
		filter.setPriority(1000);
		unRegisterSMSReceiver();
		mReceiver = new SMSCodeBroadcast(thisActivity,
				new SMSCodeBroadcast.AfterReceive() {

					@Override
					public void autoFill(String code) {
						unRegisterSMSReceiver();
						String appSmsPasswordRegular = PropertyUtil.getPropertyValue("app.properties", "appSmsPasswordRegular", "");
						code=getStrByRegular(code, appSmsPasswordRegular, 0);
						et_dynamic_password.setText(code);
					}
				});

		registerReceiver(mReceiver, filter);
	}

	private void unRegisterSMSReceiver() {
		// When a receiver exists, it is registered again with the same filter and then
		// unregistered right away. The field keeps its reference afterwards.
		if (mReceiver != null) {
			IntentFilter filter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			// 设置优先级，值越大优先级越高,范围在 -1000 至 1000 之间
			filter.setPriority(1000);
			registerReceiver(mReceiver, filter);
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Shows a simple message dialog with a single close button that dismisses it.
	 */
	private void dialog(String titile, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
		builder.setTitle(titile);
		builder.setMessage(message);
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void bt_submit_onclick() {
		// Uses local views for the password form, which shadow the code form's et_phone field.
		// Both values are trimmed, and empty phone or password stops the request with a toast.
		EditText et_phone = (EditText) findViewById(R.id.et_userlogin_phone);
		EditText et_password = (EditText) findViewById(R.id.et_userlogin_password);
		final String str_phone  = et_phone.getText().toString().trim();
		final String str_password  = et_password.getText().toString().trim();
		
		if("".equalsIgnoreCase(str_phone)) {
			ToastUtil.showShortToast(thisActivity, "手机号不能为空！");
		} else if("".equalsIgnoreCase(str_password)) {
			ToastUtil.showShortToast(thisActivity, "密码不能为空！");
		} else {			
			RequestBean requestBean = new RequestBean();
			requestBean.setReqUrl(getResources().getString(R.string.http_url_account_userLogin));
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("username", str_phone);
			// Only the MD5 of the trimmed password is sent. The same hash, not the typed text, is
			// saved under "password" after a successful login.
			final String md5password = SecretUtil.encryptByMD5(str_password);//MD5加密
			params.put("password", md5password);
			requestBean.setReqParamMap(params);

			 BaseTask baseTask = new BaseTask() {    
	                @Override    
	                protected void onPostExecute(Map result) {    
	                    super.onPostExecute(result); 
	                    // result.toString() runs before the try block, so a null result would
	                    // throw here and never reach the catch.
	                    Log.d("test_login", "result = " + result.toString());
	                    progressDialog.dismiss();
	                    try {
	                    	Boolean success = (Boolean) result.get("success");
	                    	if(success) {
	                    		Map responseDataMap = (Map) result.get("responseData");
	                    		Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
	                    		if(responseDataSuccess){	                    			
	                    			 UserUtil.saveUserInfo(result,DemoAppUserBean.class);//保存用户登录信息。
	                    			 SharedPreferencesUtils.setValue("phone", str_phone);//保存手机号
									 SharedPreferencesUtils.setValue("password", md5password);//保存密码；
									 Intent intent = new Intent(thisActivity,MainUiActivity.class);
									 startActivity(intent);
									 AnimUtils.animAction(thisActivity);
									 thisActivity.finish();
	                    		} else {		
	                    			ClearUserInfo.clear();//清空用户信息。
	                    			String msg = (String) responseDataMap.get("msg");
	                    			ToastUtil.showShortToast(thisActivity, msg);
	                    		}
	                    	} else {
	                    		ClearUserInfo.clear();//清空用户信息。
	                    		String msg = (String) result.get("msg");
	                    		ToastUtil.showShortToast(thisActivity, msg);
	                    	}
	                    	
	                    } catch (Exception e) {
	                    	ClearUserInfo.clear();//清空用户信息。
	                    	ToastUtil.showShortToast(thisActivity, "发生错误:" + e.getMessage());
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
	
	//截取字符串
		/* checkStr :源字符串
		 * regular : 正则表达式
		 * index : 需要获取指定正则的第几个匹配
		 * 
		 */
		public String getStrByRegular(String checkStr, String regular, int index) {
			// Walks the matches of the pattern in order and returns capture group 1 of the match
			// at position index. Index 0 means the first match. If there are fewer matches, it
			// returns null. The pattern must contain a capturing group, or group(1) throws.
			String rel = null;
			Pattern pattern = Pattern.compile(regular);
	        Matcher matcher = pattern.matcher(checkStr);
	        int curIndex = 0;
	        while (matcher.find()) {
	          if (curIndex == index) {
	            	rel = matcher.group(1);
	            	break;
	            }
	            curIndex++;
	        }
	        return rel;
		}
		
		/**
		 * Back first finishes this screen through the default handling, then asks SysApplication
		 * to exit the whole app.
		 */
		@TargetApi(Build.VERSION_CODES.FROYO)
		@Override
		public void onBackPressed() {
			 //退出当前activity
		     super.onBackPressed();
			 //退出当前应用
			 SysApplication.getInstance().exit();
		}
}

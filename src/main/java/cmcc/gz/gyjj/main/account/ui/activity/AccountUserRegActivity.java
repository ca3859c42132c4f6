/*
 * Registers a new account from a phone number, password and id-card number. The submit button
 * checks that phone and password are non-empty and sends the password only as its MD5 result. On
 * server success it stores the user data and credentials locally, then opens the main screen and
 * closes itself. The back button closes the screen with a slide animation.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.main.account.bean.DemoAppUserBean;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户管理-注册
 */
public class AccountUserRegActivity extends GyjjBaseActivity implements View.OnClickListener
{	
	private EditText et_phone;
	private EditText et_password;
	private EditText et_sfz;
	
	/**
	 * Outer reference for use inside the task callbacks, where this would mean the task.
	 */
	private Activity thisActivity = this;
	
	private ProgressDialog	progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);        
        setContentView(R.layout.account_user_reg);
        
        findViewById(R.id.bt_userreg_back).setOnClickListener(this);
        findViewById(R.id.bt_userreg_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
        switch (v.getId()) 
        {
		case R.id.bt_userreg_back:
			thisActivity.finish();
			// Applies the slide-out transition to the finish just requested.
			thisActivity.overridePendingTransition(R.anim.slide_right,R.anim.slide_right_out);
			break;

		case R.id.bt_userreg_submit:
			bt_submit_onclick();
			break;

		default:
			break;
		}
	}
	
    /**
     * 提交注册：手机号、密码、身份证号
     */
	private void bt_submit_onclick()
	{	
		// The views are looked up on each submit rather than once in onCreate.
		et_phone = (EditText) findViewById(R.id.et_userreg_phone);
		et_password = (EditText) findViewById(R.id.et_userreg_password);
		et_sfz = (EditText) findViewById(R.id.et_userreg_sfz);
		
		final String str_phone = et_phone.getText().toString().trim();						
		final String str_password   = et_password.getText().toString().trim();
		String str_sfz = et_sfz.getText().toString().trim();
		
		// Only phone and password are required; the id-card number is sent even when empty.
		if("".equalsIgnoreCase(str_phone))
		{
			ToastUtil.showShortToast(thisActivity, "手机号不能为空！");
		}
		else if("".equalsIgnoreCase(str_password))
		{
			ToastUtil.showShortToast(thisActivity, "密码不能为空！");
		}
		else
		{
			//密码加密
			final String md5password = SecretUtil.encryptByMD5(str_password);
			RequestBean requestBean = new RequestBean();
			requestBean.setReqUrl(getResources().getString(R.string.http_url_account_userReg));
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phone", str_phone);
			params.put("password", md5password);
			params.put("identityCard", str_sfz);
			
			requestBean.setReqParamMap(params);
			BaseTask baseTask = new BaseTask(){

				@SuppressWarnings("rawtypes")
				@Override
				protected void onPostExecute(final Map result) {
					super.onPostExecute(result);
					// Dismissed before the result is checked, so the dialog closes on every
					// outcome.
					progressDialog.dismiss();
					try {
						// The outer success flag covers the request itself, and responseData
						// carries the server's verdict and msg. A failure at either level, or any
						// cast or unboxing error caught below, ends in a toast and leaves the
						// screen open.
						Boolean success = (Boolean) result.get("success");//获取验证结果
						if (success) 
						{
							Map responseDataMap = (Map) result.get("responseData");// 获取登录信息
							Boolean responseDataSuccess = (Boolean) responseDataMap
									.get("success");
							if (responseDataSuccess) 
							{
								// Saves the whole reply through UserUtil and keeps the phone and
								// hashed password in shared preferences before switching screens.
								UserUtil.saveUserInfo(result, DemoAppUserBean.class);// 保存用户信息
								SharedPreferencesUtils.setValue("phone", str_phone);
								SharedPreferencesUtils.setValue("password", md5password);
								
								// 注册成功
								Intent intent = new Intent(thisActivity, MainUiActivity.class);
								startActivity(intent);
								thisActivity.finish();
								
								ToastUtil.showShortToast(thisActivity, "用户注册成功");
							} 
							else 
							{
								String msg = (String) responseDataMap
										.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
							}
						} 
						else 
						{
							String msg = (String) result.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(thisActivity, "发生错误:" + e.getMessage());
						e.printStackTrace();
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					
					// Created here and dismissed at the start of onPostExecute, so the dialog
					// spans the whole request.
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle("请等待");
					progressDialog.setMessage("正在加载，请稍后...");
					progressDialog.show();
				}
				
			};
			baseTask.execute(requestBean);
		}
		
		
		
		
	}
	
}

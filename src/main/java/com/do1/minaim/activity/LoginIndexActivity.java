/*
 * Start screen for choosing a login method: mobileLoginLayout opens LoginActivity and
 * safeLoginLayout opens SafeLoginActivity, and this screen stays on the back stack because it
 * never finishes.
 */
package com.do1.minaim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.do1.minaim.R;
import com.do1.minaim.activity.safeLogin.SafeLoginActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ListenerHelper;

/**
 * 选择登录方式：短信验证码登录或密码登录
 */
public class LoginIndexActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_index);
		setHeadView(findViewById(R.id.headLayout), 0, "", Constants.appName, 0, "", null, null);
		// Both rows send their clicks to onClick below, which tells them apart by view id.
		ListenerHelper.bindOnCLickListener(this, this, R.id.mobileLoginLayout, R.id.safeLoginLayout);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mobileLoginLayout) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (v.getId() == R.id.safeLoginLayout) {
			startActivity(new Intent(this, SafeLoginActivity.class));
		}
	}
}

package com.do1.minaim.activity.mobileInternet;

import com.do1.minaim.activity.safeLogin.SafeLoginActivity;

/**
 * 移动互联登录：以手机号和密码登录
 */
public class LoginActivity extends SafeLoginActivity {
}

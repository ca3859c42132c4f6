package com.do1.minaim.activity.me.setting;

import com.do1.minaim.parent.BaseActivity;

/**
 * 黑名单：会话应答按类名送到这个界面（BootReceiver）；界面本身随设置的功能来
 */
public class PrivacyActivity extends BaseActivity {
}

package com.do1.minaim.activity.contact.addfriends;

import com.do1.minaim.parent.BaseActivity;

/**
 * 会话应答按类名送到这个界面（BootReceiver）；界面本身随好友的功能来
 */
public class BlackActivity extends BaseActivity {
}

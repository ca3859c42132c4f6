/*
 * Eagerly created singleton whose only method returns the intent action that opens the
 * friend-detail screen.
 */
package com.do1.minaim.activity.contact.addfriends;

import com.do1.minaim.apptool.ActivityNames;

/**
 * 好友相关的界面
 */
public class FriendsUtil {
	private static FriendsUtil instance = new FriendsUtil();

	public static FriendsUtil getInstance() {
		return instance;
	}

	/** 好友资料界面的action */
	public String getDetailActivity() {
		return ActivityNames.FriendsDetailActivity;
	}
}

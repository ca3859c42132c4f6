/*
 * Holds fully qualified activity class names as mutable static strings and rewrites them once at
 * runtime so each starts with the application id. initNames prepends getNamePrefix() to every
 * field and sets inited, so repeated calls do not stack prefixes; getName strips that prefix
 * again. SessionManager.appId is read on each call, so it must be set before initNames, and
 * getName only undoes the prefix if appId has not changed since.
 */
package com.do1.minaim.apptool;

import com.do1.minaim.session.SessionManager;

public class ActivityNames {
	/**
	 * Guards initNames; nothing in this class resets it, so prefixing happens at most once per
	 * class load.
	 */
	static boolean inited=false;
	public static String ContactActivity = "com.do1.minaim.activity.contact.ContactActivity";
	public static String FriendsActivity = "com.do1.minaim.activity.contact.addfriends.FriendsActivity";
	public static String FriendsDetailActivity = "com.do1.minaim.activity.contact.addfriends.FriendsDetailActivity";
	public static String ChooseContactActivity = "com.do1.minaim.activity.contact.ChooseContactActivity";
	public static String ContactDetailActivity = "com.do1.minaim.activity.contact.ContactDetailActivity";
	public static String ContactSchoolDetailActivity="com.do1.minaim.activity.contact.ContactSchoolDetailActivity";
	public static String IndexActivity = "com.do1.minaim.activity.index.IndexActivity";
	public static String Chat2Activity ="com.do1.minaim.activity.chat.Chat2Activity";
	public static String Chatset = "com.do1.minaim.activity.chat.ChatSetActivity";
	public static String ContactGroup = "com.do1.minaim.activity.contact.ContactGroupActivity";
	public static String AppFindActivity ="com.do1.minaim.activity.app.AppFindActivity";
	public static String PersonalMain = "com.do1.minaim.activity.me.personal.PersonalMain";
	public static String personinfoActivity="com.do1.minaim.activity.me.personal.PersonInfoActivity";
	public static String SafeLoginActivity="com.do1.minaim.activity.safeLogin.SafeLoginActivity";
	public static String CodeLoginActivity="com.do1.minaim.activity.login.CodeLoginActivity";//注册登入
	public static String SearchActivity="com.do1.cjh.activity.SearchActivity";
	public static String AuthActivity = "com.do1.minaim.activity.auth.AuthActivity";
	/**
	 * Same value as ContactSchoolDetailActivity; initNames prefixes each of the two fields
	 * separately.
	 */
	public static String ContactSchoolActivity="com.do1.minaim.activity.contact.ContactSchoolDetailActivity";
	public static String AppListActivity="com.do1.minaim.activity.app.AppListActivity";
	public static String FriendSearchActivity="com.do1.minaim.activity.contact.addfriends.FriendSearchActivity";
	/**
	 * 进行包名替换，只生效一次
	 * */
	public static void initNames(){
		if(!inited){
		// Example: with appId "demo" this becomes
		// "demo.com.do1.minaim.activity.contact.ContactActivity".
		ContactActivity = getNamePrefix()+ContactActivity;
		FriendsActivity=getNamePrefix()+FriendsActivity;
		FriendsDetailActivity=getNamePrefix()+FriendsDetailActivity;
		ChooseContactActivity = getNamePrefix()+ChooseContactActivity;
		ContactDetailActivity = getNamePrefix()+ContactDetailActivity;
		IndexActivity = getNamePrefix()+IndexActivity;
		Chat2Activity = getNamePrefix()+Chat2Activity;
		AppFindActivity=getNamePrefix()+AppFindActivity;
		PersonalMain=getNamePrefix()+PersonalMain;
		personinfoActivity=getNamePrefix()+personinfoActivity;
		SafeLoginActivity=getNamePrefix()+SafeLoginActivity;
		CodeLoginActivity=getNamePrefix()+CodeLoginActivity;
		ContactSchoolDetailActivity=getNamePrefix()+ContactSchoolDetailActivity;
		AuthActivity = getNamePrefix()+AuthActivity;
		SearchActivity = getNamePrefix()+SearchActivity;
		ContactSchoolActivity=getNamePrefix()+ContactSchoolActivity;
		AppListActivity=getNamePrefix()+AppListActivity;
		Chatset = getNamePrefix()+Chatset;
		ContactGroup = getNamePrefix()+ContactGroup;
		FriendSearchActivity=getNamePrefix()+FriendSearchActivity;
		inited=true;
		}
	}
	public static String getNamePrefix(){
		// Built fresh from the current SessionManager.appId plus a dot on every call, so its
		// result follows any later change to appId.
		return SessionManager.appId+".";
	}
	/**
	 * 去掉包名前缀
	 * @param temp 类名
	 * */
	public static String getName(String temp){
		// String.replace removes every occurrence of the prefix, not only a leading one; for the
		// example above it gives back the plain "com.do1..." name, and a name without the prefix
		// comes back unchanged.
		return temp.replace(getNamePrefix(), "");
	}
}

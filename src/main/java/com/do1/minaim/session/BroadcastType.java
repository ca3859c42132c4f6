/*
 * Destination names for replies. SessionManager.send stores one per cmdId. When the reply arrives,
 * SessionManager.read builds the broadcast action "minaim_" plus that name. Each value equals its
 * field name, so Login gives "minaim_Login". Case counts: userInfo and personInfo start lower case
 * and must be matched exactly on the receiving side.
 */
package com.do1.minaim.session;

/**
 * 应答的去向：会话把它接在广播的action后（“_”之后），BootReceiver据此交给ResultService
 */
public class BroadcastType {
	public static final String Contact = "Contact";
	public static final String Chat = "Chat";
	public static final String Index = "Index";
	public static final String Login = "Login";
	public static final String Auth = "Auth";
	public static final String MsgInfo = "MsgInfo";
	public static final String Choose = "Choose";
	public static final String Wechat = "Wechat";
	public static final String Domore = "Domore";
	public static final String Chatset = "Chatset";
	public static final String userInfo = "userInfo";
	public static final String Logo = "Logo";
	public static final String listGroup = "listGroup";
	public static final String Sendother = "Sendother";
	/**
	 * Special in SessionManager.send: a request with this destination is inserted at the front of
	 * the waiting queue, so the automatic login reaches the server before requests queued while
	 * disconnected. It also routes the login reply to ResultService.reLoginMethod's path.
	 */
	public static final String Relogin = "Relogin";
	public static final String MutilChat = "MutilChat";
	public static final String MutilChatChooseContact = "MutilChatChooseContact";
	/**
	 * Replies with this destination also show their desc as a toast in
	 * ResultService.safePwdEditMethod.
	 */
	public static final String SafeMobile_Pwd_Edit = "SafeMobile_Pwd_Edit";
	public static final String MutilChatStart = "MutilChatStart";
	public static final String SayToMemberInfo = "SayToMemberInfo";
	public static final String SendRock = "SendRock";
	public static final String FindRock = "FindRock";
	public static final String CreateTask = "CreateTask";
	public static final String MyTask = "MyTask";
	public static final String TaskFinish = "TaskFinish";
	public static final String TaskDetail = "TaskDetail";
	public static final String DelTask = "DelTask";
	public static final String DetailDelTask = "DetailDelTask";
	public static final String MySendTask = "MySendTask";
	public static final String PublicNo = "PublicNo";
	public static final String MessageCenterSetting = "MessageCenterSetting";
	public static final String History = "History";
	public static final String WapViewPro = "WapViewPro";
	public static final String ProLogin = "ProLogin";
	public static final String NearClass = "NearClass";
	public static final String Edit = "Edit";
	public static final String AppFind = "AppFind";
	public static final String SchoolDetail = "SchoolDetail";
	public static final String AddCollect = "AddCollect";
	public static final String EditCollect = "EditCollect";
	public static final String DeleteCollect = "DeleteCollect";
	public static final String ListCollect = "ListCollect";
	public static final String Index_Wap_pro = "Index_Wap_pro";
	public static final String CreateNearGroup = "CreateNearGroup";
	public static final String SetSafePassword = "SetSafePassword";
	public static final String Friends = "Friends";
	public static final String NewFriends = "NewFriends";
	public static final String FriendsDetail = "FriendsDetail";
	public static final String FriendsSet = "FriendsSet";
	public static final String Black = "Black";
	public static final String personInfo = "personInfo";
	public static final String personItem = "personItem";
	public static final String FriendValid = "FriendValid";
	public static final String Privacy = "Privacy";
	public static final String CodeLogin = "CodeLogin";
	public static final String Audit = "Audit";
}

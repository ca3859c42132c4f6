/*
 * Command names sent as cmdType in each request line and read back from replies and pushes. Values
 * equal their field names and are case-sensitive strings shared with the server. SessionManager
 * sends MOBILE_PWD_LOGIN_CMD for the automatic login and LOGIN_OUT on logout.
 * ResultService.defaultMethod checks REG.
 */
package com.do1.minaim.session;

/**
 * 会话命令名（请求和服务器推送的cmdType）
 */
public class ReceiviType {
	/** 收藏一条消息 */
	public static final String ADD_CONTENT_FAVORITE = "ADD_CONTENT_FAVORITE";
	public static final String ADD_ROSTER = "ADD_ROSTER";
	public static final String ADD_SHAKE_MEMBER = "ADD_SHAKE_MEMBER";
	public static final String AGREE_SHARE_XY = "AGREE_SHARE_XY";
	public static final String CHANGE_PWD_CMD = "CHANGE_PWD_CMD";
	public static final String CONTACT_ADMIN_APPROVE = "CONTACT_ADMIN_APPROVE";
	public static final String CONTACT_SELF_MODIFY = "CONTACT_SELF_MODIFY";
	public static final String CREATE_GROUP = "CREATE_GROUP";
	public static final String DEL_CONTENT_FAVORITE = "DEL_CONTENT_FAVORITE";
	/** 改收藏的文字 */
	public static final String EDIT_CONTENT_FAVORITE = "EDIT_CONTENT_FAVORITE";
	public static final String GROUP_JOIN_APPLY = "GROUP_JOIN_APPLY";
	public static final String GROUP_JOIN_APPLY_AUDIT = "GROUP_JOIN_APPLY_AUDIT";
	public static final String GROUP_JOIN_APPLY_LIST = "GROUP_JOIN_APPLY_LIST";
	public static final String GROUP_MEMBER_CHANGE = "GROUP_MEMBER_CHANGE";
	public static final String GROUP_NAME_EDIT = "GROUP_NAME_EDIT";
	public static final String GROUP_SEARCH = "GROUP_SEARCH";
	public static final String HANDLE_APPLY_ROSTER = "HANDLE_APPLY_ROSTER";
	public static final String IMPORTANTREAD = "IMPORTANTREAD";
	public static final String KICKOUT = "KICKOUT";
	public static final String LIST_CONTENT_FAVORITE = "LIST_CONTENT_FAVORITE";
	public static final String LIST_PUBLIC_USER = "LIST_PUBLIC_USER";
	public static final String LIST_ROSTER_APPLY = "LIST_ROSTER_APPLY";
	/** 和我差不多同时摇一摇的人 */
	public static final String LIST_SHAKE_MEMBER = "LIST_SHAKE_MEMBER";
	/**
	 * Sent by SessionManager.logout with no destination, so any reply is broadcast as
	 * "minaim_null".
	 */
	public static final String LOGIN_OUT = "LOGIN_OUT";
	public static final String MOBILE_LOGIN = "MOBILE_LOGIN";
	/**
	 * Used by SessionManager.autoLogin with mobile, pwd and orgId in data.
	 */
	public static final String MOBILE_PWD_LOGIN_CMD = "MOBILE_PWD_LOGIN_CMD";
	public static final String NMXXT_MOBILE_PWD_LOGIN_CMD = "NMXXT_MOBILE_PWD_LOGIN_CMD";
	public static final String NMXXT_RELOGIN = "NMXXT_RELOGIN";
	public static final String PAY_ATTENTION_TO_PA = "PAY_ATTENTION_TO_PA";
	public static final String PAY_CONCEL_ATTENTION_TO_PA = "PAY_CONCEL_ATTENTION_TO_PA";
	public static final String PING = "PING";
	public static final String PUBLIC_MSG_READ_HISTORY = "PUBLIC_MSG_READ_HISTORY";
	public static final String PUBLIC_USER_INFO = "PUBLIC_USER_INFO";
	public static final String RECOMMEND_ROSTER = "RECOMMEND_ROSTER";
	/**
	 * When a reply carries this cmdType, ResultService.defaultMethod calls the top activity's
	 * request() instead of response().
	 */
	public static final String REG = "REG";
	public static final String RESET_PWD = "RESET_PWD";
	public static final String ROSTER = "ROSTER";
	public static final String ROSTER_APPLY = "ROSTER_APPLY";
	public static final String SEND_RANDKEY = "SEND_RANDKEY";
	/** 摇一摇 */
	public static final String SEND_SHAKE = "SEND_SHAKE";
	public static final String STAR_ROSTER_EDIT = "STAR_ROSTER_EDIT";
	public static final String SYSTEM = "SYSTEM";
	public static final String TEXTMSG = "TEXTMSG";
	public static final String UNREAD = "UNREAD";
	public static final String USER_INFO = "USER_INFO";
	/** 在服务器上按姓名或手机号找用户 */
	public static final String SEARCH_USER = "SEARCH_USER";
}

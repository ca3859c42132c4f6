/*
 * Names the keys used in the shared preference store so callers do not spell them by hand. Each
 * value equals its constant's name, so renaming a constant keeps saved data, but changing a string
 * orphans whatever was stored under the old key.
 */
package com.do1.minaim.apptool;

/**
 * 配置（Constants.sharedProxy）的键
 */
public class ShareType {
	public static final String CHECK_VERSION_UPDATE = "CHECK_VERSION_UPDATE";
	public static final String isFirstLogin = "isFirstLogin";
	public static final String loginVersion = "loginVersion";
	public static final String mobile = "mobile";
	public static final String nmxxtMobile = "nmxxtMobile";
	public static final String lastStatus = "lastStatus";
	public static final String IS_LOGIN_FIRST = "IS_LOGIN_FIRST";
	public static final String IS_GET_LOCATION = "IS_GET_LOCATION";
	public static final String FRIENDID = "FRIENDID";
	public static final String CONTACT_VERSON = "CONTACT_VERSON";
	public static final String CONTACT_VERSON_TOP = "CONTACT_VERSON_TOP";
	public static final String NODE_VERSON = "NODE_VERSON";
	public static final String NODE_VERSON_TOP = "NODE_VERSON_TOP";
	public static final String IMPORT_PERSON_STATUS = "IMPORT_PERSON_STATUS";
	public static final String IMPORT_PERSON_NODE_STATUS = "IMPORT_PERSON_NODE_STATUS";
	public static final String IMPORT_TB_IM_NODE_STATUS = "IMPORT_TB_IM_NODE_STATUS";
	public static final String IMPORT_PERSON_PAGE = "IMPORT_PERSON_PAGE";
	public static final String IMPORT_PERSON_CURRENTPAGE = "IMPORT_PERSON_CURRENTPAGE";
}

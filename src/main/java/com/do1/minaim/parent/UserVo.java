/*
 * The logged-in user, filled by reflection. fillUser matches JSON keys to the fields declared
 * here, so a renamed field stops being filled.
 */
package com.do1.minaim.parent;

/**
 * 登录用户（服务器登录应答的user）；按字段名读写，字段须在本类声明
 */
public class UserVo {
	public String userId;
	public String personId;
	public String orgId;
	public String orgName;
	public String mobile;
	public String userName;
	public String personName;
	/** MD5 */
	public String password;
	/** 0男 1女 */
	public String sex;
	public String sexDesc;
	public String deptName;
	public String position;
	public String birthday;
	public String shortMobile;
	/** 签名 */
	public String shortMsg;
	public String email;
	public String showSecuLevel;
	public String allowRosterMe;
	public String rosterNeedApply;
	public String agreeShareXy;
	public String agreeUploadXy;
	public String fileServerUrl;
	/**
	 * The only boolean field, read with optBoolean; all others are strings.
	 */
	public boolean internalNode;
}

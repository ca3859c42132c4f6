/*
 * Plain holder for one suggested friend; all fields are strings.
 */
package com.do1.minaim.db.model;

/**
 * 系统推荐的好友
 */
public class SuggestVo {
	public String agree;
	public String type;
	public String userMsg;
	public String showUserId;
	public String showPersonName;
	public String mobile;
	public String status;
}

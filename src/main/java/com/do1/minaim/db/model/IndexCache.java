/*
 * Plain holder for one row of the recent-conversation list; every field is a string.
 */
package com.do1.minaim.db.model;

/**
 * 最近会话（首页消息列表的一行）
 */
public class IndexCache {
	public String chatId;
	public String targetId;
	public String name;
	public String unread;
	/** 1群聊，3服务号，其余单聊 */
	public String isGroup;
	public String belongUser;
	/** 1置顶 */
	public String isTop;
	public String isCanDel;
	/** 最后一条消息及时间 */
	public String content;
	public String date;
}

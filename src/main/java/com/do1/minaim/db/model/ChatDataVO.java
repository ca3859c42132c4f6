/*
 * Plain holder for one chat message; all fields are strings copied as they are.
 */
package com.do1.minaim.db.model;

/**
 * 一条聊天消息
 */
public class ChatDataVO {
	public String contentType;
	public String chatId;
	/** 单聊为对方，群聊为群 */
	public String targetId;
	/** 1群聊 */
	public String isGroupChat;
	/** 发送人 */
	public String userId;
	public String personName;
	/** 会话名 */
	public String name;
	public String content;
	public String date;
}

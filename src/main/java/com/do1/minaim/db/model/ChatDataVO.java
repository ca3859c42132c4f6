package com.do1.minaim.db.model;

/**
 * 一条聊天消息
 */
public class ChatDataVO {
	public String contentType;
}

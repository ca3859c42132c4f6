/*
 * Intent extra keys shared by screens that open a chat.
 */
package com.do1.minaim.parent.util;

/**
 * 打开聊天界面时Intent的键
 */
public class MapUtil {
	public static final String MAP_CHATID = "chatId";
	public static final String MAP_TARGET_ID = "targetId";
	public static final String MAP_MESSAGE_TYPE = "msgtype";
	public static final String MAP_NAME = "name";
	public static final String MAP_ISGROUP = "isGroupChat";
}

/*
 * String codes for the msgType sent with a TEXTMSG, running from "0" for plain text to "5".
 */
package com.do1.minaim.activity.chat.widght;

/**
 * 消息类型（TEXTMSG的msgType）
 */
public class MessageType {
	public static final String TYPE_TEXT = "0";
	public static final String TYPE_IMAGE = "1";
	public static final String TYPE_VOICE = "2";
	public static final String TYPE_CARD = "3";
	/** 提示：内容是json {msgType, msgContent} */
	public static final String TYPE_TIPJSON = "4";
	public static final String TYPE_TASK = "5";
}

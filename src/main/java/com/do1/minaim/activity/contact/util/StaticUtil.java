/*
 * Shared static reload flags. The friend screens set the friends and contact flags after a request
 * succeeds.
 */
package com.do1.minaim.activity.contact.util;

/**
 * 回到界面时要不要重新加载
 */
public class StaticUtil {
	public static boolean isNeedRefleshChatset;
	public static boolean isNeedRefleshContact;
	public static boolean isNeedRefleshFriends;
	public static boolean isNeedRefleshPublic;
}

/*
 * Static, app-wide list of people picked for a multi-person chat, emptied by MutilChatActivity.
 */
package com.do1.minaim.activity.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多人聊天选中的人
 */
public class MutilChat {
	public static List<Map<String, Object>> idlist = new ArrayList<Map<String, Object>>();
}

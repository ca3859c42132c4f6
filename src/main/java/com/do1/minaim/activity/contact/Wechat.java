/*
 * Holds the contacts picked in a multi-select. Each contact is a map with userId, personName,
 * mobile and status keys. The selection can be turned into a chat, a list of SMS numbers, a list
 * of numbers to invite, or a JSON array of ids. addMyself can put the current user in the list,
 * but others() filters that user out, and every output method reads through others(). idlist and
 * skipClearOnce are static, so all screens share one selection until clear is called.
 */
package com.do1.minaim.activity.contact;

import android.content.Context;
import android.content.Intent;

import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 通讯录多选时选中的人（含自己），及用他们发起聊天、短信
 */
public class Wechat {
	/**
	 * Entries are matched by the string form of userId, so a map with no userId compares as the
	 * text "null".
	 */
	public static List<Map<String, Object>> idlist = new ArrayList<Map<String, Object>>();
	/** 从别的界面回来时不清空选择 */
	public static boolean skipClearOnce;

	public static void clear() {
		idlist.clear();
	}

	public static void addMyself() {
		Map<String, Object> me = new HashMap<String, Object>();
		me.put("userId", BaseActivity.uservo.userId);
		me.put("personName", BaseActivity.uservo.personName);
		me.put("mobile", BaseActivity.uservo.mobile);
		me.put("status", "1");
		// Removing the id first means the current user appears at most once, and always as the
		// last entry.
		removeUserId(BaseActivity.uservo.userId);
		idlist.add(me);
	}

	public static int getCount() {
		return idlist.size();
	}

	public static boolean contains(String userId) {
		for (Map<String, Object> map : idlist) {
			if (("" + map.get("userId")).equals(userId)) {
				return true;
			}
		}
		return false;
	}

	public static void removeUserId(String userId) {
		// Walks backwards so that removing an index does not shift entries still to be checked.
		// Every duplicate of the id is removed, not only the first.
		for (int i = idlist.size() - 1; i >= 0; i--) {
			if (("" + idlist.get(i).get("userId")).equals(userId)) {
				idlist.remove(i);
			}
		}
	}

	/** 选中的别人 */
	private static List<Map<String, Object>> others() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : idlist) {
			if (!("" + map.get("userId")).equals(BaseActivity.uservo.userId)) {
				list.add(map);
			}
		}
		return list;
	}

	/**
	 * 选了一个人时直接打开和他的聊天（返回true）；多个人时请求建群（CREATE_GROUP，应答以broadcastType回来），返回false
	 */
	public static boolean startChat(Context context, String broadcastType) {
		List<Map<String, Object>> others = others();
		// Exactly one other person opens a one-to-one chat at once. With no one else selected
		// nothing is sent and false is returned.
		if (others.size() == 1) {
			String userId = "" + others.get(0).get("userId");
			Intent intent = new Intent(ActivityNames.Chat2Activity);
			intent.putExtra("chatId", ((BaseActivity) context).createChatId(userId));
			intent.putExtra("targetId", userId);
			intent.putExtra("name", "" + others.get(0).get("personName"));
			intent.putExtra("isGroupChat", "0");
			context.startActivity(intent);
			return true;
		}
		if (others.size() > 1) {
			// The group name starts with your own name, followed by each other name joined by "、".
			// For example, you plus A and B gives "you、A、B".
			StringBuilder name = new StringBuilder(BaseActivity.uservo.personName);
			for (Map<String, Object> map : others) {
				name.append("、").append(map.get("personName"));
			}
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("groupName", name.toString());
			dataMap.put("userIds", getChatIds());
			Constants.sessionManager.send(ReceiviType.CREATE_GROUP, BaseActivity.getCmdId(), broadcastType, dataMap);
		}
		return false;
	}

	/** 群发短信的号码，分号隔开 */
	public static String getMobilesForSMS() {
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> map : others()) {
			// Every number gets a trailing ";", so two numbers give "n1;n2;" and an empty
			// selection gives "".
			sb.append(map.get("mobile")).append(";");
		}
		return sb.toString();
	}

	/** 还没用本应用的人的号码，分号隔开 */
	public static String getInviteList() {
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> map : others()) {
			// Status "1" is the value addMyself sets. Any other status, including a missing one,
			// puts the number on the invite list.
			if (!"1".equals("" + map.get("status"))) {
				sb.append(map.get("mobile")).append(";");
			}
		}
		return sb.toString();
	}

	/** 选中的别人的userId */
	public static JSONArray getChatIds() {
		JSONArray array = new JSONArray();
		for (Map<String, Object> map : others()) {
			array.put("" + map.get("userId"));
		}
		return array;
	}
}

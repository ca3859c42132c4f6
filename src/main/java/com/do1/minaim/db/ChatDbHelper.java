package com.do1.minaim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天、最近会话、联系人、推荐好友、群的表
 */
public class ChatDbHelper extends SQLiteOpenHelper {

	public ChatDbHelper(Context context) {
		super(context, "minaim_chat.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table chat(_id integer primary key autoincrement, belongUser text, chatId text, targetId text,"
				+ " isGroupChat text, userId text, personName text, name text, content text, contentType text, date text)");
		db.execSQL("create table index_cache(belongUser text, chatId text, targetId text, name text, unread text,"
				+ " isGroup text, isTop text, isCanDel text, content text, date text, primary key(belongUser, targetId))");
		db.execSQL("create table person(belongUser text, userId text, personName text, mobile text, deptName text,"
				+ " position text, orgId text, email text, shortMobile text, sex text, status text, star text,"
				+ " primary key(belongUser, userId))");
		db.execSQL("create table suggest(belongUser text, showUserId text, showPersonName text, mobile text, agree text,"
				+ " type text, userMsg text, status text)");
		db.execSQL("create table group_info(groupId text primary key, groupName text, creater text, adminList text,"
				+ " groupDesc text, members text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

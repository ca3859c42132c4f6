package com.do1.minaim.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.do1.minaim.db.model.Person;
import com.do1.minaim.db.model.PublicCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 车友圈子的本地库（Android的SQLite）
 */
public class DBManager {
	/** 正在导入通讯录 */
	public static boolean importData;

	private Context context;
	private SQLiteOpenHelper helper;

	public DBManager(Context context) {
		this.context = context;
		this.helper = new SQLiteOpenHelper(context, "minaim.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE public_cache (targetId TEXT PRIMARY KEY, content TEXT)");
				db.execSQL("CREATE TABLE close_msg (targetId TEXT PRIMARY KEY)");
				db.execSQL("CREATE TABLE chat (chatId TEXT, targetId TEXT, belongUser TEXT, userId TEXT, content TEXT, contentType TEXT, date TEXT)");
				db.execSQL("CREATE TABLE logo (userId TEXT PRIMARY KEY, url TEXT)");
				db.execSQL("CREATE TABLE person (userId TEXT PRIMARY KEY, personName TEXT, departName TEXT, mobile TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 公众号信息的缓存 */
	public void addPublic(PublicCache cache) {
		ContentValues values = new ContentValues();
		values.put("targetId", cache.targetId);
		values.put("content", cache.content);
		helper.getWritableDatabase().replace("public_cache", null, values);
	}

	public PublicCache getPublicByTargetId(String targetId) {
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT content FROM public_cache WHERE targetId=?", new String[] { targetId });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			PublicCache cache = new PublicCache();
			cache.targetId = targetId;
			cache.content = cursor.getString(0);
			return cache;
		} finally {
			cursor.close();
		}
	}

	public void delPublicByTargetId(String targetId) {
		helper.getWritableDatabase().delete("public_cache", "targetId=?", new String[] { targetId });
	}

	public void delPublicCache() {
		helper.getWritableDatabase().delete("public_cache", null, null);
	}

	/** 免打扰：有记录即不提醒 */
	public boolean queryCloseById(String targetId) {
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT targetId FROM close_msg WHERE targetId=?", new String[] { targetId });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public void addCloseById(String targetId) {
		ContentValues values = new ContentValues();
		values.put("targetId", targetId);
		helper.getWritableDatabase().replace("close_msg", null, values);
	}

	public void delCloseById(String targetId) {
		helper.getWritableDatabase().delete("close_msg", "targetId=?", new String[] { targetId });
	}

	/** 清空与该对象的聊天记录 */
	public void delChatByTargetId(String belongUser, String targetId) {
		helper.getWritableDatabase().delete("chat", "belongUser=? AND targetId=?", new String[] { belongUser, targetId });
	}

	/** 清除缓存的头像地址 */
	public void delLogo() {
		helper.getWritableDatabase().delete("logo", null, null);
	}

	/** 清空本地库（重新导入通讯录前） */
	public void clearDBData() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("public_cache", null, null);
		db.delete("logo", null, null);
	}

	/** 通讯录里的人，where如“where userId = ?” */
	public List<Person> queryPerson(String where, String... args) {
		List<Person> list = new ArrayList<Person>();
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT userId, personName, departName, mobile FROM person " + where, args);
		try {
			while (cursor.moveToNext()) {
				Person person = new Person();
				person.userId = cursor.getString(0);
				person.personName = cursor.getString(1);
				person.departName = cursor.getString(2);
				person.mobile = cursor.getString(3);
				list.add(person);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

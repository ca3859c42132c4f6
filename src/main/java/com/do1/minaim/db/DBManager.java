package com.do1.minaim.db;

import android.content.Context;

/**
 * 车友圈子的本地库（Android的SQLite）
 */
public class DBManager {
	/** 正在导入通讯录 */
	public static boolean importData;

	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}
}

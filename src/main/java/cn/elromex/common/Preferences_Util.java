/*
 * Records when an event happened, storing the time of the latest occur call in a private
 * preferences file, keyed by the text of a string resource.
 */
package cn.elromex.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录某件事是否发生过(以字符串资源为键, 值为发生的时间)
 */
public class Preferences_Util {
	private static final String FILE_NAME = "elromex";

	/**
	 * @return 发生的时间, 小于0表示从未发生
	 */
	public static long checkOccur(Context context, int keyStringResId) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// -1 is the default when the key was never written, so any negative result means the event
		// never happened.
		return sp.getLong(context.getString(keyStringResId), -1);
	}

	public static void occur(Context context, int keyStringResId) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putLong(context.getString(keyStringResId), System.currentTimeMillis()).commit();
	}
}

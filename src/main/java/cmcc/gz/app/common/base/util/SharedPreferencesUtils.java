/*
 * Reads and writes values in one private SharedPreferences file. It also stores a login-user
 * object there by Java-serializing it and saving the bytes as a Base64 string. Every write uses
 * commit(), so it completes before the method returns. setAppUserBean and getAppUserBean form a
 * pair that shares one key.
 */
package cmcc.gz.app.common.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cmcc.gz.app.common.base.application.BaseApplication;

/**
 * 应用的SharedPreferences读写
 */
public class SharedPreferencesUtils {

	private static final String PREFS_NAME = "app_prefs";
	private static final String APP_USER_BEAN = "appUserBean";

	private static SharedPreferences prefs() {
		return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setValue(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void setValue(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	/**
	 * A null Long cannot be unboxed for putLong, so value must be non-null.
	 */
	public static void setValue(String key, Long value) {
		prefs().edit().putLong(key, value).commit();
	}

	/** 没有该值时返回"" */
	public static String getStringValue(String key) {
		return getStringValue(key, "");
	}

	public static String getStringValue(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}

	public static boolean getBooleanValue(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	/** 没有该值时返回0 */
	public static Long getLongValue(String key) {
		// A stored 0 and a missing key both return 0.
		return prefs().getLong(key, 0L);
	}

	/** 保存登录用户（序列化），null 清除 */
	public static void setAppUserBean(Object bean) {
		if (bean == null) {
			// Once the key is removed, getAppUserBean returns null.
			prefs().edit().remove(APP_USER_BEAN).commit();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(bean);
			// Closing flushes the stream's buffered object data into the byte array before it is
			// encoded.
			out.close();
			prefs().edit().putString(APP_USER_BEAN, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			// A failure such as a non-Serializable bean is only printed, and any earlier saved
			// user stays in place.
			e.printStackTrace();
		}
	}

	/** 保存的登录用户，没有时返回null */
	public static Object getAppUserBean() {
		String stored = prefs().getString(APP_USER_BEAN, null);
		if (stored == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Text that fails to decode or deserialize is treated like a missing user.
			return null;
		}
	}
}

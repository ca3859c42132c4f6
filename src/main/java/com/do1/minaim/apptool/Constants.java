/*
 * Holds the module's process-wide settings and shared services in static fields. onCreate reads
 * server addresses from the app.properties asset, builds the preference wrapper, applies a saved
 * language, and creates the activity manager, database manager and session manager, recording
 * screen size and device id along the way. initConnect and initApp then open and log in the chat
 * session, and initLocate routes location results to whichever screen is registered. Other classes
 * read these statics directly, and the ones set in onCreate stay null until it has run.
 */
package com.do1.minaim.apptool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.do1.minaim.db.DBManager;
import com.do1.minaim.parent.interfaces.BDLoctionInterface;
import com.do1.minaim.session.SessionManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * 车友圈子全局参数：由宿主应用（GyjjApplication）在启动时设置
 */
public class Constants extends Application {

	/** 服务器位置 */
	public static int serverLocation;
	public static String defaultPlay;
	public static boolean showNodeContact;
	public static String appType;
	public static String appId;
	public static String orgId;
	public static String appName;
	/** 百度地图key */
	public static String strKey;
	/** 被踢下线后是否回到车友圈子的登录页 */
	public static boolean LOGIN_OUT_TO_LOGIN_ACTIVITY = true;

	/** 车友圈子的http服务器（app.properties的appRemote） */
	public static String SERVER_URL;
	/** 文件服务器（以“/”结尾）：语音、图片的相对地址（如upload/a.jpg）接在后面 */
	public static String FILE_SERVER_URL;
	/** 会话服务器（app.properties的imServer，host:port） */
	public static String IM_SERVER;

	public static SharedProxy sharedProxy;
	public static SessionManager sessionManager;
	public static DBManager dbManager;
	public static TAAppManager mAppManager;
	public static BDLoctionInterface BDLocationInterface;
	/** 启动后要打开的网页，含url */
	public static Map<String, Object> openUrlMap = new HashMap<String, Object>();
	/** 缓存的服务器列表 */
	public static List<String> ServerList = new ArrayList<String>();
	public static int SCR_WIDTH;
	public static int SCR_HEIGHT;
	public static double latitude;
	public static double lontitude;
	public static int locateFlag;
	public static String deviceId;
	public static boolean canModifyPersonName = true;
	public static boolean NEED_UPDATE_SERVER = true;
	public static boolean NEED_SUGGEST_FRIEND = true;

	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		// If the asset is missing or unreadable the exception is only printed, properties stays
		// empty, and each lookup below falls back to its local default.
		Properties properties = new Properties();
		try {
			InputStream in = getAssets().open("app.properties");
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SERVER_URL = properties.getProperty("appRemote", "http://127.0.0.1:18080");
		// Derived from SERVER_URL, so both follow the appRemote property.
		FILE_SERVER_URL = SERVER_URL + "/";
		IM_SERVER = properties.getProperty("imServer", "127.0.0.1:18081");
		// The preference wrapper has to exist before the language lookup, which reads through it.
		sharedProxy = new SharedProxy(getSharedPreferences("minaim", Context.MODE_PRIVATE));
		// 语言设置里选的语言（如zh_TW）
		String lang = sharedProxy.getString("eim-lang-type", "");
		// An empty value keeps the system locale. "zh_TW" splits into Locale("zh", "TW"); a value
		// without an underscore, such as "en", gives Locale("en", ""). updateConfiguration applies
		// the change to this application's resources.
		if (lang.length() > 0) {
			String[] parts = lang.split("_");
			Configuration config = getResources().getConfiguration();
			config.locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
			getResources().updateConfiguration(config, null);
		}
		mAppManager = TAAppManager.getAppManager();
		dbManager = new DBManager(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCR_WIDTH = dm.widthPixels;
		SCR_HEIGHT = dm.heightPixels;
		// ANDROID_ID from the system secure settings.
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		sessionManager = new SessionManager(this);
	}

	public static TAAppManager getAppManager() {
		return mAppManager;
	}

	/** 校友汇服务器地址 */
	public static String getXyhUrl(String path, Context context) {
		// Returns SERVER_URL with path appended and no separator added, so path needs its own
		// leading "/".
		return SERVER_URL + path;
	}

	/** 金融服务器地址 */
	public static String getJcjrUrl(String path, Context context) {
		return SERVER_URL + path;
	}

	/** 连上会话服务器（已有登录用户时自动登录） */
	public void initConnect() {
		// The session manager is recreated if missing, and connect is called only when it reports
		// no connection, so repeat calls while connected do nothing.
		if (sessionManager == null) {
			sessionManager = new SessionManager(this);
		}
		if (!sessionManager.isConnect()) {
			sessionManager.connect();
		}
	}

	/** 以宿主保存的手机号和密码初始化车友圈子：连接并登录（已连上而未登录时即登录） */
	public void initApp() {
		// canRelogin is set before connecting; autoLogin runs only if isConnect already reports
		// true once initConnect returns.
		SessionManager.canRelogin = true;
		initConnect();
		if (sessionManager.isConnect()) {
			sessionManager.autoLogin();
		}
	}

	/** 初始化定位 */
	public void initLocate() {
		// The client and its listener are created once per Application object; later calls change
		// nothing.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			// 定位结果交给当前登记的界面（BDLocationInterface）
			mLocationClient.registerLocationListener(new BDLocationListener() {
				public void onReceiveLocation(BDLocation location) {
					// Results are dropped while no screen is registered; a screen receives them by
					// assigning itself to the static BDLocationInterface.
					if (BDLocationInterface != null) {
						BDLocationInterface.locationSuccess(location);
					}
				}
			});
		}
	}

	/** 配置读写：put后commit才保存 */
	public static class SharedProxy {
		private SharedPreferences preferences;
		private SharedPreferences.Editor editor;

		public SharedProxy(SharedPreferences preferences) {
			this.preferences = preferences;
			// One editor is taken here and kept, so puts from every caller pile into the same
			// pending batch until some caller commits.
			this.editor = preferences.edit();
		}

		public String getString(String key, String defValue) {
			return preferences.getString(key, defValue);
		}

		public boolean getBoolean(String key, boolean defValue) {
			return preferences.getBoolean(key, defValue);
		}

		/**
		 * The put methods return that shared editor, so chaining commit on the result, as in
		 * remove(key).commit(), also saves any other pending edits.
		 */
		public SharedPreferences.Editor putString(String key, String value) {
			return editor.putString(key, value);
		}

		public SharedPreferences.Editor putBoolean(String key, boolean value) {
			return editor.putBoolean(key, value);
		}

		public SharedPreferences.Editor putInt(String key, int value) {
			return editor.putInt(key, value);
		}

		public SharedPreferences.Editor remove(String key) {
			return editor.remove(key);
		}

		public boolean commit() {
			return editor.commit();
		}
	}
}

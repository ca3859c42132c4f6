/*
 * Loads a properties file from the app's assets and looks up keys with a caller default. The
 * String overload reopens and parses the file on every call.
 */
package cmcc.gz.app.common.base.util;

import java.io.InputStream;
import java.util.Properties;

import cmcc.gz.app.common.base.application.BaseApplication;

/**
 * 读取assets下的配置文件（如app.properties）
 */
public class PropertyUtil {

	public static Properties getPropertiesFile(String fileName) {
		Properties properties = new Properties();
		try {
			InputStream in = BaseApplication.getInstance().getAssets().open(fileName);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A missing asset or read error is only printed, so the caller gets empty Properties
			// and every lookup returns its default.
			e.printStackTrace();
		}
		return properties;
	}

	public static String getPropertyValue(Properties properties, String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public static String getPropertyValue(String fileName, String key, String defaultValue) {
		return getPropertyValue(getPropertiesFile(fileName), key, defaultValue);
	}
}

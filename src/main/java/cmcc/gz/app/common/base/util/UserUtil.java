/*
 * Builds a login-user bean from a login response map and keeps it both in SharedPreferences and on
 * the application object. getUserInfo never returns null: when no AppUserBean is held, it stores
 * and returns a new empty one.
 */
package cmcc.gz.app.common.base.util;

import java.util.Map;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;

/**
 * 登录用户的保存和读取
 */
public class UserUtil {

	/**
	 * 由登录结果（BaseTask的结果，服务端返回在responseData中，用户在其responseData中）生成并保存登录用户
	 */
	public static void saveUserInfo(Map result, Class<? extends AppUserBean> beanClass) {
		try {
			Map server = (Map) result.get("responseData");
			Object data = server.get("responseData");
			// If the inner responseData is not a Map, the user fields are read from the outer
			// server map itself.
			Map user = data instanceof Map ? (Map) data : server;
			// Any failure here, such as a missing key or no usable constructor, is only printed
			// and nothing is saved.
			AppUserBean bean = beanClass.newInstance();
			bean.setUserId(text(user.get("userId")));
			bean.setUserLoginName(text(user.get("phone")));
			bean.setUserMobile(text(user.get("phone")));
			bean.setUserNickName(text(user.get("userName")));
			bean.setPhoneImsi(AndroidUtils.getIMSI());
			SharedPreferencesUtils.setAppUserBean(bean);
			BaseApplication.getInstance().setAppUserBean(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 当前登录用户，未登录时为空的用户（存入应用，界面取到的用户不为空） */
	public static AppUserBean getUserInfo() {
		Object bean = BaseApplication.getInstance().getAppUserBean();
		if (!(bean instanceof AppUserBean)) {
			bean = new AppUserBean();
			BaseApplication.getInstance().setAppUserBean(bean);
		}
		return (AppUserBean) bean;
	}

	private static String text(Object value) {
		// Null stays null instead of becoming the string "null".
		return value == null ? null : String.valueOf(value);
	}
}

/*
 * At creation, checks whether the stored user has a login name. When it is null or empty, opens
 * the screen class named by loginActivity in app.properties and closes this one.
 */
package cmcc.gz.app.common.base.activity;

import android.content.Intent;
import android.os.Bundle;

import cmcc.gz.app.common.base.R;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;

/**
 * 需要登录的界面基类：未登录时转到app.properties中loginActivity指定的登录页面
 */
public class BaseVerificationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String loginName = UserUtil.getUserInfo().getUserLoginName();
		if (loginName == null || loginName.length() == 0) {
			String loginActivity = PropertyUtil.getPropertyValue("app.properties", "loginActivity", "");
			try {
				startActivity(new Intent(this, Class.forName(loginActivity)));
			} catch (ClassNotFoundException e) {
				ToastUtil.showShortToast(this, getString(R.string.base_activity_login_not_defined));
			}
			// finish runs whether or not the login screen could be started; a subclass's onCreate
			// still continues after super returns.
			finish();
		}
	}
}

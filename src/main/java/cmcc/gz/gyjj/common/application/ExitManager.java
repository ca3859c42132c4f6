/*
 * Handles the forced sign-out when the same account logs in elsewhere. After the base handling, it
 * marks the chat connection as down, clears the user data and the saved phone and password, and
 * opens the login screen.
 */
package cmcc.gz.gyjj.common.application;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.common.ClearUserInfo;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;

import com.do1.minaim.apptool.ExitBaseManager;

public class ExitManager extends ExitBaseManager {
	private Context context;

	public ExitManager(Context context) {
		super(context);
		this.context = context;
	}

	// 同一账号多人登录时退出并跳转到登录页
	@Override
	public void exitCarCircle() {
		super.exitCarCircle();
		Log.v("wzy", "--------------同一账号多人登录广播111-----------------------");
		MainUiActivity.imConnected = false;
		// 退出登录清空数据
		ClearUserInfo.clear();
		SharedPreferencesUtils.setValue("phone", "");
		SharedPreferencesUtils.setValue("password", "");
		Intent intent = new Intent(context, AccountLoginMainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing login activity instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(
				"AccountLoginMainstart_type",
				"bt_exit11");
		context.startActivity(intent);
	}

}

/*
 * Settings menu that sends taps to the login, profile, password, vehicle-binding, update, about,
 * feedback and share screens, and handles logout. onCreate sets the login label once, from the
 * login name in the application's user bean. onClick later reads that label text to choose between
 * the login screen and the profile or password screens. Logout clears the messaging session, the
 * cached user info and the stored phone and password, then opens the login screen with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.OnlineUpdateUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.MySharedUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.ClearUserInfo;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.application.SysApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.main.account.ui.activity.AccountChangePassword;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gyjj.main.account.ui.activity.AccountUserModUserinfoActivity;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxBDCLXXActivity;

import com.do1.minaim.apptool.Constants;

public class SettingActivity extends GyjjBaseActivity implements View.OnClickListener{
	private Activity thisActivity = this;
	private LinearLayout ly_login,ly_changepassword,ly_bdcl,ly_doupdate,ly_aboutme,ly_feedback,ly_shared;
	private Button bt_exit;
	private MyProgressBarUtil progressDialog;
	private static final String URL_VALUE = "GetNewUrl";
	private static final String FILE_URLANEM = "appurl";
	private TextView tv_login;
	private AppUserBean appUserbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settingactivity);
        SysApplication.getInstance().addActivity(this); 

		progressDialog = new MyProgressBarUtil(thisActivity);

		ly_login = (LinearLayout)this.findViewById(R.id.layout_ly_login);
		ly_changepassword = (LinearLayout)this.findViewById(R.id.layout_ly_changepassword);
		ly_bdcl = (LinearLayout)this.findViewById(R.id.layout_ly_bdcl);
		ly_doupdate = (LinearLayout)this.findViewById(R.id.layout_ly_update);
		ly_aboutme = (LinearLayout)this.findViewById(R.id.layout_ly_aboutme);

		ly_feedback =(LinearLayout) this.findViewById(R.id.layout_ly_feedback);

		ly_shared =(LinearLayout) this.findViewById(R.id.layout_ly_shared);

		tv_login = (TextView) this.findViewById(R.id.tv_login);
		bt_exit = (Button) this.findViewById(R.id.bt_exit);
		
		ly_login.setOnClickListener(this);
		ly_changepassword.setOnClickListener(this);
		ly_bdcl.setOnClickListener(this);
		ly_doupdate.setOnClickListener(this);
		ly_aboutme.setOnClickListener(this);
		ly_feedback.setOnClickListener(this);
		ly_shared.setOnClickListener(this);
		String phone ="";

		//检查当前登录状态
		try{
			// If the bean or its login name can't be read, the exception is caught and logged, and
			// phone stays empty. The label then falls back to the not-logged-in text. An exception
			// from the log line below comes after phone is set, so it keeps the value already
			// read.
			appUserbean = (AppUserBean)GyjjApplication.getInstance().getAppUserBean();
			phone = appUserbean.getUserLoginName();
		Log.v("pmp","=====getUserNickName="+UserUtil.getUserInfo().getUserLoginName());
		}catch (Exception e){
			Log.v("wzy","Settingserror:"+e.getMessage());
		}
		// A null login name and an empty one both give the not-logged-in label.
		if(phone != null && phone.length() >0)
			tv_login.setText("已登录-绑定个人信息");
		else{
			tv_login.setText("未登录-绑定个人信息");
		}
		bt_exit.setOnClickListener(this);

		findViewById(R.id.bt_setting_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.bt_setting_back:
				this.finish();
				AnimUtils.animActionFinish(thisActivity);
				break;
			case R.id.layout_ly_login:
				// Login state is judged by comparing the label text, so this string must match the
				// one written in onCreate exactly.
				if(tv_login.getText().equals("未登录-绑定个人信息")){
					intent = new Intent(thisActivity,AccountLoginMainActivity.class);
					startActivity(intent);
					AnimUtils.animAction(thisActivity);
				}else{
					intent = new Intent(thisActivity,AccountUserModUserinfoActivity.class);
					startActivity(intent);
					AnimUtils.animAction(thisActivity);
				}
				break;
			case R.id.layout_ly_bdcl:
				intent = new Intent(thisActivity, WfcxBDCLXXActivity.class);
				startActivity(intent);
				AnimUtils.animAction(thisActivity);
				break;
			case R.id.layout_ly_changepassword:
				if(tv_login.getText().equals("未登录-绑定个人信息")){
					intent = new Intent(thisActivity,AccountLoginMainActivity.class);
					startActivity(intent);
					AnimUtils.animAction(thisActivity);
				}else{
					intent = new Intent(thisActivity,AccountChangePassword.class);
					startActivity(intent);
					AnimUtils.animAction(thisActivity);
				}
				break;
			case R.id.layout_ly_update:
				OnlineUpdateUtil l_update = new OnlineUpdateUtil(thisActivity, 1);
				l_update.startUpdate(""+AndroidUtils.getAppCurVersionNum());
				break;
			case R.id.layout_ly_aboutme:
				Intent intent2 = new Intent(thisActivity,SettingAboutActivity.class);
				startActivity(intent2);
				AnimUtils.animAction(thisActivity);
				break;

			case R.id.layout_ly_feedback:
				Intent intent3 = new Intent(thisActivity,SettingFeedBackActivity.class);
				startActivity(intent3);
				AnimUtils.animAction(thisActivity);
				break;
			case R.id.layout_ly_shared:
				// The share popup is anchored to the top title view, and its message carries the
				// download address.
				TextView tv_top = (TextView) findViewById(R.id.tv_top);
				MySharedUtil sharedUtil = new MySharedUtil(this);
				sharedUtil.initDefaultSharePopupWindow(tv_top, "Hi,您好！我正在使用畅行助手进行违章提醒查询及处理、路况查询，驾驶证扣满12分后还可以在线学习喔，功能好贴切，快来试试吧！下载地址：http://203.0.113.10:9000/gyjj/index.html");
				break;

			case R.id.bt_exit:
				 // Logout clears the static connection flag, then the messaging session, then the
				 // cached user info, then the stored phone and password. Those last two are the
				 // same keys AccountAutoLoginService reads for its silent login.
				 MainUiActivity.imConnected=false;
 		        Constants.sessionManager.logout(this);
				ClearUserInfo.clear();

				SharedPreferencesUtils.setValue("phone","");
				SharedPreferencesUtils.setValue("password","");
				// The screen finishes before the login screen starts. The extra
				// AccountLoginMainstart_type, set to bt_exit, marks the launch as coming from
				// logout.
				finish();
				intent = new Intent(thisActivity, AccountLoginMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("AccountLoginMainstart_type","bt_exit");
				startActivity(intent);
				AnimUtils.animAction(thisActivity);
				break;
			default:
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// The finish animation plays after the default back handling closes the screen, matching
		// the back button case.
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}

}

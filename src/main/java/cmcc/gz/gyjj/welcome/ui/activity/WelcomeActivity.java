/*
 * Runs the splash screen: it records the IMSI and starts a background service that downloads a new
 * splash image. It shows a previously downloaded image as the background when the current time
 * falls inside the image's stored validity range. A two-second fade-in then calls
 * startNextActivity, which picks the next screen from the configured login type and from whether a
 * phone number is stored. getformartdate turns the stored millisecond timestamps into Dates for
 * the range check.
 */
package cmcc.gz.gyjj.welcome.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.jtbb.bean.JjbbBean;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gyjj.main.ui.activity.MainUiActivity;
import cmcc.gz.gyjj.service.WelcomeDownImageService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WelcomeActivity extends GyjjBaseActivity {

	private Activity							l_act_this;

	private GyjjApplication ac;
	/**
	 * These are login-type codes. startNextActivity compares the appLoinType property against
	 * VERIFIVATE_TYPE_NONE and against the three login-screen codes below.
	 */
	private final static String VERIFIVATE_TYPE_NONE = "000";
	private final static String VERIFIVATE_TYPE_10086 = "100";

	// 登录方式为普通无验证码
	private final static String VERIFIVATE_TYPE_NORMAL = "010";
	// 登录方式为动态短信验证
	private final static String VERIFIVATE_TYPE_DYNAMIC = "001";
	// 登录方式为普通有验证码
	private final static String VERIFIVATE_TYPE_NORMAL_DYNAMIC = "011";
	// 普通有验证码、10086验证，动态密码验证都有
    private final static String VERIFIVATE_TYPE_all = "111"; 
  private List<JjbbBean> listData= new ArrayList<JjbbBean>();
  private List<JjbbBean> listData1= new ArrayList<JjbbBean>();
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.welcomeactivity, null);
		setContentView(view);

		 ac =  (GyjjApplication) this.getApplication();
		 
		 
		String m_imsi = AndroidUtils.getIMSI();
		SharedPreferencesUtils.setValue("IMSI", m_imsi);
		// 下载新的欢迎页图片，有效期内下次启动时显示
		startService(new Intent(this, WelcomeDownImageService.class));
		
		
		// The image path and its validity window are read as millisecond timestamps from
		// preferences.
		String m_filename = SharedPreferencesUtils.getStringValue("welcomeimagepath");
		Long date1 = SharedPreferencesUtils.getLongValue("welcomevaliditydatebegin");
		Long date2 = SharedPreferencesUtils.getLongValue("welcomevaliditydateend");
		Log.v("wzy", "filepath:" +m_filename);
		Log.v("wzy", "d1:" +date1);
		Log.v("wzy", "d2:" +date2);
		SimpleDateFormat  dfNew  =   new  SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ); 
	
	
		 // Formatting and then re-parsing the current time drops the milliseconds, so it is
		 // compared at the same one-second precision as dt1 and dt2 from getformartdate.
		 String  nowdate = dfNew.format( new  Date());
	
		Date dtnow = null;
		try {
			dtnow = dfNew.parse(nowdate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Date dt1  =   getformartdate(date1);
		Date dt2  = getformartdate(date2);
		SimpleDateFormat  dfNew1  =   new  SimpleDateFormat( "yyyy-MM-dd" ); 
		
		String s1 = dfNew1.format(dt1);
		String s2 = dfNew1.format(dt2);
		Log.v("wzy", "当前系统日期" +nowdate);
		Log.v("wzy", "欢迎页图片有期日期起" +s1);
		Log.v("wzy", "欢迎页图片有期日期止" +s2);
		if(dt1!=null&&dt2!=null&&dtnow!=null)
		{
		
		
			// Both ends of the range are inclusive: with a window from 09:00:00 to 18:00:00, a
			// launch at exactly 18:00:00 still shows the image. The image is used only if its file
			// exists; otherwise the layout keeps its default background.
			if(dtnow.getTime()>=dt1.getTime()&&dtnow.getTime()<=dt2.getTime())
			{
				Log.v("wzy", "有新欢迎页。。。");
				File     termsFile     =  new   File(m_filename);
		        if(termsFile.exists()){
				    Bitmap  m_bitmap     =  BitmapFactory.decodeFile(m_filename);
						BitmapDrawable bd     =               new   BitmapDrawable(m_bitmap);
					  LinearLayout  liearlayout      =   (LinearLayout)  findViewById(R.id.layout_main);
			
				 liearlayout.setBackgroundDrawable(bd);
		        }
			}
		}

		l_act_this = this;
		
		// 渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				startNextActivity();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	
	
	/**
	 * Formats the timestamp to second precision and parses it back, so 12:00:00.750 becomes
	 * 12:00:00.000; a parse failure returns null.
	 */
	private Date getformartdate(Long date) {
		  SimpleDateFormat format =  new  SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ); 
	        String str = format.format(new Date(date));
	        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date date1 = null;
	        try {
	            date1 = format1.parse(str);
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        return date1;
	    }
	
	private void startNextActivity() {

		// 获取配置信息，从配置信息中获取登录方式
		String m_loginType = PropertyUtil.getPropertyValue("app.properties", "appLoinType", "no");
		// intent stays null unless one of the rules below matches, and the code "000" goes to the
		// main screen.
		Intent intent = null;
		if (m_loginType.equals(VERIFIVATE_TYPE_NONE)) {
			intent = new Intent(l_act_this, MainUiActivity.class);
		}
		String phone = SharedPreferencesUtils.getStringValue("phone","notlogin");
		SharedPreferencesUtils.getStringValue("password","notpassword");
		Log.v("wzy", phone);
		// A stored phone other than the "notlogin" default or the empty string counts as logged
		// in. It overrides the login-type choice, so the main screen opens whatever the code.
		if(!phone.equals("notlogin")&&!phone.equals("")){
		
			intent = new Intent(l_act_this, MainUiActivity.class);
			Log.v("wzy", "00000000000000000000000000000");
		}
		else
		{
			
		// Without a stored phone, the codes "010", "011" and "001" all open the login screen. Any
		// other value, including the "no" default, leaves intent as set above, which is null
		// unless the code was "000".
		if (m_loginType.equals(VERIFIVATE_TYPE_NORMAL)) {
			intent = new Intent(l_act_this, AccountLoginMainActivity.class);
		}
		if (m_loginType.equals(VERIFIVATE_TYPE_NORMAL_DYNAMIC)) {
			intent = new Intent(l_act_this, AccountLoginMainActivity.class);
		}
		if (m_loginType.equals(VERIFIVATE_TYPE_DYNAMIC)) {
			intent = new Intent(l_act_this, AccountLoginMainActivity.class);
		}
		
		}
		// When no rule matched, nothing is started and the splash activity stays open.
		if (intent != null) {
			startActivity(intent);
			l_act_this.finish();
		}

	}
}

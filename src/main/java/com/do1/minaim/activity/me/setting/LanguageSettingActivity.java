/*
 * Lets the user choose simplified Chinese, traditional Chinese (Taiwan) or English. onCreate takes
 * the current resource Configuration, binds the three rows and ticks the checkbox matching its
 * locale. A row click writes the chosen Locale into that same Configuration, applies it to the
 * base context's resources, refreshes the checkboxes, re-reads the app name and saves the locale
 * string. It then finishes all tracked activities and starts MainActivity so screens reload in the
 * new language.
 */
package com.do1.minaim.activity.me.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.MainActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;

import java.util.Locale;

/**
 * @category 语言设置
 *
 */
public class LanguageSettingActivity  extends BaseActivity{
	
	LanguageClickListener listener = new LanguageClickListener();
	
	View zhView;
	View twView;
	View enView;
	
	CheckBox zhCheck;
	CheckBox twCheck;
	CheckBox enCheck;
	
	/**
	 * The object returned by getResources().getConfiguration(); the listener mutates it in place
	 * before applying it.
	 */
	Configuration config;//全局配置，用于设定语言
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.language_setting);
		
		aq = new AQuery(this);
		
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "",getString(R.string.launguage_setting), 0, "", null, null);
		
		//获取当前全局配置
		Resources resource = getResources();
		config = resource.getConfiguration();
		
		// initBtn must run first because checkLang uses the checkboxes it looks up.
		initBtn();
		checkLang();
	}
	
	private void initBtn(){
		zhView = findViewById(R.id.id_language_zh);
		zhCheck = (CheckBox) zhView.findViewById(R.id.id_check_lang_zh);
		zhView.setOnClickListener(listener);
		
		twView = findViewById(R.id.id_language_tw);
		twCheck = (CheckBox) twView.findViewById(R.id.id_check_lang_tw);
		twView.setOnClickListener(listener);
		
		enView = findViewById(R.id.id_language_en);
		enCheck = (CheckBox) enView.findViewById(R.id.id_check_lang_en);
		enView.setOnClickListener(listener);
	}
	
	/**
	 * 判断checkBox的选择状态
	 */
	public void checkLang(){
		// The locale must equal a constant exactly; en_US is not equal to ENGLISH (plain "en"), so
		// such a locale ticks nothing and leaves the checkboxes as the layout set them.
		if(config.locale.equals(Locale.CHINA)){
			zhCheck.setChecked(true);
			twCheck.setChecked(false);
			enCheck.setChecked(false);
		}
		if(config.locale.equals(Locale.TAIWAN)){
			zhCheck.setChecked(false);
			twCheck.setChecked(true);
			enCheck.setChecked(false);
		}
		if(config.locale.equals(Locale.ENGLISH)){
			zhCheck.setChecked(false);
			twCheck.setChecked(false);
			enCheck.setChecked(true);
		}
	}
	
	/**
	 * 设置监听
	 *
	 */
	class LanguageClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.id_language_zh){
				config.locale = Locale.CHINA;
			}
			if(view.getId() == R.id.id_language_tw){
				config.locale = Locale.TAIWAN;
			}
			if(view.getId() == R.id.id_language_en){
				config.locale = Locale.ENGLISH;
			}
			
			// Passing null display metrics keeps the current metrics and changes only the
			// configuration.
			getBaseContext().getResources().updateConfiguration(config, null);
			checkLang();
			
			// Read after the update so the stored name comes from the new language's resources.
			Constants.appName = getString(R.string.app_name);
			
			// 连同地区保存（zh_CN、zh_TW、en），繁体才能在启动时恢复
			Constants.sharedProxy.putString("eim-lang-type", config.locale.toString());
			Constants.sharedProxy.commit();
			
			//重启MainActivity
			Intent intent = new Intent();
			intent.setClass(LanguageSettingActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// All tracked activities are finished before the restart, so no screen keeps text in
			// the old language.
			Constants.getAppManager().finishAllActivity();
			startActivity(intent);
			
		}
	}
}

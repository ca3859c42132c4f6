/*
 * Shows the about screen: onCreate inflates the layout, sets a header with a back button and the
 * about-us title, then calls init. init fills the app name and version text according to
 * Constants.appType.
 */
package com.do1.minaim.activity.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.VersionUtil;

/**
 * @category 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity {

	/**
	 * Only assigned in the app type "1" branch, so it stays null for every other type.
	 */
	private LinearLayout detailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "",
				getString(R.string.about_us), 0, "", null, null);
		init();
	}

	/**
	 * 根据应用类型显示应用名称和版本号
	 */
	public void init() {
		// Each branch uses a string equals on the constant, so a null or unrecognised appType
		// falls through to the last branch, which shows only the version.
		if("1".equals(Constants.appType)){
			((TextView)findViewById(R.id.appName)).setText(Constants.appName);
			((TextView) findViewById(R.id.appVersion)).setText("V"+VersionUtil.getAppVersionName(this));
			detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
			detailLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
		}else if("2".equals(Constants.appType)){
			((TextView)findViewById(R.id.appName)).setText(Constants.appName);
			((TextView) findViewById(R.id.appVersion)).setText("V"+VersionUtil.getAppVersionName(this));
		}else if("3".equals(Constants.appType)){
			// Type "3" writes to a different view, versionTxt, with a longer prefix; for version
			// name 2.1 the text becomes "Android  V2.1".
			aq.id(R.id.versionTxt).text("Android  V" + VersionUtil.getAppVersionName(this));
		}else{
			((TextView) findViewById(R.id.appVersion)).setText("V"+VersionUtil.getAppVersionName(this));
		}
	}

}

/*
 * Base for discovery screens that need the user's position. A location listener accepts a fix only
 * while Constants.locateFlag is 1, copies latitude and longitude into Constants, clears the flag
 * and calls callBack, which subclasses override. resetMlocClient points the inherited mLocClient
 * at the application's client and registers the listener; onDestroy unregisters it.
 */
package com.do1.minaim.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.do1.minaim.R;
import com.do1.minaim.activity.together.TogetherSharePicAndTextActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;

/**
 * 发现：进入时按定位设置提示或定位，定位到后交给callBack；图文分享一行打开图文分享
 */
public class AppFindActivity extends BaseActivity {

	protected Constants constants;

	private BDLocationListener locationListener = new BDLocationListener() {
		public void onReceiveLocation(BDLocation location) {
			// The flag is a one-shot gate: later fixes are dropped until something sets it to 1
			// again.
			if (location == null || Constants.locateFlag != 1) {
				return;
			}
			Constants.locateFlag = 0;
			Constants.latitude = location.getLatitude();
			Constants.lontitude = location.getLongitude();
			callBack();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		constants = getTAApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// false means a user who chose not to be prompted is not asked again.
		showTip(false);
	}

	@Override
	protected void onDestroy() {
		if (constants != null && constants.mLocationClient != null) {
			constants.mLocationClient.unRegisterLocationListener(locationListener);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.togetherLayout) {
			startActivity(new Intent(this, TogetherSharePicAndTextActivity.class));
		}
	}

	/** 定位提示：isShow为true时设置了“不提示”也弹出 */
	public void showTip(boolean isShow) {
	}

	/** mLocClient改用应用的定位客户端 */
	public void resetMlocClient() {
		mLocClient = constants.mLocationClient;
		// Unregistering first keeps a second call from registering the listener twice.
		mLocClient.unRegisterLocationListener(locationListener);
		mLocClient.registerLocationListener(locationListener);
	}

	/** 定位到后 */
	public void callBack() {
	}

	public void itemClick() {
	}

	public void showOrHideProgress(boolean show, String text) {
		if (show) {
			// tv_text carries the message shown while progressLayout is visible.
			aq.id(R.id.tv_text).text(text);
			aq.id(R.id.progressLayout).visible();
		} else {
			aq.id(R.id.progressLayout).gone();
		}
	}
}

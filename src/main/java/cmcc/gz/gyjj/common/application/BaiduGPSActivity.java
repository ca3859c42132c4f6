/*
 * Base activity that starts the Baidu location client on creation, keeps the latest accepted fix
 * in public fields and hands control to subclasses through myReceiveLocation. onCreate initialises
 * the map SDK, registers the inner listener and requests a fix. The listener fills
 * LOCATION_GEOPOINT, city, address and district, then stops the client, so each start yields at
 * most one accepted fix. onResume restarts the client only while no fix is stored, and onPause
 * stops it.
 */
package cmcc.gz.gyjj.common.application;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cmcc.gz.app.common.base.activity.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;

public class BaiduGPSActivity extends BaseActivity {

	private Activity thisActivity = this;

	private LocationClient mLocationClient = null;
	/**
	 * Stays null until the listener accepts a fix; onResume treats null as "still need a fix".
	 */
	public LatLng LOCATION_GEOPOINT;// 定义当前位置的经纬度
	public String LOCATION_CITY_NAME = "";
	public String LOCATION_ADDRESS = "";
	public String LOCATION_DISTRICT;
	// 百度定位
	// 声明LocationClient类实例并配置定位参数
	private MyLocationListenner myListener = new MyLocationListenner();
	public PoiSearch mSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 百度地图
		initEngineManager(this);
		// 定义当前定位 百度
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocationClient.start();
		mLocationClient.requestLocation();
		setLocationOption(true);

		// 初始化搜索模块
		mSearch = PoiSearch.newInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A resumed activity asks again only if no fix is stored yet and the client is not
		// running.
		if (mLocationClient != null && LOCATION_GEOPOINT == null
				&& !mLocationClient.isStarted()) {
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
	}

	@Override
	protected void onPause() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onPause();
	}

	private void setLocationOption(boolean openGPS) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(openGPS);
		option.setCoorType("bd09ll");// 设置经纬度的类型 ，还可选gcj02 – 国家测绘局标准
		option.setIsNeedAddress(true);
		option.setScanSpan(15000);// 定位间隔（毫秒）
		mLocationClient.setLocOption(option);
	}

	/**
	 * 初始化百度地图SDK
	 */
	private void initEngineManager(Context context) {
		SDKInitializer.initialize(getApplicationContext());
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		// 进入该方法说明已经定位到位置
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result or a latitude of zero or below is ignored, so the fields keep their
			// old values and the client keeps running.
			if (location != null && location.getLatitude() > 0) {
				LOCATION_GEOPOINT = new LatLng(
						location.getLatitude(),
						location.getLongitude());
				LOCATION_CITY_NAME = location.getCity();
				LOCATION_ADDRESS = location.getAddrStr();
				LOCATION_DISTRICT = location.getDistrict();
				Log.i("pmp",
						"当前所在城市:" + location.getCity() + location.getDistrict());
				// After this stop, a later onResume will not restart the client, because
				// LOCATION_GEOPOINT is now set.
				mLocationClient.stop();
				myReceiveLocation();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				mLocationClient.stop();
			}
		}
	}

	/**
	 * Empty hook called after each accepted fix; subclasses override it to read the LOCATION_
	 * fields.
	 */
	public void myReceiveLocation() {
	}
}

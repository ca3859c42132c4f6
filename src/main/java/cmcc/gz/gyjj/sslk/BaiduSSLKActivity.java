/*
 * Shows a Baidu map with the traffic layer and the my-location layer on. When the base class
 * reports a position through myReceiveLocation, the map marks it and animates there at zoom 16.
 * The activity's resume, pause and destroy are passed on to the MapView so the map pauses and
 * releases with the activity.
 */
package cmcc.gz.gyjj.sslk;

import android.os.Bundle;
import android.view.View;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaiduGPSActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;

/**
 * 实时路况：百度地图打开路况图层，定位后以当前位置为中心
 */
public class BaiduSSLKActivity extends GyjjBaiduGPSActivity {
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidusslkactivity);

		findViewById(R.id.bt_setting_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimUtils.animActionFinish(BaiduSSLKActivity.this);
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setTrafficEnabled(true);// 路况图层
		// The location layer must be on for setMyLocationData to show anything.
		mBaiduMap.setMyLocationEnabled(true);
	}

	// 定位后移到当前位置
	@Override
	public void myReceiveLocation() {
		// LOCATION_GEOPOINT is a base-class field read as latitude and longitude; accuracy and
		// direction are left unset.
		mBaiduMap.setMyLocationData(new MyLocationData.Builder()
				.latitude(LOCATION_GEOPOINT.latitude)
				.longitude(LOCATION_GEOPOINT.longitude).build());
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(LOCATION_GEOPOINT, 16f));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}

/*
 * Shows a Baidu map with the device position, a marker for a target point passed in the launching
 * intent, and a driving route between them. onCreate reads and checks the target coordinates, name
 * and type from the intent extras, then shows a progress dialog. Drawing waits until the base
 * activity calls myReceiveLocation, which dismisses the dialog and uses the inherited
 * LOCATION_GEOPOINT as the start point. initMyPoint and initPoiPoint draw the two points,
 * initFirstLine starts an asynchronous driving search, and routePlanResultListener draws the first
 * route returned. The lifecycle overrides forward pause, resume and destroy to the MapView.
 */
package cmcc.gz.gyjj.wdzb.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.BaiduGPSActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class WdzbMapActivity extends BaiduGPSActivity implements View.OnClickListener{

	private Activity								thisActivity		  = this;
	private MapView									mMapView			  = null;
	private BaiduMap								mBaiduMap			  = null;
	private RoutePlanSearch							mRoutePlanSearch 	  = null;
	/**
	 * Target coordinates come from the Latitude and Longitude extras, and onCreate closes the
	 * screen when either is exactly 0. For example, "0"/"106.7" is rejected while "26.5"/"106.7"
	 * passes.
	 */
	private double									extLatitude;
	private double									extLongitude;
	private String									extPoiName			  = null;
	private String									extPoiType			  = null;
	private MyProgressBarUtil						progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumapactivity);
		
		findViewById(R.id.bt_baidumap_back).setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.mv_baidumap_MapView);
		mBaiduMap = mMapView.getMap();
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//普通地图
		
		try{
			// Missing extras, a missing coordinate or non-numeric text such as "abc" all throw
			// here. Each ends in the catch, which shows a toast and finishes the activity.
			Bundle mbundle  = getIntent().getExtras(); 
			String strLatitude = mbundle.getString("Latitude"); 
			String strLongitude = mbundle.getString("Longitude"); 
			extLatitude = Double.valueOf(strLatitude);
			extLongitude = Double.valueOf(strLongitude);
			extPoiName = mbundle.getString("PoiName");
			extPoiType = mbundle.getString("PoiType");
			if(extLatitude == 0 || extLongitude ==0)
			{
				ToastUtil.showShortToast(thisActivity, "经纬度有误！");
				thisActivity.finish();
				return;
			}
			
			// These defaults keep the string calls in initPoiPoint off null: a missing name
			// becomes an empty label and a missing type becomes "other".
			if(extPoiName==null )
				extPoiName = "";
			if(extPoiType==null)
				extPoiType = "other";
			
		}
		catch(Exception e){
			ToastUtil.showShortToast(thisActivity, "打开地图异常！");
			thisActivity.finish();
			return;
		}
		// The dialog covers the wait for the first location and is dismissed in myReceiveLocation.
		progressDialog = new MyProgressBarUtil(thisActivity);
		progressDialog.showCustomProgessDialog("", "", true);
    }


	@Override
	public void onClick(View v) {
		switch(v.getId())
			{
			case R.id.bt_baidumap_back:
				thisActivity.finish();
			break;
			}
	}
	@Override
	public void myReceiveLocation() {
		if(progressDialog==null)
			progressDialog = new MyProgressBarUtil(thisActivity);
		progressDialog.dismissCustomProgessBarDialog();
		mMapView.setVisibility(View.VISIBLE);
		// The search object is created once and then reused, but each call still adds the markers
		// again and starts a new route search. Each init method catches its own exceptions, so a
		// failure in one does not stop the next.
		if (mRoutePlanSearch == null) {
			mRoutePlanSearch = RoutePlanSearch.newInstance();
			mRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
		}
		
		initMyPoint();
		initPoiPoint();
		initFirstLine();
	}

	private void initMyPoint()
	{
		try{
			// The location marker is drawn at the current location, and the camera centres on
			// LOCATION_GEOPOINT at zoom 16.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(88f).direction(1)
					.latitude(LOCATION_GEOPOINT.latitude)
					.longitude(LOCATION_GEOPOINT.longitude)
					.accuracy(88f)
					.build();
			mBaiduMap.setMyLocationEnabled(true);
			mBaiduMap.setTrafficEnabled(true);
			mBaiduMap.setMyLocationData(locData);
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(LOCATION_GEOPOINT, 16f);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
		}
		catch(Exception e){
			ToastUtil.showShortToast(thisActivity, "绘制当前点失败！");
		}
	}
	
	private void initPoiPoint()
	{
		try{
			// 按POI类型选择标记图标
			LatLng llB = new LatLng(extLatitude, extLongitude);
			OverlayOptions ooB = null;
			// The icon follows the first substring found in extPoiType, in the order checked, so
			// "加油站洗车场" gets icon_1 and the default "other" gets the generic marker. With an empty
			// name, ooB stays null.
			if (extPoiName.length() > 0) {
				if (extPoiType.indexOf("加油站") >= 0) {
					ooB = new MarkerOptions().position(llB).icon(BitmapDescriptorFactory
							.fromResource(R.drawable.baidu_map_mark_icon_1));
				}else if (extPoiType.indexOf("洗车场") >= 0) {
					ooB = new MarkerOptions().position(llB).icon(BitmapDescriptorFactory
							.fromResource(R.drawable.baidu_map_mark_icon_2));
				}else if (extPoiType.indexOf("停车场") >= 0) {
					ooB = new MarkerOptions().position(llB).icon(BitmapDescriptorFactory
							.fromResource(R.drawable.baidu_map_mark_icon_3));
				}else if (extPoiType.indexOf("加油站") < 0 &&extPoiType.indexOf("洗车场") < 0 &&extPoiType.indexOf("停车场") < 0) {
					ooB = new MarkerOptions().position(llB).icon(BitmapDescriptorFactory
							.fromResource(R.drawable.baidu_icon_gcoding));
				}
			}
			mBaiduMap.addOverlay(ooB);
			Button button = new Button(thisActivity);
			button.setBackgroundResource(R.color.transparent);
			button.setTextColor(Color.RED);
			button.setText(extPoiName);
			// A transparent button with red text serves as the label and is anchored at the target
			// with a y offset of 50.
			InfoWindow mInfoWindow = new InfoWindow(button, llB, 50); 
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		catch(Exception e){
			ToastUtil.showShortToast(thisActivity, "绘制Poi点失败！");
		}
	}
	
	private void initFirstLine()
	{
		try{
			// The route arrives later in routePlanResultListener rather than as a return value.
			PlanNode stNode = PlanNode.withLocation(LOCATION_GEOPOINT);
			PlanNode enNode = PlanNode.withLocation(new LatLng(extLatitude, extLongitude));
			mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
			.from(stNode)
			.to(enNode));
			}
		catch(Exception e){
			ToastUtil.showShortToast(thisActivity, "设置路线出错!");
		}
	}


	OnGetRoutePlanResultListener routePlanResultListener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
		}
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) 
		{
			// A null or failed result first gets the generic not-found toast. An ambiguous address
			// then adds a second, more specific toast, and other error codes get only the first.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtil.showShortToast(thisActivity, "抱歉，未找到结果");
			}
			if (result == null)
				return;
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				ToastUtil.showShortToast(thisActivity, "起终点或途经点地址有岐义");
			}
			else if (result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				// Only the first route line is drawn, and zoomToSpan refits the camera to that
				// route, replacing the zoom-16 view set by initMyPoint.
				DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap); 
				overlay.setData(drivingRouteLine);
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
	};
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// The search object exists only after the first location callback, hence the null check.
		if (mRoutePlanSearch != null)
			mRoutePlanSearch.destroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
}

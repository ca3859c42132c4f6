/*
 * Draws a driving route on the map as a single straight polyline from the route's start to its
 * end, and can animate the camera to fit those points. setData has to run before addToMap or
 * zoomToSpan, since both read the points list it fills.
 */
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 驾车路线图层：把一条驾车路线画到地图上
 */
public class DrivingRouteOverlay {

	private BaiduMap mBaiduMap;
	private List<LatLng> points = new ArrayList<LatLng>();

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/**
	 * 设置路线数据：起点到终点
	 */
	public void setData(DrivingRouteLine line) {
		// Clearing first makes repeated setData calls replace the previous route instead of
		// extending it.
		points.clear();
		points.add(line.getStarting().getLocation());
		points.add(line.getTerminal().getLocation());
	}

	/**
	 * 将路线添加到地图上
	 */
	public void addToMap() {
		mBaiduMap.addOverlay(new PolylineOptions().points(points));
	}

	/**
	 * 缩放地图，使整条路线在视野内
	 */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}
}

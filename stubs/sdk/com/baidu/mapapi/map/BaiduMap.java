/*
 * Stand-in for Baidu's map controller (no served package; the map is an online renderer that
 * can't be had here). It draws nothing: it keeps what the app puts on the map ("my location"
 * data, the traffic layer flag, the map status, the overlays) for a reader to see, and shows an
 * info window's view in its MapView. Map type and the "my location" switch only affect drawing.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.view.Gravity;
import android.widget.FrameLayout;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private MapView mapView;
	private boolean trafficEnabled;
	private MyLocationData locationData;
	private MapStatus mapStatus = new MapStatus(null, 12f, null);
	private List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private InfoWindow infoWindow;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int mapType) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setTrafficEnabled(boolean enabled) {
		this.trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void addOverlay(OverlayOptions options) {
		if (options != null) {
			overlays.add(options);
		}
	}

	/** 地图上的覆盖物（替身自有：地图不绘制，由此读出） */
	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	public void showInfoWindow(InfoWindow window) {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
		}
		infoWindow = window;
		mapView.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}

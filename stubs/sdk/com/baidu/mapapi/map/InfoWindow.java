/*
 * Stand-in for Baidu's map SDK info window (no served package): a view shown over a point (the
 * stand-in map has no projection: BaiduMap shows the view in the middle of its MapView).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}

/*
 * Stand-in for Baidu's search SDK place record (no served package).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String phoneNum;
	public LatLng location;
}

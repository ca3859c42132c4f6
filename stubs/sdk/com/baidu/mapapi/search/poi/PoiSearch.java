/*
 * Stand-in for Baidu's POI search (no served package). Only the factory the app calls so far.
 */
package com.baidu.mapapi.search.poi;

public class PoiSearch {

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}
}

/*
 * Converts between latitude/longitude and normalized Mercator coordinates in the range 0 to 1,
 * where x grows eastward and y grows southward. It also computes great-circle distances in meters
 * with the haversine formula and turns a meter radius into a horizontal pixel span at a zoom level
 * via Vo_PX.
 */
package com.elromex.platoMap.util;

import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Tile;

public class GisUitl {

	/***
	 * 墨卡托y转换为纬度
	 * 
	 * @param mercY
	 * @return
	 */
	public static double merc2lat(double mercY) {
		// Inverse of lat2merc. For example, mercY 0.5 gives e3 = 1 and latitude 0, while smaller
		// mercY values give positive (northern) latitudes.
		double e3 = Math.exp(2 * (mercY - 0.5) * 2 * Math.PI);
		double transformLat = -180 * 1.0 * Math.asin((e3 - 1) / (1 + e3)) / Math.PI;
		return transformLat;
	}

	public static double lat2merc(double lat) {
		double my1 = Math.sin(-lat * Math.PI / 180);
		// The latitude is negated so that y increases southward. For example, lat 0 gives my1 = 0
		// and mercY 0.5.
		double mercY = 0.5 + 0.5 * Math.log((1 + my1) / (1 - my1)) / (2 * Math.PI);
		return mercY;
	}

	public static double merc2lon(double mercX) {
		// Example: mercX 0.5 gives longitude 0, and mercX 0 gives -180.
		return mercX * 360D - 180D;
	}

	public static double lon2merc(double lon) {
		return (180d + lon) / 360d;
	}

	public static double getTileCount(int zoom) {
		return Math.pow(2, zoom);
	}

	/**
	 * Haversine on a sphere of radius 6378.137 km. The result is converted from kilometers to
	 * meters before returning.
	 */
	public static double distance(double lng1, double lat1, double lng2, double lat2) {

		double EARTH_RADIUS = 6378.137;

		double radLat1 = lat1 * Math.PI / 180.0;

		double radLat2 = lat2 * Math.PI / 180.0;

		double a = radLat1 - radLat2;

		double b = lng1 * Math.PI / 180.0 - lng2 * Math.PI / 180.0;

		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)

		+ Math.cos(radLat1) * Math.cos(radLat2)

		* Math.pow(Math.sin(b / 2), 2)));

		s = s * EARTH_RADIUS;

		s = s * 1000;

		return s;

	}

	/**
	 * 获取与给定经度相距给定距离的经度
	 * 
	 * @param distance
	 *            米值距离
	 * @param lat1
	 * @param lng
	 * @param lat2
	 * @return 经度
	 */
	public static double getLonFromDistance(double distance, double lat1, double lng, double lat2) {
		double EARTH_RADIUS = 6378.137;
		// The meter distance is turned into a central angle in radians by dividing by the radius
		// in km and by 1000.
		double LAG = distance / EARTH_RADIUS / 1000;

		double radLat1 = lat1 * Math.PI / 180.0;

		double radLat2 = lat2 * Math.PI / 180.0;

		double a = radLat1 - radLat2;

		// Solves the haversine formula for the longitude difference, given the total angle and the
		// two latitudes.
		double c = 2 * Math.asin(Math.sqrt((Math.pow(Math.sin(LAG / 2), 2) - Math.pow(Math.sin(a / 2), 2))
				/ Math.cos(radLat1) / Math.cos(radLat2)));

		// The result is east of lng, since c is added and never negative.
		double d = (lng * Math.PI / 180 + c) * 180 / Math.PI;
		return d;

	}

	/**
	 * 距离换算为px
	 * 
	 * @param sPoint
	 *            中心点
	 * @param R
	 *            米值距离
	 * @param Level
	 *            等级
	 * @return 等级为Level时距离像素值
	 */
	public static int r2PX(GeoPoint sPoint, int R, int Level) {
		GeoPoint aimPoint = sPoint.getLonFromDistance(R);
		Vo_PX sPX = new Vo_PX(sPoint, Vo_Tile.TILE_SIZE, Level);
		Vo_PX aimPX = new Vo_PX(aimPoint, Vo_Tile.TILE_SIZE, Level);
		// Only the x difference is used, so the pixel count reflects an east-west span at the
		// given zoom.
		return Math.abs(aimPX.x - sPX.x);
	}
}

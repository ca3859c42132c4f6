/*
 * Stores a geographic point as longitude and latitude, built from raw values, a projected Vo_Merc,
 * a tile pixel position or a WKT POINT string. Conversion between projection and degrees, and the
 * distance math, are delegated to GisUitl.
 */
package com.elromex.platoMap.vo;

import com.elromex.platoMap.iface.IWKTable;
import com.elromex.platoMap.util.GisUitl;

/**
 * <b>地理坐标点</b>
 * <p>
 * 
 */
public class GeoPoint implements IWKTable {
	private static final String POINT_S_S = "POINT(%s %s)";
	// -180 - 180,-85 - 85
	public static GeoPoint zeroGeoPoint = new GeoPoint(85, -180);
	private double longitude = 0, latitude = 0;

	public GeoPoint() {
	}

	public GeoPoint(double latitude, double longitude) {
		setCoordinate(latitude, longitude);
	}

	public GeoPoint(Vo_Merc merc) {
		this.latitude = GisUitl.merc2lat(merc.getY());
		this.longitude = GisUitl.merc2lon(merc.getX());
	}

	public GeoPoint(Vo_PX px, Vo_Size tileSize, int z) {
		setCoordinate(px, tileSize, z);
	}

	public GeoPoint(String wkt) {
		fromWKT(wkt);
	}

	public void setCoordinate(double latitude, double longitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public void setCoordinate(Vo_PX px, Vo_Size tileSize, int z) {
		Vo_Merc vo_Merc = new Vo_Merc(px, tileSize, z);
		this.latitude = GisUitl.merc2lat(vo_Merc.getY());
		this.longitude = GisUitl.merc2lon(vo_Merc.getX());
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public boolean isValue() {
		boolean ok = longitude <= 180 && longitude >= -180;
		ok = ok && latitude <= 85 && latitude >= -85;
		return ok;
	}

	public double distance(GeoPoint aimGeoPoint) {
		return GisUitl.distance(longitude, latitude, aimGeoPoint.longitude,
				aimGeoPoint.latitude);
	}

	/**
	 * Keeps this latitude and takes only the new longitude from GisUitl, which receives this
	 * latitude as both its second and fourth arguments.
	 */
	public GeoPoint getLonFromDistance(double distance) {
		double lng = GisUitl.getLonFromDistance(distance, latitude, longitude,
				latitude);
		return new GeoPoint(latitude, lng);
	}

	@Override
	public String toString() {
		return String.format("lng:%.4f,lat:%.4f", longitude, latitude);
	}

	@Override
	public void fromWKT(String wkt) {
		// Input not starting with POINT leaves the point unchanged. Example: POINT (30.5 60.1)
		// loses its prefix and closing bracket, the space becomes a comma, and the split gives
		// longitude 30.5, latitude 60.1.
		if (wkt != null && wkt.startsWith("POINT")) {
			String tmp = wkt, wkt_h1 = "POINT (", wkt_h2 = "POINT(";
			if (tmp.contains(wkt_h1)) {
				tmp = tmp.replace(wkt_h1, "");
			} else if (tmp.contains(wkt_h2)) {
				tmp = tmp.replace(wkt_h2, "");
			}
			String[] data = tmp.replace(")", "").replace(" ", ",").split(",");
			this.longitude = Double.parseDouble(data[0]);
			this.latitude = Double.parseDouble(data[1]);
		}
	}

	@Override
	public String toWKT() {
		// Writes longitude first, the order fromWKT reads, with full precision through %s, unlike
		// toString, which rounds to four decimals.
		return String.format(POINT_S_S, longitude, latitude);
	}
}

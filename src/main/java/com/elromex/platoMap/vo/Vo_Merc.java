/*
 * Holds a projected point whose x and y come from raw values, from a GeoPoint through GisUitl, or
 * from a pixel position scaled by tile size and zoom.
 */
package com.elromex.platoMap.vo;

import android.graphics.Point;

import com.elromex.platoMap.util.GisUitl;

/**
 * <b>投影坐标点</b>
 * <p>
 * 
 */
public class Vo_Merc {
	private double x = 0, y = 0;

	public Vo_Merc(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vo_Merc(Point px, Vo_Size tileSize, int z) {
		setByPX(px, tileSize, z);
	}

	public Vo_Merc(GeoPoint geoPoint) {
		this.x = GisUitl.lon2merc(geoPoint.getLongitude());
		this.y = GisUitl.lat2merc(geoPoint.getLatitude());
	}

	public void setByPX(Point px, Vo_Size tileSize, int z) {
		// Pixel 512 with tile width 256 at zoom 1 gives 512/256/2 = 1.0.
		this.x = (px.x / ((double) tileSize.getWidth())) / Math.pow(2, z);
		this.y = (px.y / ((double) tileSize.getHeight())) / Math.pow(2, z);
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
}

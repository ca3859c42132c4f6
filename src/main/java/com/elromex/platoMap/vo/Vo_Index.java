/*
 * Identifies a map tile by column x, row y and zoom z, and converts between tile and pixel
 * positions for a given tile size. Equality and hashing use all three fields; toString caches an
 * "x,y,z" string that each setter clears so it is rebuilt on the next call.
 */
package com.elromex.platoMap.vo;

import android.graphics.Point;

import com.elromex.platoMap.util.GisUitl;

/**
 * <b>瓦片下标模型</b>
 * <p>
 * 
 */
public class Vo_Index {
	private static final String toStringTemplate = "%s,%s,%s";
	private int x, y, z;
	private String uuStringBuffer = null;

	public Vo_Index() {
	}

	public Vo_Index(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vo_Index(Point px, Vo_Size tileSize, int z) {
		setByPx(px, tileSize, z);
	}

	private void setByPx(Point px, Vo_Size tileSize, int z) {
		// Truncates toward zero: pixel 600 with tile width 256 gives column 2.
		this.x = (int) (px.x / tileSize.getWidth());
		this.y = (int) (px.y / tileSize.getHeight());
		this.z = z;
	}

	private Vo_PX toPx(Vo_Size tileSize, int z) {
		return new Vo_PX(x * tileSize.getWidth(), y * tileSize.getHeight(), z);
	}

	/**
	 * Tile (2,3) with 256-pixel tiles gives corners (512,768) and (768,1024); both corners carry
	 * this index's zoom.
	 */
	public Vo_Polygon getBBox(Vo_Size tileSize) {
		Vo_PX pointLT = toPx(tileSize, z);
		Vo_PX pointBR = new Vo_PX(pointLT.x + tileSize.getWidth(), pointLT.y
				+ tileSize.getHeight(), z);
		return new Vo_Polygon(pointLT, pointBR);
	}

	public boolean isValue() {
		double count = GisUitl.getTileCount(z);
		// Columns and rows must lie from 0 up to, but not including, GisUitl's tile count for this
		// zoom.
		return x >= 0 && y >= 0 && z >= 0 && x < count && y < count;
	}

	public String refreshUUStr() {
		return String.format(toStringTemplate, x, y, z);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vo_Index))
			return false;
		Vo_Index index = (Vo_Index) o;
		return this.x == index.x && this.y == index.y && this.z == index.z;
	}

	@Override
	public int hashCode() {
		// Example: (1,2,3) hashes to 31*33+3 = 1026.
		return 31 * (31 * x + y) + z;
	}

	@Override
	public String toString() {
		if (uuStringBuffer == null)
			uuStringBuffer = refreshUUStr();
		return uuStringBuffer;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
		uuStringBuffer = null;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
		uuStringBuffer = null;
	}

	public int getZ() {
		return z;
	}

	public void setZ(int z) {
		this.z = z;
		uuStringBuffer = null;
	}
}

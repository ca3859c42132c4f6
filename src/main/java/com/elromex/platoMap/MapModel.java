/*
 * Holds the map's view state: the center pixel, the zoom kept inside [minZ, maxZ], the map type
 * and the visible size in pixels. getPx4LT derives the top-left pixel from the center and size.
 */
package com.elromex.platoMap;

import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Size;

public class MapModel {
	/**
	 * A single mutable object; getMidPX returns this same instance, so holders see later setMidPX
	 * changes.
	 */
	private Vo_PX midPX = null;
	private int Z = 0;
	private int minZ = 0;
	private int maxZ = 0;

	private Vo_Size visibleSize = null;

	public MapModel(Vo_Size visibleSize, int minZ, int maxZ) {
		this.visibleSize = visibleSize;
		midPX = new Vo_PX(0, 0, 0);

		this.minZ = minZ;
		this.maxZ = maxZ;
	}

	public Vo_Size getVisibleSize() {
		return visibleSize;
	}

	public Vo_PX getMidPX() {
		return midPX;
	}

	void setMidPX(int px_x, int px_y) {
		midPX.set(px_x, px_y);
	}

	public int getZ() {
		return Z;
	}

	public void setZ(int z) {
		// Example: with bounds 3..18, a request of 1 stores 3.
		if(z<this.minZ){
			Z = this.minZ;
		}else if(z>this.maxZ){
			Z = this.maxZ;
		}else{
			Z = z;
		}
	}

	/**
	 * Defaults to 1, which MapView registers for TileLoader_Main.
	 */
	private int mapType = 1;

	public int getMapType(){
		return mapType;
	}

	public void setMapType(int mapType){
		this.mapType = mapType;
	}

	public Vo_PX getPx4LT() {
		// Example: center (1000,800) with size 480 by 720 gives (760,440); an odd width of 481
		// halves to 240.
		return new Vo_PX(midPX.x - visibleSize.getWidth() / 2, midPX.y - visibleSize.getHeight() / 2, midPX.z);
	}

	public int getMinZ() {
		return minZ;
	}

	public int getMaxZ() {
		return maxZ;
	}

	/**
	 * Changing a bound does not re-clamp the current Z.
	 */
	public void setMinZ(int minZ) {
		this.minZ = minZ;
	}

	public void setMaxZ(int maxZ) {
		this.maxZ = maxZ;
	}
}

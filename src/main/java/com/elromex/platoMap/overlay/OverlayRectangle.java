/*
 * A rectangle overlay spanning two geographic corners, stored as Mercator coordinates and laid out
 * again in screen pixels by refresh.
 */
package com.elromex.platoMap.overlay;

import android.graphics.Point;

import com.elromex.platoMap.MapModel;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.Vo_Merc;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Tile;
import com.elromex.platoMap.vo.Vo_Visible;

public class OverlayRectangle extends OverlayItem {
	private Vo_Merc BRCoor = null;

	/**
	 * @param LTCoor 左上角坐标
	 * @param BRCoor 右下角坐标
	 */
	OverlayRectangle(String uuid, Vo_Visible visible, GeoPoint LTCoor, GeoPoint BRCoor, 
			MapModel mapModel) {
		super(uuid, visible, mapModel, LTCoor, new Point(0, 0));
		this.BRCoor = new Vo_Merc(BRCoor);
		this.refresh();
	}
	
	public void setPosition(GeoPoint LTCoor, GeoPoint BRCoor) {
		this.mercCoor = new Vo_Merc(LTCoor);
		this.BRCoor = new Vo_Merc(BRCoor);
		this.refresh();
	}
	
	protected void setPosition(Vo_Merc LTCoor, Vo_Merc BRCoor) {
		// The top-left comes from the mercCoor field, and both corners become world pixels at the
		// current zoom.
		Vo_PX px_lt = new Vo_PX(this.mercCoor, Vo_Tile.TILE_SIZE, this.mapModel.getZ());
		Vo_PX px_br = new Vo_PX(BRCoor, Vo_Tile.TILE_SIZE, this.mapModel.getZ());
		Vo_PX px_sLT = this.mapModel.getPx4LT();
		this.setPosition(px_lt.x - px_sLT.x, px_lt.y - px_sLT.y);
		// Example: corners at pixels (1200, 800) and (1500, 1000) with the screen top-left at
		// (1000, 700) give position (200, 100) and size 300 by 200; the bottom-right corner must
		// lie right of and below the top-left for a positive size.
		this.setSize(px_br.x - px_lt.x, px_br.y - px_lt.y);
	}
	
	public void refresh() {
		this.setPosition(this.mercCoor, this.BRCoor);
	}
}

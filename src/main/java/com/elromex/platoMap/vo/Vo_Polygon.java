/*
 * Rectangle described by its top-left and bottom-right pixel corners, as Vo_Index.getBBox builds
 * for one tile; the constructor keeps the given Vo_PX references without copying them or checking
 * their order.
 */
package com.elromex.platoMap.vo;

import com.elromex.platoMap.iface.IWKTable;

/**
 * <b>多边形</b>
 * <p>
 * 
 */
public class Vo_Polygon implements IWKTable {
	private Vo_PX px4LT = null, px4BR = null;

	public Vo_Polygon(String wkt) {
	}

	public Vo_Polygon(Vo_PX px4LT, Vo_PX px4BR) {
		this.px4LT = px4LT;
		this.px4BR = px4BR;
	}

	public Vo_PX getPx4LT() {
		return px4LT;
	}

	public void setPx4LT(Vo_PX px4lt) {
		px4LT = px4lt;
	}

	public Vo_PX getPx4BR() {
		return px4BR;
	}

	public void setPx4BR(Vo_PX px4br) {
		px4BR = px4br;
	}

	@Override
	public String toWKT() {
		return null;
	}

	@Override
	public void fromWKT(String wkt) {

	}
}

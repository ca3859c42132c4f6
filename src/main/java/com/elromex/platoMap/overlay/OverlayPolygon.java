/*
 * Draws a polygon whose corners are geographic points, kept aligned with the map. Each point
 * becomes a world pixel at the map's current zoom and is shifted by the screen's top-left pixel,
 * so the entity sits at 0,0 and its vertices are screen-relative. refresh repeats this from the
 * stored points, and items compare equal by uuid.
 */
package com.elromex.platoMap.overlay;

import com.elromex.platoMap.MapModel;
import com.elromex.platoMap.iface.IOverlayEnty;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.IDestroy;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Tile;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.primitive.Polygon;

public class OverlayPolygon extends Polygon implements IOverlayEnty, IDestroy {
	private GeoPoint[] points = null;
	private String uuid = null;
	private MapModel mapModel = null;

	OverlayPolygon(String uuid, MapModel mapModel, GeoPoint[] points, float pLineWidth) {
		// Vertices are computed from the arguments before the fields are set, since the superclass
		// constructor needs them.
		super(0, 0, geos2Vertices(mapModel.getZ(), points, mapModel.getPx4LT()), pLineWidth);
		this.uuid = uuid;
		this.mapModel = mapModel;
		this.points = points;
	}
	
	public void setPosition(GeoPoint[] points) {
		this.points = points;
		Vo_PX nowScreenLT = this.mapModel.getPx4LT();
		float[] vertices = geos2Vertices(this.mapModel.getZ(), points, nowScreenLT);
		super.setPosition(0, 0, vertices);
	}
	private static float[] geos2Vertices(int z, GeoPoint[] points, Vo_PX nowScreenLT) {
		// Vertices are interleaved x,y pairs, so n points give 2n floats.
		float[] vertices = new float[points.length*2];
		int i = 0;
		for (GeoPoint aimGeoPoint : points) {
			Vo_PX px = getPxFromGeo(z, aimGeoPoint);
			// Example: a point at pixel (1000, 500) with the screen top-left at (900, 400) gives
			// vertex (100, 100).
			vertices[i++] = px.x - nowScreenLT.x;
			vertices[i++] = px.y - nowScreenLT.y;
		}
		return vertices;
	}
	private static Vo_PX getPxFromGeo(int z, GeoPoint aimGeoPoint) {
		Vo_PX px = new Vo_PX(aimGeoPoint, Vo_Tile.TILE_SIZE, z);
		return px;
	}
	
	public void destroy(Engine engine) {
		engine.getScene().detachChild(this);
	}
	
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o == null || !(o instanceof OverlayPolygon))
			flag = false;
		else {
			OverlayPolygon aimItem = (OverlayPolygon) o;
			if (aimItem.getUuid().compareTo(this.getUuid()) == 0) {
				flag = true;
			}
		}
		return flag;
	}

	public void refresh() {
		// Recomputes vertices from the current zoom and top-left, so it has to run after the map
		// moves for the polygon to follow.
		this.setPosition(this.points);
	}

	public boolean isFollowMap() {
		return true;
	}

	public String getUuid() {
		return uuid;
	}
}

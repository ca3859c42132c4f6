package com.elromex.platoMap.iface;

import com.elromex.platoMap.MapController;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Polygon;
import com.elromex.platoMap.vo.Vo_Tile;

public abstract class IOnZoomLevelChange {


	
	
	/**
	 * computes the scale of the new zoom level and passes it on
	 * 
	 * @param mapController
	 * @param z
	 * @param lastZoomLevel
	 * @param newZoomLevel
	 */
	public boolean onZoomLevelChange(final MapController mapController, final int z, int lastZoomLevel, int newZoomLevel) throws Exception{
		
		// The scale is computed for the new zoom level, not the previous one.
		double meter = getScale(mapController, newZoomLevel);
		return onZoomLevelChange(mapController, lastZoomLevel, newZoomLevel, meter);
	}

	/**
	 * Metres per pixel at zoom z around the map center. The tile containing the center is measured
	 * corner to corner in pixels and on the ground, and the ground distance is divided by the
	 * pixel distance. A 1000 m diagonal over 500 px gives 2.0.
	 */
	public static double getScale(final MapController mapController, int z) throws Exception {
		Vo_Index vo_Index = new Vo_Index(new Vo_PX(mapController.getCenter(), Vo_Tile.TILE_SIZE, z), Vo_Tile.TILE_SIZE, z);
		Vo_Polygon polygon = vo_Index.getBBox(Vo_Tile.TILE_SIZE);
		
		GeoPoint lt = new GeoPoint(polygon.getPx4LT(), Vo_Tile.TILE_SIZE, z);
		GeoPoint br = new GeoPoint(polygon.getPx4BR(), Vo_Tile.TILE_SIZE, z);
		
		double pxD = polygon.getPx4LT().distance(polygon.getPx4BR());
		double geoD = lt.distance(br);
		
		double meter = geoD / pxD;
		return meter;
	}


	/**
	 * 
	 * @param mapController
	 * @param lastZoomLevel
	 * @param newZoomLevel
	 * @param scale - meter/1px
	 * @return
	 */
	public abstract boolean onZoomLevelChange(MapController mapController, int lastZoomLevel, int newZoomLevel, double scale);
	
}

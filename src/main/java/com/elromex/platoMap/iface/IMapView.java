/*
 * Contract for a map view that exposes its controller and its current integer zoom level.
 */
package com.elromex.platoMap.iface;

import com.elromex.platoMap.MapController;

public interface IMapView {

	public MapController getController();
	
	public int getZoomLevel();
	
}

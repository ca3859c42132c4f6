/*
 * Listener that is handed the controller and the new center point when the map center changes.
 */
package com.elromex.platoMap.iface;

import com.elromex.platoMap.MapController;
import com.elromex.platoMap.vo.GeoPoint;

public interface IOnCenterChange {

	public void onCenterChange(MapController mapController, GeoPoint center);
}

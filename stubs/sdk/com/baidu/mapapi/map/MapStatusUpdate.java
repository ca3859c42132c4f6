/*
 * Stand-in for Baidu's map SDK status change (no served package): a new centre and zoom, or a
 * box to bring into view (centred on it, zoom kept).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

	private LatLng target;
	private float zoom;
	private LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	MapStatus applyTo(MapStatus status) {
		if (bounds != null) {
			return new MapStatus(bounds.getCenter(), status.zoom, bounds);
		}
		return new MapStatus(target, zoom, null);
	}
}

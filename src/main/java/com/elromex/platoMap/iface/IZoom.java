/*
 * Contract for changing the zoom level, with or without animation; implementations may throw.
 */
package com.elromex.platoMap.iface;

public interface IZoom {
    public int setZoom(int zoomLevel,boolean isAnimate)throws Exception;
}

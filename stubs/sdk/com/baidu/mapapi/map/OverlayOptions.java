/*
 * Stand-in for Baidu's map SDK overlay description (no served package): what is put on a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

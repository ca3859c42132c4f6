/*
 * Stand-in for Baidu's map controller (no served package). Only the type so far.
 */
package com.baidu.mapapi.map;

public class BaiduMap {
}

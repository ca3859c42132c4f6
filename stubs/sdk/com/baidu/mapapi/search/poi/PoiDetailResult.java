/*
 * Stand-in for Baidu's search SDK place-detail result (no served package). The app asks for no
 * details, so none is ever delivered.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

/*
 * Stand-in for Baidu's route search SDK driving result (no served package).
 */
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

	List<DrivingRouteLine> lines;

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}

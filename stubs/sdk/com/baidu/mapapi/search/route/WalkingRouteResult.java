/*
 * Stand-in for Baidu's route search SDK walking result (no served package; the app asks for none).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}

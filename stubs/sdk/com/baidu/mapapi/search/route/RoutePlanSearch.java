/*
 * Stand-in for Baidu's route search (no served package; Baidu's route planning is an online
 * service with a road network that can't be had here). A driving search answers, on the main
 * thread after the call, one route straight from the start to the end node, its length from
 * DistanceUtil.
 */
package com.baidu.mapapi.search.route;

import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

public class RoutePlanSearch {

	private OnGetRoutePlanResultListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** 释放：之后不再把结果交给监听者 */
	public void destroy() {
		listener = null;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		int distance = (int) DistanceUtil.getDistance(option.from.location, option.to.location);
		result.lines = Collections.singletonList(new DrivingRouteLine(new RouteNode(option.from.location),
				new RouteNode(option.to.location), distance));
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}
}

/*
 * Stand-in for Baidu's route search SDK driving route (no served package): from the starting
 * node to the terminal one, with its length in metres.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

public class DrivingRouteLine {

	private RouteNode starting;
	private RouteNode terminal;
	private int distance;

	DrivingRouteLine(RouteNode starting, RouteNode terminal, int distance) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}
}

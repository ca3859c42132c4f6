/*
 * Stand-in for Baidu's route search SDK driving request (no served package).
 */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

	PlanNode from;
	PlanNode to;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}

/*
 * Stand-in for Baidu's route planning service (com.baidu.mapapi.search.route): one driving route.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine extends RouteLine {

	DrivingRouteLine(RouteNode starting, RouteNode terminal, List<LatLng> points, int distance, int duration) {
		super(starting, terminal, points, distance, duration);
	}
}

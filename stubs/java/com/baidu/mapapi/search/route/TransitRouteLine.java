/*
 * Stand-in for Baidu's route planning service (com.baidu.mapapi.search.route): one public transport
 * route.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class TransitRouteLine extends RouteLine {

	TransitRouteLine(RouteNode starting, RouteNode terminal, List<LatLng> points, int distance, int duration) {
		super(starting, terminal, points, distance, duration);
	}
}

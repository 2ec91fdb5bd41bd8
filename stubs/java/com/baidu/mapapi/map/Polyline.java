/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): a line through points of the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
	List<LatLng> points;
	int color;
	int width;

	public List<LatLng> getPoints() {
		return points;
	}
}

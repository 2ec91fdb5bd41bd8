/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): a picture pinned to a point of the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	float anchorX;
	float anchorY;
	float rotate;

	public LatLng getPosition() {
		return position;
	}
}

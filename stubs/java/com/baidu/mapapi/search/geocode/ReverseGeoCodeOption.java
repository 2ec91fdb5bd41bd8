/*
 * Stand-in for Baidu's geocoding service (com.baidu.mapapi.search.geocode): a point to find the
 * address of.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}

/*
 * Stand-in for Baidu's geocoding service (com.baidu.mapapi.search.geocode): receives geocoding
 * answers, on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

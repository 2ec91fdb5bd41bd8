/*
 * Stand-in for Baidu's map search services (com.baidu.mapapi.search.poi): asks for the details of
 * the place with a uid.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	String poiUid;

	public PoiDetailSearchOption poiUid(String poiUid) {
		this.poiUid = poiUid;
		return this;
	}
}

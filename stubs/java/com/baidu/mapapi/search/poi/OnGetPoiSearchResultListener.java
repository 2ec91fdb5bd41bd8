/*
 * Stand-in for Baidu's map search services (com.baidu.mapapi.search.poi): receives place search
 * answers, on the main thread.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}

/*
 * Stand-in for the place overlay that comes with Baidu's map SDK samples
 * (com.baidu.mapapi.overlayutil): one marker per place of a PoiResult; a click on one calls
 * onPoiClick with the place's index in the result.
 */
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {
	private PoiResult mPoiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult poiResult) {
		mPoiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return mPoiResult;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
			return options;
		}
		List<PoiInfo> pois = mPoiResult.getAllPoi();
		for (int i = 0; i < pois.size(); i++) {
			if (pois.get(i).location == null) {
				continue;
			}
			Bundle index = new Bundle();
			index.putInt("index", i);
			options.add(new MarkerOptions().position(pois.get(i).location).extraInfo(index));
		}
		return options;
	}

	/** Called with the index of the clicked place; true when the click is handled. */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		if (!owns(marker) || marker.getExtraInfo() == null) {
			return false;
		}
		return onPoiClick(marker.getExtraInfo().getInt("index"));
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}

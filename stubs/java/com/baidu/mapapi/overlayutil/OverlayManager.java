/*
 * Stand-in for the overlay helpers that come with Baidu's map SDK samples
 * (com.baidu.mapapi.overlayutil): a set of overlays, given by a subclass, that is added to and
 * removed from a map as one, answers the clicks on its markers and zooms the map to fit it.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private static final float MAX_SPAN_ZOOM = 18f;

	BaiduMap mBaiduMap;
	List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** The overlays to add to the map. */
	public abstract List<OverlayOptions> getOverlayOptions();

	public abstract boolean onPolylineClick(Polyline polyline);

	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	/** True when the marker is one of this set's. */
	boolean owns(Marker marker) {
		return mOverlayList.contains(marker);
	}

	/**
	 * Centres the map on the box around this set's markers and lines, at the nearest zoom that shows
	 * all of it on a phone-wide map (360 degrees at zoom 0, half as many a level up).
	 */
	public void zoomToSpan() {
		double north = -90, south = 90, east = -180, west = 180;
		boolean any = false;
		for (Overlay overlay : mOverlayList) {
			List<LatLng> points = new ArrayList<LatLng>();
			if (overlay instanceof Marker) {
				points.add(((Marker) overlay).getPosition());
			} else if (overlay instanceof Polyline) {
				points.addAll(((Polyline) overlay).getPoints());
			}
			for (LatLng p : points) {
				north = Math.max(north, p.latitude);
				south = Math.min(south, p.latitude);
				east = Math.max(east, p.longitude);
				west = Math.min(west, p.longitude);
				any = true;
			}
		}
		if (mBaiduMap == null || !any) {
			return;
		}
		double span = Math.max(north - south, east - west);
		float zoom = span <= 0 ? MAX_SPAN_ZOOM : (float) Math.min(MAX_SPAN_ZOOM, Math.floor(Math.log(360 / span) / Math.log(2)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((north + south) / 2, (east + west) / 2), zoom));
	}
}

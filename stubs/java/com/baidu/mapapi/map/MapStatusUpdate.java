/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): a change of the map status, made by
 * MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	private final LatLng mTarget;
	private final float mZoom;
	private final float mZoomBy;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
		mTarget = target;
		mZoom = zoom;
		mZoomBy = zoomBy;
	}

	MapStatus apply(MapStatus status) {
		LatLng target = mTarget != null ? mTarget : status.target;
		float zoom = (Float.isNaN(mZoom) ? status.zoom : mZoom) + mZoomBy;
		return new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
	}
}

/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): what a Polyline is made from.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> mPoints;
	private int mColor = 0xFF000000;
	private int mWidth = 5;

	public PolylineOptions points(List<LatLng> points) {
		mPoints = points;
		return this;
	}

	public PolylineOptions color(int color) {
		mColor = color;
		return this;
	}

	public PolylineOptions width(int width) {
		mWidth = width;
		return this;
	}

	@Override
	Overlay createOverlay() {
		if (mPoints == null || mPoints.size() < 2) {
			throw new IllegalArgumentException("a polyline needs at least two points");
		}
		Polyline polyline = new Polyline();
		polyline.points = new ArrayList<LatLng>(mPoints);
		polyline.color = mColor;
		polyline.width = mWidth;
		return polyline;
	}
}

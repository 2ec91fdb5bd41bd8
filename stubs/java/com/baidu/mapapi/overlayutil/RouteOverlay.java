/*
 * Part of the stand-in for the route overlays that come with Baidu's map SDK samples (not a class
 * of the samples): what the driving and transit overlays share, a start marker, an end marker and
 * the line between them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	private static final int LINE_COLOR = 0xCC3F51B5;
	private static final int LINE_WIDTH = 10;

	RouteLine mRouteLine;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/** The start marker's picture; null draws the map's plain pin. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end marker's picture; null draws the map's plain pin. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mRouteLine == null) {
			return options;
		}
		if (mRouteLine.getPoints() != null && mRouteLine.getPoints().size() > 1) {
			options.add(new PolylineOptions().points(mRouteLine.getPoints()).color(LINE_COLOR).width(LINE_WIDTH));
		}
		if (mRouteLine.getStarting() != null) {
			options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(getStartMarker()));
		}
		if (mRouteLine.getTerminal() != null) {
			options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(getTerminalMarker()));
		}
		return options;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}

/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.search.core): one planned route, its ends, the
 * points it passes, its length in metres and its time in seconds.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine {
	private RouteNode mStarting;
	private RouteNode mTerminal;
	private List<LatLng> mPoints;
	private int mDistance;
	private int mDuration;

	protected RouteLine(RouteNode starting, RouteNode terminal, List<LatLng> points, int distance, int duration) {
		mStarting = starting;
		mTerminal = terminal;
		mPoints = points;
		mDistance = distance;
		mDuration = duration;
	}

	public RouteNode getStarting() {
		return mStarting;
	}

	public RouteNode getTerminal() {
		return mTerminal;
	}

	public List<LatLng> getPoints() {
		return mPoints;
	}

	public int getDistance() {
		return mDistance;
	}

	public int getDuration() {
		return mDuration;
	}
}

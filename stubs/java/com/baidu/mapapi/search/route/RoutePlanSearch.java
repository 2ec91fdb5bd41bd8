/*
 * Stand-in for Baidu's route planning service (com.baidu.mapapi.search.route). A route goes
 * straight from its start to its end: its length is the great-circle distance and its time that
 * length at a fixed average speed (40 km/h driving, 20 km/h by public transport). A route with a
 * missing end is not found. Answers reach the listener set at the time they arrive, on the main
 * thread.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
	private static final double DRIVING_SPEED = 40 / 3.6;
	private static final double TRANSIT_SPEED = 20 / 3.6;

	private OnGetRoutePlanResultListener mListener;
	private boolean mDestroyed;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		if (planned(option.from, option.to)) {
			int distance = distance(option.from, option.to);
			result.routeLines = new ArrayList<DrivingRouteLine>();
			result.routeLines.add(new DrivingRouteLine(new RouteNode(option.from.location), new RouteNode(option.to.location),
					points(option.from, option.to), distance, (int) Math.round(distance / DRIVING_SPEED)));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		PlaceList.deliver(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		if (planned(option.from, option.to)) {
			int distance = distance(option.from, option.to);
			result.routeLines = new ArrayList<TransitRouteLine>();
			result.routeLines.add(new TransitRouteLine(new RouteNode(option.from.location), new RouteNode(option.to.location),
					points(option.from, option.to), distance, (int) Math.round(distance / TRANSIT_SPEED)));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		PlaceList.deliver(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mDestroyed = true;
	}

	private static boolean planned(PlanNode from, PlanNode to) {
		return from != null && to != null && from.location != null && to.location != null;
	}

	private static int distance(PlanNode from, PlanNode to) {
		return (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
	}

	private static List<LatLng> points(PlanNode from, PlanNode to) {
		return Arrays.asList(from.location, to.location);
	}
}

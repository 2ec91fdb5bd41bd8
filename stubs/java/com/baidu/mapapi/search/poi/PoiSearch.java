/*
 * Stand-in for Baidu's place search service (com.baidu.mapapi.search.poi). It searches the place
 * list of the stand-in (search.core.PlaceList): a keyword is found in a place's name or address;
 * a city search keeps the places of that city (or, when there are none there, answers with the
 * cities that have some), a nearby search those within the radius, nearest first. Answers reach the
 * listener set at the time they arrive, on the main thread.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PlaceList.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
	private OnGetPoiSearchResultListener mListener;
	private boolean mDestroyed;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<Place> found = new ArrayList<Place>();
		Map<String, CityInfo> elsewhere = new LinkedHashMap<String, CityInfo>();
		for (Place place : PlaceList.places()) {
			if (!PlaceList.matches(place, option.keyword)) {
				continue;
			}
			if (PlaceList.inCity(place, option.city)) {
				found.add(place);
			} else {
				CityInfo city = elsewhere.get(place.city);
				if (city == null) {
					city = new CityInfo();
					city.city = place.city;
					elsewhere.put(place.city, city);
				}
				city.num++;
			}
		}
		PoiResult result = page(found, option.pageNum, option.pageCapacity);
		if (found.isEmpty() && !elsewhere.isEmpty()) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
			result.suggestCityList = new ArrayList<CityInfo>(elsewhere.values());
		}
		deliver(result);
		return true;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		List<Place> found = new ArrayList<Place>();
		if (option.location != null) {
			for (Place place : PlaceList.byDistance(PlaceList.places(), option.location)) {
				if (DistanceUtil.getDistance(option.location, place.location) > option.radius) {
					break;
				}
				if (PlaceList.matches(place, option.keyword)) {
					found.add(place);
				}
			}
		}
		deliver(page(found, option.pageNum, option.pageCapacity));
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (Place place : PlaceList.places()) {
			if (place.uid.equals(option.poiUid)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.name = place.name;
				result.address = place.address;
				result.location = place.location;
			}
		}
		PlaceList.deliver(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetPoiDetailResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mDestroyed = true;
	}

	private static PoiResult page(List<Place> found, int pageNum, int pageCapacity) {
		PoiResult result = new PoiResult();
		int from = Math.max(0, pageNum) * Math.max(1, pageCapacity);
		if (from >= found.size()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		result.allPoi = new ArrayList<PoiInfo>();
		for (Place place : found.subList(from, Math.min(found.size(), from + Math.max(1, pageCapacity)))) {
			result.allPoi.add(place.toPoiInfo());
		}
		return result;
	}

	private void deliver(final PoiResult result) {
		PlaceList.deliver(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetPoiResult(result);
				}
			}
		});
	}
}

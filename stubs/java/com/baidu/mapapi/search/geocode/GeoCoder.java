/*
 * Stand-in for Baidu's geocoding service (com.baidu.mapapi.search.geocode), over the place list of
 * the stand-in (search.core.PlaceList). Forward: the place of the city named like the address (a
 * city name finds the city's centre), else the first whose name or address holds it. Reverse: the
 * address of the nearest place (within 50 km) and the places within 2 km, nearest first. Answers
 * reach the listener set at the time they arrive, on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PlaceList.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	private static final double ADDRESS_RANGE = 50000;
	private static final double POI_RANGE = 2000;

	private OnGetGeoCoderResultListener mListener;
	private boolean mDestroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		Place best = null;
		for (Place place : PlaceList.places()) {
			if (!PlaceList.inCity(place, option.city) || !PlaceList.matches(place, option.address)) {
				continue;
			}
			if (best == null || place.name.equals(option.address.trim())) {
				best = place;
			}
		}
		if (best == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.location = best.location;
			result.address = best.address;
		}
		PlaceList.deliver(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		List<Place> sorted = option.location == null ? new ArrayList<Place>()
				: PlaceList.byDistance(PlaceList.places(), option.location);
		if (sorted.isEmpty() || DistanceUtil.getDistance(option.location, sorted.get(0).location) > ADDRESS_RANGE) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			Place nearest = sorted.get(0);
			result.address = nearest.address;
			result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
			result.addressDetail.province = nearest.province;
			result.addressDetail.city = nearest.city;
			result.addressDetail.district = nearest.district;
			List<PoiInfo> near = new ArrayList<PoiInfo>();
			for (Place place : sorted) {
				if (DistanceUtil.getDistance(option.location, place.location) <= POI_RANGE) {
					near.add(place.toPoiInfo());
				}
			}
			result.poiList = near.isEmpty() ? null : near;
		}
		PlaceList.deliver(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mDestroyed = true;
	}
}

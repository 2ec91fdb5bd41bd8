/*
 * Part of the stand-in for Baidu's map search services (not a class of Baidu's SDK): the small list
 * of named places the stand-in searches compute their answers from (the class path resource
 * "baidu_places.txt", kept in stubs/resources), and the delivery of answers on the main thread as
 * the real service does.
 */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {

	public static final class Place {
		public String uid;
		public String name;
		public String address;
		public String province;
		public String city;
		public String district;
		public LatLng location;

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.uid = uid;
			info.name = name;
			info.address = address;
			info.city = city;
			info.location = location;
			return info;
		}
	}

	private static List<Place> sPlaces;

	public static synchronized List<Place> places() {
		if (sPlaces == null) {
			List<Place> places = new ArrayList<Place>();
			try {
				InputStream in = PlaceList.class.getClassLoader().getResourceAsStream("baidu_places.txt");
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					String[] f = line.split("\t");
					if (line.startsWith("#") || f.length < 8) {
						continue;
					}
					Place place = new Place();
					place.uid = f[0];
					place.name = f[1];
					place.address = f[2];
					place.province = f[3];
					place.city = f[4];
					place.district = f[5];
					place.location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
					places.add(place);
				}
				reader.close();
			} catch (Exception e) {
				throw new IllegalStateException("baidu_places.txt not readable", e);
			}
			sPlaces = Collections.unmodifiableList(places);
		}
		return sPlaces;
	}

	/** "成都" and "成都市" name the same city; an empty city matches every city. */
	public static boolean inCity(Place place, String city) {
		return city == null || city.trim().length() == 0 || cityName(place.city).equals(cityName(city));
	}

	private static String cityName(String city) {
		city = city.trim();
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	/** The keyword is found in the place's name or address; an empty keyword matches nothing. */
	public static boolean matches(Place place, String keyword) {
		if (keyword == null || keyword.trim().length() == 0) {
			return false;
		}
		keyword = keyword.trim();
		return place.name.contains(keyword) || place.address.contains(keyword);
	}

	/** The places sorted by their distance from a point, nearest first. */
	public static List<Place> byDistance(List<Place> places, final LatLng from) {
		List<Place> sorted = new ArrayList<Place>(places);
		Collections.sort(sorted, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(DistanceUtil.getDistance(from, a.location), DistanceUtil.getDistance(from, b.location));
			}
		});
		return sorted;
	}

	/** Hands a search answer to the main thread, as the real service does. */
	public static void deliver(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}

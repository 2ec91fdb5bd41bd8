/*
 * Stand-in for Baidu's geocoding service (com.baidu.mapapi.search.geocode): an address in a city to
 * find the point of.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}

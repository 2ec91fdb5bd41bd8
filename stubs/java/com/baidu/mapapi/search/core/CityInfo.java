/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.search.core): a city where a keyword was found,
 * and how many places it has there.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {
	public String city;
	public int num;
}

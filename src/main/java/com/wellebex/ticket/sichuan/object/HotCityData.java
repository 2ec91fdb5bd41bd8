/*
 * Hot city entry holding only a name, with no setter.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 热门城市
 */
public class HotCityData {

	private String cityName;// 城市名称

	public String getCityName() {
		return cityName;
	}
}

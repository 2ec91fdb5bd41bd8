/*
 * Serializable city open for charter and rental; toString returns only the city name for list
 * display.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 包车、租车开通城市
 */
public class CharterCityData implements Serializable {

	private static final long serialVersionUID = 6603847195724510933L;

	private long id;// 城市编号
	private String city;// 城市名称，如"成都"
	private String province;// 所属省份

	/**
	 * Boxes the primitive long, so the result is never null.
	 */
	public Long getId() {
		return id;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * 列表直接显示城市名称
	 */
	@Override
	public String toString() {
		return city;
	}
}

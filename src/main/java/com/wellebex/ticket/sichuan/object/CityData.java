package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 城市（或车站）选择数据。cityId "location" marks the located city and "user_input" a name the
 * user typed; a latitude or longitude of 0 means the position is unknown.
 */
public class CityData implements Serializable {

	private static final long serialVersionUID = -4601753327865172934L;

	private String cityId;// 城市编号
	private String cityName;// 城市名称
	private String firstSpell;// 首字母，列表分组用
	private String depotId;// 车站编号
	private String depotName;// 车站名称
	private String areaBelong;// 所属区县
	private String province;// 所属省份
	private double latitude;
	private double longitude;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getFirstSpell() {
		return firstSpell;
	}

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	public String getDepotId() {
		return depotId;
	}

	public void setDepotId(String depotId) {
		this.depotId = depotId;
	}

	public String getDepotName() {
		return depotName;
	}

	public void setDepotName(String depotName) {
		this.depotName = depotName;
	}

	public String getAreaBelong() {
		return areaBelong;
	}

	public String getProvince() {
		return province;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

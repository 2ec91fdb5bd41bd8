/*
 * City search result that toCityData converts into the CityData selection object.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 城市搜索结果项：一个站点，或站点下的车站（depotName非空）
 */
public class CityFilterData {

	private String cityId;// 城市编号
	private String cityName;// 城市名称
	private String stationName;// 站点名称
	private String depotId;// 车站编号
	private String depotName;// 车站名称
	private String areaBelong;// 所属区县
	private String province;// 所属省份

	public String getStationName() {
		return stationName;
	}

	public String getDepotName() {
		return depotName;
	}

	public String getAreaBelong() {
		return areaBelong;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * 转为选中的城市（带车站时也带上车站）
	 */
	public CityData toCityData() {
		// Copies only the city and depot ids and names; stationName, areaBelong and province are
		// dropped, and the new object's coordinates stay 0 because CityData has no setter for
		// them.
		CityData city = new CityData();
		city.setCityId(cityId);
		city.setCityName(cityName);
		city.setDepotId(depotId);
		city.setDepotName(depotName);
		return city;
	}
}

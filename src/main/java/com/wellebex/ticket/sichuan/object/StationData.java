/*
 * Holds one coach station's details for its page: contact details, where to collect tickets,
 * presale and bus information, two images and a map position. It exposes getters only, so every
 * value comes from whatever fills the instance outside this class, and any field never filled
 * stays null, or 0 for the two coordinates.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 车站信息。A latitude and longitude of 0 mean the station has no position.
 */
public class StationData implements Serializable {

	private static final long serialVersionUID = 2960183426019843512L;

	private String depotId;// 车站编号
	private String depotName;// 车站名称
	private String cityName;// 所在城市
	private String address;// 地址
	private String phone;// 电话
	private String fetchTicketSpot;// 取票地点
	private String presaleInfo;// 预售信息
	private String busInfo;// 公交线路
	private String picUrl;// 车站图片
	private String indexPicUrl;// 首页图片
	private double latitude;
	private double longitude;

	public String getDepotId() {
		return depotId;
	}

	public String getDepotName() {
		return depotName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getFetchTicketSpot() {
		return fetchTicketSpot;
	}

	public String getPresaleInfo() {
		return presaleInfo;
	}

	public String getBusInfo() {
		return busInfo;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getIndexPicUrl() {
		return indexPicUrl;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

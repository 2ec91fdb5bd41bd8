/*
 * Bundles one rental shop's name, address, opening hours, phone and position. All of it is fixed
 * in a single constructor call and has getters only. Being Serializable, it can travel in an
 * Intent extra to the shop map page.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 传给门店地图页面的门店信息
 */
public class RentCarMapIntentData implements Serializable {

	private static final long serialVersionUID = -1843925067130488265L;

	private String shopName;// 门店名称
	private String address;// 门店地址
	private String workTime;// 营业时间，"开始-结束"
	private String tel;// 门店电话
	private double latitude;
	private double longitude;

	/**
	 * Arguments follow the field order, with latitude before longitude.
	 */
	public RentCarMapIntentData(String shopName, String address, String workTime, String tel,
			double latitude, double longitude) {
		this.shopName = shopName;
		this.address = address;
		this.workTime = workTime;
		this.tel = tel;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getWorkTime() {
		return workTime;
	}

	public String getTel() {
		return tel;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

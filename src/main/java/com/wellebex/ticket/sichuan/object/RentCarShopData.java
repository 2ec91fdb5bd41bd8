/*
 * Holds one rental shop from the available-shop list. The Table annotation names the local table
 * the list is kept in, and Serializable lets a single shop be passed between pages.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;

/**
 * 租车门店，/rentCar/getAvailableRentCarhopList.htm 返回 content.rentCarShopList
 */
@Table(name = "rentCarShopList")
public class RentCarShopData implements Serializable {

	private static final long serialVersionUID = -6921380474130872465L;

	private int id;// 门店编号
	private long cityId;// 所在城市编号
	private String shopName;// 门店名称
	private String address;// 门店地址
	private double latitude;
	private double longitude;

	public int getId() {
		return id;
	}

	public long getCityId() {
		return cityId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

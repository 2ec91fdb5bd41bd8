/*
 * Serializable snapshot of a Baidu location fix that keeps latitude, longitude and address text.
 */
package com.wellebex.ticket.sichuan.object;

import com.baidu.location.BDLocation;

import java.io.Serializable;

/**
 * 定位结果，由MainApplication.setLocation保存
 */
public class LocationData implements Serializable {

	private static final long serialVersionUID = -6307612943587530821L;

	private double latitude;
	private double longitude;
	private String addrStr;// 详细地址

	public LocationData(BDLocation location) {
		// Values are read once here, so later updates to the BDLocation do not change this
		// snapshot; a null location throws NullPointerException.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		addrStr = location.getAddrStr();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}

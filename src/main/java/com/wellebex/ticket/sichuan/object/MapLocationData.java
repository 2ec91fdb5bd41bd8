/*
 * Serializable, mutable map marker holding a position, label text and a marker drawable resource
 * id.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 地图标注点。A latitude or longitude of 0 skips the point; markerRes 0 keeps the default icon.
 */
public class MapLocationData implements Serializable {

	private static final long serialVersionUID = -2617386624041858379L;

	private double latitude;
	private double longitude;
	private String description;// 标注说明
	private int markerRes;// 标注图标资源

	/**
	 * Leaves coordinates and markerRes at 0 and description null until the setters run.
	 */
	public MapLocationData() {

	}

	/**
	 * Takes latitude before longitude, the reverse of AddressChooseData's constructor, so values
	 * copied between the two must be reordered.
	 */
	public MapLocationData(double latitude, double longitude, String description, int markerRes) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.description = description;
		this.markerRes = markerRes;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMarkerRes() {
		return markerRes;
	}

	/**
	 * Expects an Android resource id; no check is made that it exists.
	 */
	public void setMarkerRes(int markerRes) {
		this.markerRes = markerRes;
	}
}

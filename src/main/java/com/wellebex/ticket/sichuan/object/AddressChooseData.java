/*
 * Serializable address-picker entry holding a named place with its coordinates, province and city,
 * plus a group number and a selected flag that callers change while a list is shown. Both
 * constructors leave group at 0 and selected false. The six-argument one fills everything else,
 * while the no-argument one leaves every field at its default until setters supply it.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 地址选择项：包车起止地点、租车门店。group 0-2 picks the group it is listed in.
 */
public class AddressChooseData implements Serializable {

	private static final long serialVersionUID = 3521769802864377214L;

	private String name;// 地点名称
	private String description;// 详细地址
	private double latitude;
	private double longitude;
	private String province;// 所属省份
	private String city;// 所属城市
	private int group;// 所属分组
	private boolean selected;// 是否选中

	public AddressChooseData() {

	}

	/**
	 * Takes longitude before latitude, the reverse of the field order; swapping the two arguments
	 * puts the point in the wrong place without any error.
	 */
	public AddressChooseData(String name, String description, double longitude, double latitude,
			String province, String city) {
		this.name = name;
		this.description = description;
		this.longitude = longitude;
		this.latitude = latitude;
		this.province = province;
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

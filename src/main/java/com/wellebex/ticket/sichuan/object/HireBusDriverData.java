/*
 * Describes a hired vehicle and its drivers: car info text, parallel lists of driver names and
 * phone numbers, and whether calling is enabled.
 */
package com.wellebex.ticket.sichuan.object;

import java.util.ArrayList;
import java.util.List;

public class HireBusDriverData {

	private CharSequence carInfo;
	/**
	 * Both lists start empty and only grow; names and phones line up by index only if callers add
	 * both each time.
	 */
	private List<String> driverName = new ArrayList<>();
	private List<String> phoneNum = new ArrayList<>();
	private boolean enableCall;

	public HireBusDriverData() {}

	/**
	 * Calls this() first, then appends one name and one phone, so each list starts with one entry.
	 */
	public HireBusDriverData(CharSequence carInfo, String driverName, String phoneNum, boolean enableCall) {
		this();
		this.carInfo = carInfo;
		this.driverName.add(driverName);
		this.phoneNum.add(phoneNum);
		this.enableCall = enableCall;
	}

	public CharSequence getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CharSequence carInfo) {
		this.carInfo = carInfo;
	}

	public List<String> getDriverName() {
		return driverName;
	}

	/**
	 * Appends rather than replaces, so calling it twice leaves two names in the list.
	 */
	public void setDriverName(String driverName) {
		this.driverName.add(driverName);
	}

	public List<String> getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum.add(phoneNum);
	}

	public boolean isEnableCall() {
		return enableCall;
	}

	public void setEnableCall(boolean enableCall) {
		this.enableCall = enableCall;
	}

}

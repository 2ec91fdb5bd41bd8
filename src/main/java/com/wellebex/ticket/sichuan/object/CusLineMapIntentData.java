/*
 * Serializable bundle of map points, a title and trip keys (shift bus id, organization id, leave
 * date), plus two flags that start false. It carries these values as one object and computes
 * nothing on get or set.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.ArrayList;

public class CusLineMapIntentData implements Serializable {

	private static final long serialVersionUID = 8635249096220826060L;
	/**
	 * Null until setMapLocationDatas is called; the getter returns the stored list itself.
	 */
	private ArrayList<MapLocationData> mapLocationDatas;
	private boolean showLocation = false;
	private boolean isDriverMode = false;
	private String title;
	private String shiftBusId;
	private String orgId;
	private String leaveDate;

	public ArrayList<MapLocationData> getMapLocationDatas() {
		return mapLocationDatas;
	}

	public void setMapLocationDatas(ArrayList<MapLocationData> mapLocationDatas) {
		this.mapLocationDatas = mapLocationDatas;
	}

	public boolean isShowLocation() {
		return showLocation;
	}

	public void setShowLocation(boolean showLocation) {
		this.showLocation = showLocation;
	}

	public boolean isDriverMode() {
		return isDriverMode;
	}

	/**
	 * Writes isDriverMode, the same flag that isDriverMode() returns, although the parameter has a
	 * different name.
	 */
	public void setDriverMode(boolean isDriver) {
		this.isDriverMode = isDriver;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShiftBusId() {
		return shiftBusId;
	}

	public void setShiftBusId(String shiftBusId) {
		this.shiftBusId = shiftBusId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(String leaveDate) {
		this.leaveDate = leaveDate;
	}

}

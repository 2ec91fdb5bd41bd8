/*
 * Holds one stop on a schedule: its id, its name and its position along the route, all as strings,
 * in a Serializable bean marked with @Table naming schdStationsList.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;

/**
 * @Description: 停靠站数据实体类
 */
@Table(name="schdStationsList")
public class SchdStationData implements Serializable{
	
	private static final long serialVersionUID = 7368843194231435825L;
	
	/**
	 * These fields are package-private, so classes in this package can set them without the
	 * setters.
	 */
	String schdStationId = null;
	String schdStationName = null;
	
	//经过该停靠站的序号
	String stationIndex = null;

	public String getSchdStationId() {
		return schdStationId;
	}
	public void setSchdStationId(String schdStationId) {
		this.schdStationId = schdStationId;
	}
	public String getSchdStationName() {
		return schdStationName;
	}
	public void setSchdStationName(String schdStationName) {
		this.schdStationName = schdStationName;
	}
	public String getStationIndex() {
		return stationIndex;
	}
	public void setStationIndex(String stationIndex) {
		this.stationIndex = stationIndex;
	}
}

/*
 * Describes one coach route by its start city, end city and departure station, each given as an id
 * and a name, and it serves both recent and hot routes. Every field has a setter, so a route can
 * be built locally as well as read from the hot-line reply. The Table annotation names its local
 * table.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;

/**
 * 线路（历史线路、热门线路），/ticket/hotLineList.htm 返回 content.hotLineList
 */
@Table(name = "hotLineList")
public class RouteData implements Serializable {

	private static final long serialVersionUID = -3977450620826473110L;

	/**
	 * The ids are strings rather than numbers, so compare them with equals.
	 */
	private String beginCityId;// 出发城市编号
	private String beginCityName;// 出发城市
	private String endCityId;// 到达城市编号
	private String endCityName;// 到达城市
	private String depotId;// 出发车站编号
	private String depotName;// 出发车站

	public String getBeginCityId() {
		return beginCityId;
	}

	public void setBeginCityId(String beginCityId) {
		this.beginCityId = beginCityId;
	}

	public String getBeginCityName() {
		return beginCityName;
	}

	public void setBeginCityName(String beginCityName) {
		this.beginCityName = beginCityName;
	}

	public String getEndCityId() {
		return endCityId;
	}

	public void setEndCityId(String endCityId) {
		this.endCityId = endCityId;
	}

	public String getEndCityName() {
		return endCityName;
	}

	public void setEndCityName(String endCityName) {
		this.endCityName = endCityName;
	}

	public String getDepotId() {
		return depotId;
	}

	public void setDepotId(String depotId) {
		this.depotId = depotId;
	}

	public String getDepotName() {
		return depotName;
	}

	public void setDepotName(String depotName) {
		this.depotName = depotName;
	}
}

/*
 * Describes one tourist bus route for the route list, kept under the named local table. toMap
 * passes the route id and name on to the detail page and to analytics. The id has no getter, so
 * toMap is the only way it leaves the object.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 旅游公交线路，/tourbus/tourBusList.htm 返回 content.tourBusList
 */
@Table(name = "tourBusList")
public class TourBusData implements Serializable {

	private static final long serialVersionUID = 2284615009337142650L;

	private String tourBusId;// 线路编号
	private String routeName;// 线路名称
	private String minPrice;// 最低价
	/**
	 * A list, so one route can carry several image addresses.
	 */
	private List<String> picUrl;// 图片地址
	private String beginStation;// 上车站
	private String endStation;// 目的地
	private String leaveTime;// 发车时间

	public String getRouteName() {
		return routeName;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public List<String> getPicUrl() {
		return picUrl;
	}

	public String getBeginStation() {
		return beginStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	/**
	 * 打开详情和统计事件用的参数
	 */
	public HashMap<String, String> toMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tourBusId", tourBusId);
		map.put("routeName", routeName);
		return map;
	}
}

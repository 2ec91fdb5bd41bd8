/*
 * Serializable schedule and station record from an order detail, whose toInfoData turns it into a
 * BusTicketInfoData for the order-page header. isDbarcode is exposed as a boolean that is true
 * only for the string "1", while circleRun is returned as the raw int.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 订单详情中的车次和车站信息
 */
public class BusInfo implements Serializable {

	private static final long serialVersionUID = 5391604178230045629L;

	private String busCode;// 班次号
	private String busType;// 车型
	private String vehicleMode;// 车辆类型
	private String beginCity;// 出发城市
	private String endCity;// 到达城市
	private String beginStation;// 出发站
	private String endStation;// 到达站
	private String leaveDate;// 发车日期
	private String leaveTime;// 发车时间
	private int circleRun;// 1为流水班
	private String isDbarcode;// 1为可扫码乘车
	private String depotName;// 车站名称
	private String depotAddress;// 车站地址
	private String depotPhone;// 车站电话
	private String longitude;// 车站经度
	private String latitude;// 车站纬度

	public String getBusCode() {
		return busCode;
	}

	public String getBusType() {
		return busType;
	}

	public String getVehicleMode() {
		return vehicleMode;
	}

	public String getBeginCity() {
		return beginCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public String getBeginStation() {
		return beginStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public int getCircleRun() {
		return circleRun;
	}

	public boolean getIsDbarcode() {
		return "1".equals(isDbarcode);
	}

	public String getDepotName() {
		return depotName;
	}

	public String getDepotAddress() {
		return depotAddress;
	}

	public String getDepotPhone() {
		return depotPhone;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * 获取车票查询信息，购票张数由调用方再设置
	 */
	public BusTicketInfoData toInfoData() {
		// Maps leaveDate to date, vehicleMode (not busType) to the bus type, busCode to busId and
		// leaveTime to departTime. saleNum is passed as 0, and circleRun keeps its int, so the
		// result's getCircleRun is true only for 1.
		return new BusTicketInfoData(leaveDate, vehicleMode, beginCity, beginStation, endCity, endStation, busCode, leaveTime, 0, circleRun);
	}
}

/*
 * Serializable header data for an order page: route, schedule, ticket count and a run flag. The
 * eight-argument constructor sets only route and schedule, leaving saleNum and circleRun at 0; the
 * ten-argument one chains to it and then sets both. getFullDate joins the date and departure time
 * into one Date.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 订单页顶部显示的车次信息
 */
public class BusTicketInfoData implements Serializable {

	private static final long serialVersionUID = -7719258318465329046L;

	private String date;// 发车日期 yyyy-MM-dd
	private String busType;// 车型
	private String beginCity;// 出发城市
	private String beginStation;// 出发站
	private String endCity;// 到达城市
	private String endStation;// 到达站
	private String busId;// 班次号
	private String departTime;// 发车时间 HH:mm
	/**
	 * Neither constructor sets returnTime, and no setter exists for it.
	 */
	private String returnTime;// 返程时间，为空表示单程
	private int saleNum;// 购票张数
	private int circleRun;// 1为流水班

	public BusTicketInfoData(String date, String busType, String beginCity, String beginStation,
			String endCity, String endStation, String busId, String departTime) {
		this.date = date;
		this.busType = busType;
		this.beginCity = beginCity;
		this.beginStation = beginStation;
		this.endCity = endCity;
		this.endStation = endStation;
		this.busId = busId;
		this.departTime = departTime;
	}

	public BusTicketInfoData(String date, String busType, String beginCity, String beginStation,
			String endCity, String endStation, String busId, String departTime, int saleNum,
			int circleRun) {
		this(date, busType, beginCity, beginStation, endCity, endStation, busId, departTime);
		this.saleNum = saleNum;
		this.circleRun = circleRun;
	}

	public String getDate() {
		return date;
	}

	public String getBusType() {
		return busType;
	}

	public String getBeginCity() {
		return beginCity;
	}

	public void setBeginCity(String beginCity) {
		this.beginCity = beginCity;
	}

	public String getBeginStation() {
		return beginStation;
	}

	public void setBeginStation(String beginStation) {
		this.beginStation = beginStation;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getEndStation() {
		return endStation;
	}

	public String getBusId() {
		return busId;
	}

	public String getDepartTime() {
		return departTime;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	/**
	 * Converts the stored int: only 1 counts as a run service, so the eight-argument constructor's
	 * default of 0 gives false.
	 */
	public boolean getCircleRun() {
		return circleRun == 1;
	}

	/**
	 * 发车日期和时间合成的时间；无法解析时返回null
	 */
	public Date getFullDate() {
		try {
			// Parses "date departTime" with the pattern yyyy-MM-dd HH:mm. A null part becomes the
			// text "null", fails to parse, and the method returns null. The default lenient format
			// rolls out-of-range fields over, so a time of 24:30 lands at 00:30 on the next day,
			// and parse ignores trailing text such as seconds after HH:mm.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date + " " + departTime);
		} catch (ParseException e) {
			return null;
		}
	}
}

package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 包车车型，/charterCar/getCharterVehicleTypeList.htm 返回 content.charterVehicleTypeList。choosedNum is the count the
 * user picks on the phone and starts at 0.
 */
public class HireBusTypeData implements Serializable {

	private static final long serialVersionUID = -1569942072816318304L;

	private String vehicleType;// 车辆类型：1舒适型 2豪华型 3经济型
	private String seatType;// 座位类型编码
	private String seatValue;// 座位数说明，如"35座"
	private int maxSeatNum;// 最大载客数
	private String picUrl;// 车型图片
	private String description;// 车型说明
	private int choosedNum;// 选择的车辆数

	public String getVehicleType() {
		return vehicleType;
	}

	public String getSeatType() {
		return seatType;
	}

	public String getSeatValue() {
		return seatValue;
	}

	public int getMaxSeatNum() {
		return maxSeatNum;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getChoosedNum() {
		return choosedNum;
	}

	public void setChoosedNum(int choosedNum) {
		this.choosedNum = choosedNum;
	}
}

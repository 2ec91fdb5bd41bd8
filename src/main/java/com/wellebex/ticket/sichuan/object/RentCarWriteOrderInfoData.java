/*
 * Gathers what the order-writing step needs for a car rental: pick-up and return times, the
 * pricing mode, the rental length in hours, the chosen car series, and the pick-up and return
 * shops with their auto-assign flags. It is a Serializable bean with no logic, and every value is
 * set through its setters.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * @Description: 写订单页传递信息封装
 */
public class RentCarWriteOrderInfoData implements Serializable{

	private static final long serialVersionUID = -4529644757413575494L;
	/**
	 * 取车时间
	 */
	private String startTime;
	/**
	 * 还车时间
	 */
	private String endTime;

	/**
	 * 租金计算方式
	 * (1:按小时计算；2:按天计算；3:按月计算)
	 */
	private int priceType;
	/**
	 * 租车时间（小时）
	 */
	private long rentHours;
	/**
	 * 车型详细数据
	 */
	private RentCarTypeData rentCarType;
	/**
	 * 是否自动生成取车点(0:否;1:是),默认为0
	 */
	private int isAutoPickCar;
	/**
	 * 取车点
	 */
	private RentCarShopData pickShop;
	/**
	 * 是否自动生成还车点(0:否;1:是),默认为0
	 */
	private int isAutoReturnCar;
	/**
	 * 还车点
	 */
	private RentCarShopData returnShop;
	
	public RentCarShopData getReturnShop() {
		return returnShop;
	}
	public void setReturnShop(RentCarShopData returnShop) {
		this.returnShop = returnShop;
	}
	/**
	 * Times are kept as strings with no parsing here, so their format is whatever the caller
	 * supplies.
	 */
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public RentCarTypeData getRentCarType() {
		return rentCarType;
	}
	public void setRentCarType(RentCarTypeData rentCarType) {
		this.rentCarType = rentCarType;
	}
	public int getIsAutoReturnCar() {
		return isAutoReturnCar;
	}
	public void setIsAutoReturnCar(int isAutoReturnCar) {
		this.isAutoReturnCar = isAutoReturnCar;
	}
	public RentCarShopData getPickShop() {
		return pickShop;
	}
	public void setPickShop(RentCarShopData pickShop) {
		this.pickShop = pickShop;
	}
	public int getIsAutoPickCar() {
		return isAutoPickCar;
	}
	public void setIsAutoPickCar(int isAutoPickCar) {
		this.isAutoPickCar = isAutoPickCar;
	}
	/**
	 * priceType is a plain int; values other than the documented 1, 2 and 3 are stored unchecked.
	 */
	public int getPriceType() {
		return priceType;
	}
	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
	/**
	 * rentHours is a long set independently of startTime and endTime; nothing here recomputes it
	 * from them.
	 */
	public long getRentHours() {
		return rentHours;
	}
	public void setRentHours(long rentHours) {
		this.rentHours = rentHours;
	}
 }

/*
 * Holds the order that a car-rental booking returns: the order number, payment countdown, pick-up
 * and return details, the fee breakdown and the coupons that can be used. It has getters only, and
 * nothing in this class sets the fields.
 */
package com.wellebex.ticket.sichuan.object;

import java.util.List;

/**
 * 租车下单返回的订单信息
 */
public class RentCarOrderData {

	private String orderNo;// 订单号
	/**
	 * Both times are in milliseconds, and a field that is never filled stays 0.
	 */
	private long remainTime;// 支付剩余时间（毫秒）
	private long createTime;// 下单时间（毫秒）
	private String rentCarAddress;// 提车地点
	private String returnCarAddress;// 还车地点
	private String rentStartTimeMsg;// 提车时间
	private String rentEndTimeMsg;// 还车时间
	/**
	 * Fee and amount fields are strings, so any arithmetic on them needs parsing first.
	 */
	private String rentServiceAmount;// 租车服务费
	private String factorage;// 手续费
	private String unexpectedInsurance;// 不计免赔保险
	private String depositReceipt;// 押金
	private String orderAmount;// 订单金额
	/**
	 * No default list is created, so this stays null unless it is filled.
	 */
	private List<CouponData> couponList;// 可用红包

	public String getOrderNo() {
		return orderNo;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getRentCarAddress() {
		return rentCarAddress;
	}

	public String getReturnCarAddress() {
		return returnCarAddress;
	}

	public String getRentStartTimeMsg() {
		return rentStartTimeMsg;
	}

	public String getRentEndTimeMsg() {
		return rentEndTimeMsg;
	}

	public String getRentServiceAmount() {
		return rentServiceAmount;
	}

	public String getFactorage() {
		return factorage;
	}

	public String getUnexpectedInsurance() {
		return unexpectedInsurance;
	}

	public String getDepositReceipt() {
		return depositReceipt;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public List<CouponData> getCouponList() {
		return couponList;
	}
}

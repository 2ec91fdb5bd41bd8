/*
 * Carries a locked order's number, the remaining lock time as text and the coupons the user can
 * apply to it.
 */
package com.wellebex.ticket.sichuan.object;

import java.util.List;

public class CusLineOrderData {
	private String remainTime; // 锁定票的剩余时间
	private String custOrderNo; // 订单号
	/**
	 * Null until it is set; the getter hands back the caller's list itself.
	 */
	private List<CouponData> canUseCouponList;// 用户可用优惠券

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getCustOrderNo() {
		return custOrderNo;
	}

	public void setCustOrderNo(String custOrderNo) {
		this.custOrderNo = custOrderNo;
	}

	public List<CouponData> getCanUseCouponList() {
		return canUseCouponList;
	}

	public void setCanUseCouponList(List<CouponData> canUseCouponList) {
		this.canUseCouponList = canUseCouponList;
	}
}

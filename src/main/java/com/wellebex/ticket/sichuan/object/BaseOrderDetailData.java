/*
 * Serializable base for order details holding order number, status, creation time, money amounts
 * and remaining payment time; only remainTime and payOrderNo have setters, so the rest is
 * read-only once filled.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 包车、租车订单详情的公共字段。Amounts are numbers; canPay is "1" when the order can be paid.
 */
public class BaseOrderDetailData implements Serializable {

	private static final long serialVersionUID = -1228503968401735127L;

	private String orderNo;// 订单号
	private String orderStatus;// 订单状态
	private String statusValue;// 订单状态说明
	private String createTime;// 下单时间
	private String canPay;// 0不可支付 1可支付
	private double orderAmount;// 订单金额
	private double couponAmount;// 红包抵扣金额
	private double payAmount;// 实付金额
	private long remainTime;// 支付剩余时间（毫秒）
	private String payOrderNo;// 支付的订单号

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Any value other than exactly "1", null included, reads as not payable.
	 */
	public boolean getCanPay() {
		return "1".equals(canPay);
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public double getCouponAmount() {
		return couponAmount;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public long getRemainTime() {
		return remainTime;
	}

	/**
	 * Lets a countdown overwrite the remaining milliseconds in place; the value is not clamped, so
	 * it can go negative.
	 */
	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}

	public String getPayOrderNo() {
		return payOrderNo;
	}

	public void setPayOrderNo(String payOrderNo) {
		this.payOrderNo = payOrderNo;
	}
}

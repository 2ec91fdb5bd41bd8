/*
 * Serializable, read-only bundle of order type, order number and summary text for the refund page;
 * every field is fixed by the constructor.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 传给退款页面的订单信息
 */
public class OrderRefundIntentData implements Serializable {

	private static final long serialVersionUID = 8305127734917302254L;

	/**
	 * 订单类型：包车、租车
	 */
	public enum OrderType {
		/**
		 * Enum constants serialize by name, so reordering them does not break stored objects.
		 */
		HIREBUS, RENTCAR
	}

	private OrderType orderType;
	private String orderNo;// 订单号
	private String contentText;// 订单摘要

	public OrderRefundIntentData(OrderType orderType, String orderNo, String contentText) {
		this.orderType = orderType;
		this.orderNo = orderNo;
		this.contentText = contentText;
	}

	public OrderType getOrderType() {
		return orderType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getContentText() {
		return contentText;
	}
}

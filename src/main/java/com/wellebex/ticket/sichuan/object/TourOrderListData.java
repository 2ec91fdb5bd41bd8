/*
 * Adds a product id and an amount to the shared order list fields, so that a tour order row can
 * offer buying again.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 景点门票订单列表项，其余字段即OrderListData的字段
 */
public class TourOrderListData extends OrderListData implements Serializable {

	private static final long serialVersionUID = 8818213675017320938L;

	private String productId;// 产品编号，再次购买用
	private String amount;// 订单金额

	public String getProductId() {
		return productId;
	}

	public String getAmount() {
		return amount;
	}
}

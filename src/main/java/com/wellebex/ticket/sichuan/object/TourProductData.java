/*
 * Holds one ticket product of a scenic spot, coming either from the spot detail's product list or
 * from the product detail reply.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 景点门票产品，/scenic/scenicDetail.htm 的 productList 与 /tourOrder/productDetail.htm 返回
 */
public class TourProductData implements Serializable {

	private static final long serialVersionUID = 3120498818212385067L;

	private String productId;// 产品编号
	private String productName;// 产品名称
	private String price;// 单价
	private String marketPrice;// 市场价
	/**
	 * An int, so a limit that is never filled reads as 0, and the caller decides what 0 means.
	 */
	private int ticketMaxCount;// 每单限购

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public int getTicketMaxCount() {
		return ticketMaxCount;
	}
}

/*
 * Holds one tourist bus product's name and its price, with the price kept as text.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 旅游公交产品
 */
public class TourBusTicketData implements Serializable {

	private static final long serialVersionUID = 7152093586212466317L;

	private String productName;// 产品名称
	private String price;// 票价

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}
}

/*
 * Holds the charter price string returned by the server and reads it either as display text or as
 * a double.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 包车下单页面服务器返回对象
 */
public class HireBusPriceData {

	private String charterCarPrice;

	public void setCharterCarPrice(String charterCarPrice) {
		this.charterCarPrice = charterCarPrice;
	}

	/**
	 * Drops a zero fraction: "120.00" parses to 120.0, which equals its int cast 120, so it
	 * returns "120"; "120.5" returns the original string. The price must be set to a numeric
	 * string first.
	 */
	public String getCharterCarPrice_String() {
		double price_double = Double.parseDouble(charterCarPrice);
		int price_int = (int) price_double;
		return price_double == price_int ? ""+price_int : charterCarPrice;
	}

	public double getCharterCarPrice_Double() {
		return  Double.parseDouble(charterCarPrice);
	}
}

/*
 * Refund breakdown for charter and rental orders; all three amounts stay strings, with no setters
 * or parsing.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 包车、租车退款费用
 */
public class OrderRefundInfoData {

	private String totalFee;// 订单总额
	private String chargeFee;// 退款手续费
	private String refundFee;// 实退金额

	public String getTotalFee() {
		return totalFee;
	}

	public String getChargeFee() {
		return chargeFee;
	}

	public String getRefundFee() {
		return refundFee;
	}
}

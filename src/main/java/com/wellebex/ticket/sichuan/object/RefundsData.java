/*
 * Holds the figures shown when refunding a coach ticket, with every amount kept as a string, so
 * any sum or comparison needs parsing first.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 汽车票退票信息，金额都是数字字符串
 */
public class RefundsData {

	private String billNo;// 订单号
	private String ticketPriceSum;// 票价总额
	private String cancelFeeSum;// 应退金额
	private String cancelChargeSum;// 退票手续费
	private String couponAmount;// 红包金额
	private String serviceAmount;// 服务费

	public String getBillNo() {
		return billNo;
	}

	public String getTicketPriceSum() {
		return ticketPriceSum;
	}

	public String getCancelFeeSum() {
		return cancelFeeSum;
	}

	public String getCancelChargeSum() {
		return cancelChargeSum;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public String getServiceAmount() {
		return serviceAmount;
	}
}

/*
 * Gathers what an order's payment step needs: ticket info, remaining time, ticket count and price,
 * order number, and optionally a coupon list with a flag saying whether coupons can be chosen.
 * Half tickets are recorded only through setHalfTickets, as a subset of numOfTicket with their own
 * price. Until that call, halfPrice stays "0" and the half count stays 0.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.List;

public class CusLineOrderPayDate implements Serializable {

	private static final long serialVersionUID = -504361327637828695L;
	private BusTicketInfoData mBusTicketInfoData;
	private String remainTime;
	private int numOfTicket;
	private String ticketPrice;
	private String orderNo;
	private List<CouponData> mCouponDatas;
	/**
	 * Stays false with the five-argument constructor; only the seven-argument constructor or
	 * setCouponCanSelect change it.
	 */
	private boolean couponCanSelect = false;
	/**
	 * Stored as text, not a number; the default "0" pairs with numOfHalfTicket 0 when no half
	 * tickets were set.
	 */
	private String halfPrice = "0";
	private int numOfHalfTicket;

	/**
	 * Leaves mCouponDatas null, couponCanSelect false and the half-ticket fields at their
	 * defaults.
	 */
	public CusLineOrderPayDate(BusTicketInfoData busTicketInfoData,
			String remainTime, int numOfTicket, String ticketPrice,
			String orderNo) {
		this.mBusTicketInfoData = busTicketInfoData;
		this.remainTime = remainTime;
		this.numOfTicket = numOfTicket;
		this.ticketPrice = ticketPrice;
		this.orderNo = orderNo;
	}

	public CusLineOrderPayDate(BusTicketInfoData busTicketInfoData,
							   String remainTime, int numOfTicket, String ticketPrice,
							   String orderNo, List<CouponData> couponDatas, boolean couponCanSelect) {
		this.mBusTicketInfoData = busTicketInfoData;
		this.remainTime = remainTime;
		this.numOfTicket = numOfTicket;
		this.ticketPrice = ticketPrice;
		this.orderNo = orderNo;
		this.mCouponDatas = couponDatas;
		this.couponCanSelect = couponCanSelect;
	}

	public BusTicketInfoData getBusTicketInfoData() {
		return mBusTicketInfoData;
	}

	public void setBusTicketInfoData(BusTicketInfoData busTicketInfoData) {
		this.mBusTicketInfoData = busTicketInfoData;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public int getNumOfTicket() {
		return numOfTicket;
	}

	public void setNumOfTicket(int numOfTicket) {
		this.numOfTicket = numOfTicket;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public List<CouponData> getCouponDatas() {
		return mCouponDatas;
	}

	public void setCouponDatas(List<CouponData> couponDatas) {
		this.mCouponDatas = couponDatas;
	}

	public boolean isCouponCanSelect() {
		return couponCanSelect;
	}

	public void setCouponCanSelect(boolean couponCanSelect) {
		this.couponCanSelect = couponCanSelect;
	}

	/** Of the numOfTicket tickets, how many are half tickets, and their price. */
	public void setHalfTickets(String halfPrice, int numOfHalfTicket) {
		// The price and the count are only written together here; neither has a setter of its own.
		this.halfPrice = halfPrice;
		this.numOfHalfTicket = numOfHalfTicket;
	}

	public String getHalfPrice() {
		return halfPrice;
	}

	public int getNumOfHalfTicket() {
		return numOfHalfTicket;
	}
}

/*
 * Custom-line order detail holding schedule, stops, prices, tickets and coupon lists; unlike the
 * other detail types shown, it is not Serializable. getHalfTicketCount derives a count from the
 * ticket list.
 */
package com.wellebex.ticket.sichuan.object;

import java.util.List;

/**
 * 定制专线订单详情，/customizeBusOrder/orderDetail.htm 返回
 */
public class CusLineOrderDetailData {

	private String custOrderNo;// 订单号
	private String shiftBusId;// 班次编号
	private String leaveDate;// 发车日期
	private String leaveTime;// 发车时间
	private String beginCity;// 出发城市
	private String beginStation;// 上车点
	private String endCity;// 到达城市
	private String endStation;// 下车点
	private String fullPrice;// 票价
	private String halfPrice;// 半票价
	private String statusValue;// 订单状态
	private String canPay;// 1为可支付
	private String payRemainTime;// 支付剩余时间（毫秒）
	private String amount;// 订单金额
	private List<TicketDetailData> ticketList;// 车票
	private List<CouponData> hasUsedCouponList;// 已使用的红包
	private List<CouponData> canUseCouponList;// 可使用的红包

	public String getCustOrderNo() {
		return custOrderNo;
	}

	public String getShiftBusId() {
		return shiftBusId;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public String getBeginCity() {
		return beginCity;
	}

	public String getBeginStation() {
		return beginStation;
	}

	public String getEndCity() {
		return endCity;
	}

	public String getEndStation() {
		return endStation;
	}

	public String getFullPrice() {
		return fullPrice;
	}

	public String getHalfPrice() {
		return halfPrice;
	}

	/** 车票中半票的张数 */
	public int getHalfTicketCount() {
		// Counts tickets whose type is exactly "2"; for types "1", "2", "2" the result is 2.
		// Comparing with "2".equals keeps a null type from throwing, but ticketList itself must be
		// non-null, since the for-each loop would throw NullPointerException; an empty list gives
		// 0.
		int count = 0;
		for (TicketDetailData ticket : ticketList) {
			count += "2".equals(ticket.getTicketType()) ? 1 : 0;
		}
		return count;
	}

	public List<TicketDetailData> getTicketList() {
		return ticketList;
	}

	public List<CouponData> getHasUsedCouponList() {
		return hasUsedCouponList;
	}

	public List<CouponData> getCanUseCouponList() {
		return canUseCouponList;
	}

	public String getStatusValue() {
		return statusValue;
	}

	/**
	 * Any value other than "1", null included, means not payable.
	 */
	public boolean getCanPay() {
		return "1".equals(canPay);
	}

	/**
	 * Remaining milliseconds stay an unparsed string here.
	 */
	public String getPayRemainTime() {
		return payRemainTime;
	}

	public String getAmount() {
		return amount;
	}
}

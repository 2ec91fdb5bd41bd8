/*
 * Charter bus order row that overrides the generic order-list accessors. It builds a two-line
 * colored title from the start and end places, a time-range text from the start and end times, and
 * an amount string from orderPrice. The remaining pay time is one field, reached through both
 * setRemainTime and setOrderPayRemainTime. setContext must be called before getOrderTitle, because
 * its colors are resolved through the stored Context.
 */
package com.wellebex.ticket.sichuan.object;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.android.pc.utilsplus.DecimalFormatUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;

/**
 * 包车订单信息
 * */
public class HireBusOrderListData extends OrderListData {

	private static final long serialVersionUID = -1030072458133133392L;
	private String startPlace;
	private String endPlace;
	private String circleRun; // 是否往返
	private String createTime; // 下单时间
	private String startTime;
	private String endTime;
	private String orderStatus; // 我的包车专用属性，,0正常支付、1退票
	private String remainTime; // 包车剩余超时时间
	private String sendStatus; // NOSEND(0,"未安排"),
								// SURESEND(1,"确认安排"),LOCKSEND(2,"锁定安排");
	private double orderPrice; // 包车专用属性
	private double payAmount; // 已支付金额
	private double couponAmount;
	private String canPay;

	public double getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}

	/**
	 * When payAmount is exactly 0, falls back to parsing the inherited orderAmount string; for
	 * example, payAmount 0 and orderAmount "150" give 150.0. A non-numeric orderAmount throws
	 * NumberFormatException.
	 */
	public double getPayAmount() {
		return payAmount == 0 ? Double.valueOf(orderAmount) : payAmount;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}

	public String getCircleRun() {
		return circleRun;
	}

	public void setCircleRun(String circleRun) {
		this.circleRun = circleRun;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public double getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(double couponAmount) {
		this.couponAmount = couponAmount;
	}
	
	@Override
	public String getOrderNo() {
		return orderNo;
	}

	@Override
	public String getOrderStatus() {
		return orderStatus;
	}

	@Override
	public String getStatusValue() {
		return statusValue;
	}

	@Override
	public CharSequence getOrderTitle() {
		// Joins the start and end places on two lines, each behind a braced label, and passes the
		// text to ColorPhrase with two color resources read through mContext, which must already
		// be set.
		ColorPhrase cp = ColorPhrase.from(new StringBuilder()
				.append("{始发}  ").append(startPlace).append("\n")
				.append("{终点}  ").append(endPlace).toString())
				.innerColor(ContextCompat.getColor(mContext, R.color.darker_gray_text))
				.outerColor(ContextCompat.getColor(mContext, R.color.dark_bg));
		return cp.format();
	}

	@Override
	public String getOrderDate() {
		// Parses both times with the pattern yyyy-MM-dd HH:mm:ss and reformats each as MM月dd日
		// HH:mm, joined by " - " after a "时间" label. startTime and endTime must match the input
		// pattern for CalendarUtils to parse them.
		return new StringBuilder()
				.append("时间  ")
				.append(CalendarUtils.dateToStr(CalendarUtils.strToDate(
						startTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"))
				.append(" - ")
				.append(CalendarUtils.dateToStr(
						CalendarUtils.strToDate(endTime, "yyyy-MM-dd HH:mm:ss"),
						"MM月dd日 HH:mm")).toString();
	}
	
	@Override
	public void setOrderPayRemainTime(String payRemainTime) {
		// Writes the same field as setRemainTime, so either setter changes what both getters
		// return.
		this.remainTime = payRemainTime;
	}
	
	@Override
	public String getOrderPayRemainTime() {
		return remainTime;
	}

	@Override
	public String getOrderAmount() {
		// Formats orderPrice, not the inherited orderAmount, behind a ￥ sign; DecimalFormatUtils
		// decides the decimal places.
		return "￥" + DecimalFormatUtils.decimalFormat(orderPrice);
	}

	@Override
	public boolean getCanPay() {
		// True only when canPay equals "1"; setCanPay must have been called first.
		return canPay.equals("1");
	}

	@Override
	public void setCanPay(String payStatus) {
		this.canPay = payStatus;
	}

	/**
	 * Used only by getOrderTitle to resolve color resources; it is not part of the order data.
	 */
	private Context mContext;
	
	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

}

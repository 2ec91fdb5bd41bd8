/*
 * Adapts one rental-car order to the list-row accessors of OrderListData, building display text
 * from the rental fields. The overridden getters produce a two-line pick-up and return title, a
 * start-to-end time range, and an amount with a currency prefix. remainTime is a string shared by
 * two accessor pairs. Status, order number and status value come from fields inherited from the
 * superclass.
 */
package com.wellebex.ticket.sichuan.object;

import com.wellebex.ticket.sichuan.utils.CalendarUtils;

public class RentCarOrderListData extends OrderListData {

    private static final long serialVersionUID = 7365092889138244016L;
    private String rentStatus;// '状态，0全部 1待付款 2待提车 3用车中 4待发放退款保证金 5已完成 6超时未付款已取消，12退款退处理中 13已退车 14退款退且完成 15超时机器自动完成 16驳回退款订单结束17强制结束',

    private String rentStatusMsg;// '状态描述',

    private String rentCarAddress;// '提车地点',

    private String returnCarAddress;// '退车地点',

    private String rentStartTime;

    private String rentEndTime;

    /**
     * Backs both getRemainTime/setRemainTime and getOrderPayRemainTime/setOrderPayRemainTime, so a
     * write through either pair changes what the other reads.
     */
    private String remainTime;

    private String canPay; // 0.不可支付 1.可支付

    /**
     * Stored raw; getOrderAmount only prefixes "￥" and applies no number formatting, so "120"
     * reads as "￥120".
     */
    private String orderAmount;

    private double couponAmount;
    private double payAmount;

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getRentStatus() {
        return rentStatus;
    }

    public void setRentStatus(String rentStatus) {
        this.rentStatus = rentStatus;
    }

    public String getRentStatusMsg() {
        return rentStatusMsg;
    }

    public void setRentStatusMsg(String rentStatusMsg) {
        this.rentStatusMsg = rentStatusMsg;
    }

    public String getRentCarAddress() {
        return rentCarAddress;
    }

    public void setRentCarAddress(String rentCarAddress) {
        this.rentCarAddress = rentCarAddress;
    }

    public String getReturnCarAddress() {
        return returnCarAddress;
    }

    public void setReturnCarAddress(String returnCarAddress) {
        this.returnCarAddress = returnCarAddress;
    }

    public String getRentStartTime() {
        return rentStartTime;
    }

    public void setRentStartTime(String rentStartTime) {
        this.rentStartTime = rentStartTime;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public void setRentEndTime(String rentEndTime) {
        this.rentEndTime = rentEndTime;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    /**
     * This override and the next two return the inherited fields unchanged.
     */
    @Override
    public String getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String getStatusValue() {
        return statusValue;
    }

    /**
     * Builds two lines, the pick-up address after "提车  " and the return address after "还车  ",
     * separated by a newline.
     */
    @Override
    public String getOrderTitle() {
        return "提车  " + rentCarAddress + "\n" + "还车  " + returnCarAddress;
    }

    /**
     * Both times are parsed with the pattern yyyy-MM-dd HH:mm:ss and rewritten as MM-dd HH:mm,
     * dropping the year and seconds, then joined with " - " after a "时间  " prefix; the stored
     * strings must follow the full pattern.
     */
    @Override
    public String getOrderDate() {
        return "时间  "+CalendarUtils.dateToStr(CalendarUtils.strToDate(rentStartTime,"yyyy-MM-dd HH:mm:ss"),"MM-dd HH:mm")+" - "+CalendarUtils.dateToStr(CalendarUtils.strToDate(rentEndTime,"yyyy-MM-dd HH:mm:ss"),"MM-dd HH:mm");
    }

    @Override
    public String getOrderPayRemainTime() {
        return remainTime;
    }

    @Override
    public void setOrderPayRemainTime(String orderPayRemainTime) {
        remainTime = orderPayRemainTime;
    }

    @Override
    public String getOrderAmount() {
        return "￥" + orderAmount;
    }

    /**
     * equals is called on the field, so canPay has to be set before this runs; only "1" yields
     * true.
     */
    @Override
    public boolean getCanPay() {
        return canPay.equals("1");
    }

    @Override
    public void setCanPay(String canPay) {
        this.canPay = canPay;
    }
}

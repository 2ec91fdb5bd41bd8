/*
 * Holds the result of creating an order: a bill number, the remaining payment time as a long, a
 * cycle flag stored as an int, and a list of CouponData, exposed through plain getters and
 * setters.
 */
package com.wellebex.ticket.sichuan.object;

import java.util.List;

public class OrderCreateData {

    private String billNo;

    private long payRemainTime;

    private int circleRun;
    private List<CouponData> couponList;

    public OrderCreateData() {}

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public long getPayRemainTime() {
        return payRemainTime;
    }

    public void setPayRemainTime(long payRemainTime) {
        this.payRemainTime = payRemainTime;
    }

    /**
     * Only the value 1 reads as true; 0 and any other integer give false.
     */
    public boolean getCircleRun() {
        return circleRun == 1;
    }

    public void setCircleRun(int circleRun) {
        this.circleRun = circleRun;
    }

    public List<CouponData> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponData> couponList) {
        this.couponList = couponList;
    }
}

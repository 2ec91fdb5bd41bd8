/*
 * Holds one activity coupon's details as a Serializable bean: its ids, name, amount, validity
 * strings, quantity and limit counts, and a linked ActivityDetailData. Each member is a plain
 * getter or setter except getCouponAmount. That getter reformats the stored amount text on every
 * read rather than when the amount is set.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 活动优惠券详情
 */
public class ActCouponDetailData implements Serializable {

    private static final long serialVersionUID = 1787949813434574423L;
    private Long actCouponId;
    /**
     * 活动id
     */
    private Long actId;
    //优惠券名称
    private String couponName;
    //优惠券面额
    private String couponAmount;
    //使用范围
    private String couponDesc;
    //有效期
    private String effectiveStartStr;
    private String effectiveEndStr;
    //状态
    private String couponStatus;
    /**
     * 发放总量
     */
    private int publishQty;
    /**
     * 剩余数量
     */
    private int surplusQty;
    /**
     * 剩余天数
     */
    private int surplusDay;
    /**
     * 购买限制
     */
    private String limitDesc;
    /**
     * 优惠券使用最小限制
     */
    private int limitMin;
    /**
     * 优惠券使用最大限制
     */
    private int limitMax;
    /**
     * Reference to the activity's detail. Nothing in this class fills it, so it stays null until
     * setActivityDetail is called.
     */
    private ActivityDetailData activityDetail;

    public ActivityDetailData getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(ActivityDetailData activityDetail) {
        this.activityDetail = activityDetail;
    }

    public Long getActCouponId() {
        return actCouponId;
    }

    public void setActCouponId(Long actCouponId) {
        this.actCouponId = actCouponId;
    }

    public Long getActId() {
        return actId;
    }

    public void setActId(Long actId) {
        this.actId = actId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getEffectiveStartStr() {
        return effectiveStartStr;
    }

    public void setEffectiveStartStr(String effectiveStartStr) {
        this.effectiveStartStr = effectiveStartStr;
    }

    public String getEffectiveEndStr() {
        return effectiveEndStr;
    }

    public void setEffectiveEndStr(String effectiveEndStr) {
        this.effectiveEndStr = effectiveEndStr;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    /**
     * The quantity, day and limit counts are ints, so any count that is never set reads as 0.
     */
    public int getPublishQty() {
        return publishQty;
    }

    public void setPublishQty(int publishQty) {
        this.publishQty = publishQty;
    }

    public int getSurplusQty() {
        return surplusQty;
    }

    public void setSurplusQty(int surplusQty) {
        this.surplusQty = surplusQty;
    }

    /**
     * Parses the stored text as a double and drops a zero fraction. For example, "50.00" parses to
     * 50.0, casts to 50, compares equal and returns "50", while "12.5" casts to 12, compares
     * unequal and is returned unchanged. The field must already hold numeric text, because
     * Double.parseDouble throws on null or unparseable input. Amounts outside the int range cast
     * to Integer.MAX_VALUE or MIN_VALUE, compare unequal and come back as stored.
     */
    public String getCouponAmount() {
        double amount_double = Double.parseDouble(couponAmount);
        int amount_int = (int) amount_double;
        return amount_double == amount_int ? "" + amount_int : couponAmount;
    }

    /**
     * Stores the text untouched; reformatting happens only in getCouponAmount.
     */
    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getLimitMin() {
        return limitMin;
    }

    public void setLimitMin(int limitMin) {
        this.limitMin = limitMin;
    }

    public int getLimitMax() {
        return limitMax;
    }

    public void setLimitMax(int limitMax) {
        this.limitMax = limitMax;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public int getSurplusDay() {
        return surplusDay;
    }

    public void setSurplusDay(int surplusDay) {
        this.surplusDay = surplusDay;
    }
}

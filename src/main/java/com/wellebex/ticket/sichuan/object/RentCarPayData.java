/*
 * Carries the values shown when paying for a rental-car order: countdown, order number, addresses,
 * rental time texts, amounts, series name and creation time. Values arrive either through the
 * setters after the no-argument constructor, or all at once through the thirteen-argument
 * constructor. Each of the five amounts is stored as raw text and passed through
 * StringUtils.decimalKillZeroFormat in its getter. Setters and the constructor therefore take
 * unformatted strings, and every read formats that same raw value again.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.utilsplus.StringUtils;

import java.io.Serializable;

public class RentCarPayData implements Serializable {
    /**
     * Fixed so that serialized instances still load after compatible member changes.
     */
    private static final long serialVersionUID = 5555704320398451739L;

    /**
     * A long countdown value, 0 until set.
     */
    private long remainTime;

    private String orderNo;

    private String rentCarAddress;

    private String returnCarAddress;

    private String rentStartTimeMsg;

    private String rentEndTimeMsg;

    private String rentServiceAmount;

    private String factorage;

    private String unexpectedInsurance;

    private String depositReceipt;

    private String seriesName;

    private String orderAmount;

    private String createTime; // '订单生成时间'

    /**
     * Leaves every reference field null and remainTime at 0 until setters fill them.
     */
    public RentCarPayData(){

    }

    /**
     * Every parameter after remainTime is a String, so swapping two neighbours such as factorage
     * and unexpectedInsurance still compiles but stores each value in the wrong field.
     */
    public RentCarPayData(long remainTime, String orderNo, String rentCarAddress, String returnCarAddress, String rentStartTimeMsg, String rentEndTimeMsg, String rentServiceAmount, String factorage, String unexpectedInsurance, String depositReceipt, String seriesName, String orderAmount, String createTime) {
        this.remainTime = remainTime;
        this.orderNo = orderNo;
        this.rentCarAddress = rentCarAddress;
        this.returnCarAddress = returnCarAddress;
        this.rentStartTimeMsg = rentStartTimeMsg;
        this.rentEndTimeMsg = rentEndTimeMsg;
        this.rentServiceAmount = rentServiceAmount;
        this.factorage = factorage;
        this.unexpectedInsurance = unexpectedInsurance;
        this.depositReceipt = depositReceipt;
        this.seriesName = seriesName;
        this.orderAmount = orderAmount;
        this.createTime = createTime;
    }

    public long getRemainTime() {
        return remainTime;
    }

    /**
     * The parameter name differs from the field, but it is the same remainTime read by
     * getRemainTime.
     */
    public void setRemainTime(long mTimeRemain) {
        this.remainTime = mTimeRemain;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getRentStartTimeMsg() {
        return rentStartTimeMsg;
    }

    public void setRentStartTimeMsg(String rentStartTimeMsg) {
        this.rentStartTimeMsg = rentStartTimeMsg;
    }

    public String getRentEndTimeMsg() {
        return rentEndTimeMsg;
    }

    public void setRentEndTimeMsg(String rentEndTimeMsg) {
        this.rentEndTimeMsg = rentEndTimeMsg;
    }

    /**
     * This getter and the three amount getters after it format the stored text on each call and
     * never change the field.
     */
    public String getRentServiceAmount() {
        return StringUtils.decimalKillZeroFormat(rentServiceAmount);
    }

    public void setRentServiceAmount(String rentServiceAmount) {
        this.rentServiceAmount = rentServiceAmount;
    }

    public String getFactorage() {
        return StringUtils.decimalKillZeroFormat(factorage);
    }

    public void setFactorage(String factorage) {
        this.factorage = factorage;
    }

    public String getUnexpectedInsurance() {
        return StringUtils.decimalKillZeroFormat(unexpectedInsurance);
    }

    public void setUnexpectedInsurance(String unexpectedInsurance) {
        this.unexpectedInsurance = unexpectedInsurance;
    }

    public String getDepositReceipt() {
        return StringUtils.decimalKillZeroFormat(depositReceipt);
    }

    public void setDepositReceipt(String depositReceipt) {
        this.depositReceipt = depositReceipt;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    /**
     * Formats only the stored order amount; no deposit is added here, unlike the price quote's
     * total.
     */
    public String getOrderAmount() {
        return StringUtils.decimalKillZeroFormat(orderAmount);
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

/*
 * Summarises one order for a list: number, state, title, date, remaining pay time, amount, and pay
 * and buy flags. Most fields are protected and have getters only, so subclasses, same-package code
 * or deserialization set them. Only orderPayRemainTime, canPay and canBuy have setters.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

public class OrderListData implements Serializable {
    private static final long serialVersionUID = -2372905592721423675L;
    protected String orderNo;//订单编号
    protected String orderStatus;//订单状态
    protected String statusValue;//订单状态中文
    /**
     * Under Java serialization, the CharSequence stored here must itself be Serializable, as
     * String is.
     */
    protected CharSequence orderTitle; //订单标题
    protected String orderDate;//出票日期
    protected String orderPayRemainTime;//可支付剩余时间
    protected String orderAmount;//订单金额
    protected String canPay;  //是否可支付
    protected String canBuy;   //是否可买票

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public CharSequence getOrderTitle() {
        return orderTitle;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderPayRemainTime() {
        return orderPayRemainTime;
    }

    public void setOrderPayRemainTime(String orderPayRemainTime) {
        this.orderPayRemainTime = orderPayRemainTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    /**
     * canPay must be set before this is called, because equals is invoked on the field itself;
     * only "1" gives true.
     */
    public boolean getCanPay() {
        return canPay.equals("1");
    }

    public void setCanPay(String canPay) {
        this.canPay = canPay;
    }

    /**
     * Same precondition and "1"-only rule, applied to canBuy.
     */
    public boolean getCanBuy() {
        return canBuy.equals("1");
    }

    public void setCanBuy(String canBuy) {
        this.canBuy = canBuy;
    }


}

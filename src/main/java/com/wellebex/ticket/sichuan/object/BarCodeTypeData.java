/*
 * Plain bean pairing a bill number with an OrderEnums order type. The two-argument constructor
 * sets both values, and the empty one leaves both null for the setters. Unlike the other beans
 * here, it does not implement Serializable.
 */
package com.wellebex.ticket.sichuan.object;

import com.wellebex.ticket.sichuan.constant.enums.OrderEnums;

/**
 * 条码返回数据类型对应订单类型
 */
public class BarCodeTypeData {

    private String billNo;

    private OrderEnums orderEnums;

    public BarCodeTypeData() {
    }

    public BarCodeTypeData(String billNo, OrderEnums orderEnums) {
        this.billNo = billNo;
        this.orderEnums = orderEnums;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public OrderEnums getOrderEnums() {
        return orderEnums;
    }

    public void setOrderEnums(OrderEnums orderEnums) {
        this.orderEnums = orderEnums;
    }
}

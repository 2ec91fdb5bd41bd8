/*
 * Bus-ticket order row that maps raw order fields onto the OrderListData accessors. The order
 * number and status come from billNo and billState. The title joins a station name with the end
 * station, and the date joins leave date and time. Amounts are kept as doubles and formatted
 * through DecimalFormatUtils only when read. The pay and rebuy flags are stored as strings and
 * turned into booleans in their getters.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.utilsplus.DecimalFormatUtils;
import com.android.pc.utilsplus.StringUtils;

import java.io.Serializable;

public class BusOrderListData extends OrderListData implements Serializable {

    private static final long serialVersionUID = 402078343438297537L;

    private String billState;
    private String billNo;
    private String billStateValue;
    /**
     * 起始站
     */
    private String beginStation;
    /**
     * 到达站
     */
    private String endStation;
    /**
     * 离开日期
     */
    private String leaveDate;
    /**
     * 离开时间
     */
    private String leaveTime;
    /**
     * 是否能支付
     */
    private String canPay;
    /**
     * 订单支付剩余时间
     */
    private String payRemainTime;

    /**
     * 订单金额
     */
    private double billAmount;
    /**
     * 创建时间
     */
    private String billCreateDate;
    /**
     * 优惠凭证券金额
     */
    private double couponAmount;
    /**
     * 是否可重新购买
     */
    private String canBuy;
    private String depotId;
    private String depotName;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillState() {
        return this.billState;
    }

    public void setBillState(String billState) {
        this.billState = billState;
    }

    public String getBillStateValue() {
        return billStateValue;
    }

    public void setBillStateValue(String billStateValue) {
        this.billStateValue = billStateValue;
    }

    public String getBillCreateDate() {
        return billCreateDate;
    }

    public void setBillCreateDate(String billCreateDate) {
        this.billCreateDate = billCreateDate;
    }

    /**
     * Formats on each read. setBillAmount takes a raw double, so the field itself holds no
     * formatted text.
     */
    public String getBillAmount() {
        return DecimalFormatUtils.decimalFormat(billAmount);
    }

    public void setBillAmount(double billAmount) {
        this.billAmount = billAmount;
    }

    public String getCouponAmount() {
        return DecimalFormatUtils.decimalFormat(couponAmount);
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getPayRemainTime() {
        return this.payRemainTime;
    }

    public void setPayRemainTime(String payRemainTime) {
        this.payRemainTime = payRemainTime;
    }

    public String getBeginStation() {
        return beginStation;
    }

    public void setBeginStation(String beginStation) {
        this.beginStation = beginStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    @Override
    public String getOrderNo() {
        return billNo;
    }

    @Override
    public String getOrderStatus() {
        return billState;
    }

    @Override
    public String getStatusValue() {
        return billStateValue;
    }

    @Override
    public CharSequence getOrderTitle() {
        // Uses the depot name as the start point when isStrNotEmpty reports it as set: a depot "A"
        // with end station "B" gives "A-B". Otherwise it falls back to beginStation + "-" +
        // endStation.
        return StringUtils.isStrNotEmpty(depotName) ? depotName + "-" + endStation : beginStation + "-" + endStation;
    }

    @Override
    public String getOrderDate() {
        // Joins leaveDate and leaveTime with one space. A field that was never set appears as the
        // text null.
        return this.leaveDate + " " + this.leaveTime;
    }

    /**
     * Writes the same payRemainTime field as setPayRemainTime, so either setter changes what both
     * getters return.
     */
    @Override
    public void setOrderPayRemainTime(String time) {
        this.payRemainTime = time;
    }

    @Override
    public String getOrderPayRemainTime() {
        return payRemainTime;
    }

    /**
     * Returns the same formatted value as getBillAmount.
     */
    @Override
    public String getOrderAmount() {
        return DecimalFormatUtils.decimalFormat(billAmount);
    }

    /**
     * True only for the exact string "1"; "0", "true" or any other text reads as false. canPay
     * must be non-null before this is read, because equals is called on the field itself.
     */
    @Override
    public boolean getCanPay() {
        return canPay.equals("1");
    }

    @Override
    public void setCanPay(String canPay) {
        this.canPay = canPay;
    }

    /**
     * Applies the same "1"-only rule and non-null requirement as getCanPay, here to canBuy.
     */
    @Override
    public boolean getCanBuy() {
        return canBuy.equals("1");
    }

    @Override
    public void setCanBuy(String canBuy) {
        this.canBuy = canBuy;
    }

    public String getDepotId() {
        return depotId;
    }

    public void setDepotId(String depotId) {
        this.depotId = depotId;
    }

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }
}

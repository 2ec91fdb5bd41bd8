/*
 * Describes one existing order: bill number and state, amounts, payment and refund results, the
 * ticket list, the BusInfo for the trip, coupons, and optional activity and tour-bus data. It is
 * Serializable with a fixed serialVersionUID. Every non-transient object field (TicketDetailData,
 * BusInfo, CouponData, ActivityDetailData, TourBusTicketData) must therefore also be Serializable
 * when non-null, or Java serialization fails. Yes/no values are stored as raw strings, and the
 * boolean getters treat only "1" as yes. OrderData.setOrderDetailData reads its BusInfo.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.utilsplus.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailData implements Serializable {
    /**
     * Keeps the class version stable across compatible edits such as adding a field. Changing the
     * number makes previously serialized objects fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -8345436533608711293L;
    private String billNo;//订单编号
    private String billPassword;//取票码
    private String billState;//订单状态
    private String billStateValue;//订单状态中文
    private String billAmount;//订单金额
    private String billCreateDate;//订单创建日期
    private String payDate;//订单支付时间
    private String phone;//手机号
    /**
     * Kept as a string here, whereas OrderCreateData stores the same-named value as a long.
     */
    private String payRemainTime;//可支付剩余时间
    private int ticketCount;//购票张数
    private ArrayList<TicketDetailData> ticketList;//购票凭证列表
    private String checkGate;//检票
    private String fetchTicketNo;//取票号
    private String ticketOwner;//购买人
    private BusInfo busInfo;//班次信息
    private String canCancelTicket;//是否可退票
    private String canReturnTicket;   //是否可改签
    private String canPay;  //是否可支付
    private String refundAmount;   //退款金额
    private String refundCharge;   //手续费
    private String isRefundSuccess;   //退款是否成功
    private String refundMessage;   //退款消息

    /**
     * Unlike billAmount and the refund figures, which are strings, the coupon amount is a double
     * and defaults to 0.0 when never set.
     */
    private double couponAmount;//帐户使用优惠券消费
    private List<CouponData> hasUsedCouponList;//已使用优惠券列表

    private String isActivity; //是否是活动单 （1：是）
    private ActivityDetailData activityDetail;//活动单信息

    /**
     * Literal-first comparison: only "1" gives true, and a null isActivity gives false.
     */
    public boolean getIsActivity() {
        return "1".equals(isActivity);
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public ActivityDetailData getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(ActivityDetailData activityDetail) {
        this.activityDetail = activityDetail;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillState() {
        return billState;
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

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getBillCreateDate() {
        return billCreateDate;
    }

    public void setBillCreateDate(String billCreateDate) {
        this.billCreateDate = billCreateDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getPayRemainTime() {
        return payRemainTime;
    }

    public void setPayRemainTime(String payRemainTime) {
        this.payRemainTime = payRemainTime;
    }

    public String getTicketOwner() {
        return ticketOwner;
    }

    public void setTicketOwner(String ticketOwner) {
        this.ticketOwner = ticketOwner;
    }

    public String getBillPassword() {
        return billPassword;
    }

    public void setBillPassword(String billPassword) {
        this.billPassword = billPassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public String getFetchTicketNo() {
        return fetchTicketNo;
    }

    public void setFetchTicketNo(String fetchTicketNo) {
        this.fetchTicketNo = fetchTicketNo;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public String getCheckGate() {
        return checkGate;
    }

    public void setCheckGate(String checkGate) {
        this.checkGate = checkGate;
    }

    /**
     * The accessor pair is named in the plural (TicketLists) while the field is ticketList. It
     * returns the stored list itself, not a copy.
     */
    public ArrayList<TicketDetailData> getTicketLists() {
        return ticketList;
    }

    public void setTicketLists(ArrayList<TicketDetailData> ticketList) {
        this.ticketList = ticketList;
    }

    public BusInfo getBusInfo() {
        return busInfo;
    }

    public void setBusInfo(BusInfo busInfo) {
        this.busInfo = busInfo;
    }

    /**
     * True only when the stored string is exactly "1". The isStrNotEmpty check runs first, and any
     * other value, such as "0", gives false.
     */
    public boolean getCanCancelTicket() {
        return StringUtils.isStrNotEmpty(canCancelTicket) && canCancelTicket.equals("1");
    }

    public void setCanCancelTicket(String canCancelTicket) {
        this.canCancelTicket = canCancelTicket;
    }

    /**
     * Same rule as getCanCancelTicket: only "1" means yes.
     */
    public boolean getCanReturnTicket() {
        return StringUtils.isStrNotEmpty(canReturnTicket) && canReturnTicket.equals("1");
    }

    public void setCanReturnTicket(String canReturnTicket) {
        this.canReturnTicket = canReturnTicket;
    }

    /**
     * Same "1"-only rule; no getter exposes the raw string.
     */
    public boolean getCanPay() {
        return StringUtils.isStrNotEmpty(canPay) && canPay.equals("1");
    }

    public void setCanPay(String canPay) {
        this.canPay = canPay;
    }

    /**
     * Boolean view of the refund result using the "1"-only rule. getIsRefundSuccess below returns
     * the raw string for callers that need the exact value.
     */
    public boolean isRefundSuccess() {
        return StringUtils.isStrNotEmpty(isRefundSuccess) && isRefundSuccess.equals("1");
    }

    public String getIsRefundSuccess() {
        return isRefundSuccess;
    }

    public void setIsRefundSuccess(String isRefundSuccess) {
        this.isRefundSuccess = isRefundSuccess;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundCharge() {
        return refundCharge;
    }

    public void setRefundCharge(String refundCharge) {
        this.refundCharge = refundCharge;
    }

    public String getRefundMessage() {
        return refundMessage;
    }

    public void setRefundMessage(String refundMessage) {
        this.refundMessage = refundMessage;
    }

    public List<CouponData> getHasUsedCouponList() {
        return hasUsedCouponList;
    }

    public void setHasUsedCouponList(List<CouponData> hasUsedCouponList) {
        this.hasUsedCouponList = hasUsedCouponList;
    }

    /**
     * Declared here among its accessors rather than with the other fields, but it is still a
     * serialized instance field like the rest.
     */
    private List<CouponData> couponList;//可用优惠券列表

    public List<CouponData> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponData> couponList) {
        this.couponList = couponList;
    }

    /**
     * The field is named tourBusProduct while its accessors use TourBusTicketData, so anything
     * that maps by field name sees tourBusProduct.
     */
    private TourBusTicketData tourBusProduct;

    public TourBusTicketData getTourBusTicketData() {
        return tourBusProduct;
    }

    public void setTourBusTicketData(TourBusTicketData tourBusProduct) {
        this.tourBusProduct = tourBusProduct;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

}

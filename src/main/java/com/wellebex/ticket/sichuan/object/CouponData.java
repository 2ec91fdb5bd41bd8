/*
 * Holds one user coupon record: its fetch and use state, order number, dates and the nested coupon
 * detail. isSelectable reports whether the coupon can be chosen. The five-argument constructor
 * fills a new detail object with name, end date and amount, so callers of it can read
 * getActCouponDetail at once. The no-argument constructor leaves the detail null until
 * setActCouponDetail runs.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.Date;

public class CouponData extends SelectedBaseData implements Serializable {

	private static final long serialVersionUID = -5468543058913883835L;

	private long userCouponId;// 用户优惠券信息ID
	private long userId;// 分销渠道系统用户编号
	private String status;// 用户优惠券状态:0-未领取 1-已领取
	private String statusValue;// 状态描述
	private String billNo;// 订单编号
	private String fetchDateStr;// 领取时间
	private long useDate;// 使用时间
	private String useDateStr;// 使用时间字符串
	private String isfetch;// 用户优惠券状态:0-未领取 1-已领取
	private String isUse;
	private ActCouponDetailData actCouponDetail;// 电子优惠券信息
	
	public CouponData() {

	}

	/**
	 * The boxed userCouponId is unboxed when it is passed to setUserCouponId, so a null id throws
	 * NullPointerException.
	 */
	public CouponData(Long userCouponId, String couponTypeName, 
		String effectiveDateEndStr, String couponAmount, String canUse) {
		setUserCouponId(userCouponId);
		// Creates the detail object that the three setters below write into.
		if(actCouponDetail == null) {
			actCouponDetail = new ActCouponDetailData();
		}
		getActCouponDetail().setCouponName(couponTypeName);
		getActCouponDetail().setEffectiveEndStr(effectiveDateEndStr);
		getActCouponDetail().setCouponAmount(couponAmount);
		// canUse goes straight into isUse, which isSelectable compares with "1".
		isUse = canUse;
	}
	
	public void setUserCouponId(long userCouponId) {
		this.userCouponId = userCouponId;
	}

	public long getUserCouponId() {
		return userCouponId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getUserId() {
		return userId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setFetchDateStr(String fetchDateStr) {
		this.fetchDateStr = fetchDateStr;
	}

	public String getFetchDateStr() {
		return fetchDateStr;
	}

	/**
	 * The boxed argument is unboxed into the primitive field, so null throws NullPointerException.
	 */
	public void setUseDate(Long useDate) {
		this.useDate = useDate;
	}

	/**
	 * Builds a new Date from the stored milliseconds on each call; if useDate was never set, the
	 * result is the epoch instant.
	 */
	public Date getUseDate() {
		Date date = new Date(useDate);
		return date;
	}

	public void setUseDateStr(String useDateStr) {
		this.useDateStr = useDateStr;
	}

	public String getUseDateStr() {
		return useDateStr;
	}

	public void setIsfetch(String isfetch) {
		this.isfetch = isfetch;
	}

	public String getIsfetch() {
		return isfetch;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setActCouponDetail(ActCouponDetailData actCouponDetail) {
		this.actCouponDetail = actCouponDetail;
	}

	public ActCouponDetailData getActCouponDetail() {
		return actCouponDetail;
	}

	/**
	 * Selectable only when isUse is exactly "1"; null or any other value gives false.
	 */
	@Override
	public boolean isSelectable() {
	    return "1".equals(isUse);
    }
	
}

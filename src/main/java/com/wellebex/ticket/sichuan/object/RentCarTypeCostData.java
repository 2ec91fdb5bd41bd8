/*
 * Holds the price figures for renting one car series: hourly, daily, weekly and monthly rates, the
 * matching deposits, fees, insurance and the charge for returning elsewhere. It is a plain
 * Serializable bean with no logic. Values come in through the setters, and RentCarTypeData carries
 * one as seriesCostVo.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * @Description: 租车车型费用详情
 */
public class RentCarTypeCostData implements Serializable{

	/**
	 * A fixed serialVersionUID keeps Java serialization of this class stable; changing it makes
	 * earlier serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3440478022562518341L;
	/**
	 * 费用ID
	 */
	private Long costId;
	/**
	 * 车型ID
	 */
	private int seriesId;
	/**
	 * 日租金(必填)
	 */
	private double priceDay;
	/**
	 * 时租金(必填)
	 */
	private double priceHour;
	/**
	 * 周租金
	 */
	private double priceWeek;
	/**
	 * 月租金
	 */
	private double priceMonth;
	/**
	 * 天押金
	 */
	private double pledgeAmountDay;
	/**
	 * 周押金
	 */
	private double pledgeAmountWeek;
	/**
	 * 月押金
	 */
	private double pledgeAmountMonth;
	/**
	 * 手续费
	 */
	private double factorage;
	/**
	 * 退款手续费
	 */
	private double refundFree;
	/**
	 * 基础保险(元/天)
	 */
	private double baseInsurPrice;
	/**
	 * 免赔险(元/天)
	 */
	private double waiverOfDeductible;
	/**
	 * 异地还车费
	 */
	private double remoteReturnFree;

	/**
	 * costId is a boxed Long, so this returns null until set, unlike the int and double fields,
	 * which start at 0 and 0.0.
	 */
	public Long getCostId() {
		return costId;
	}

	public void setCostId(Long costId) {
		this.costId = costId;
	}

	/**
	 * seriesId ties this cost record to the series with the same id in RentCarTypeData; nothing
	 * here checks that they match.
	 */
	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	/**
	 * All money fields are doubles and default to 0.0, so an unset rate reads the same as a zero
	 * rate; the class does no rounding or validation.
	 */
	public double getPriceDay() {
		return priceDay;
	}

	public void setPriceDay(double priceDay) {
		this.priceDay = priceDay;
	}

	public double getPriceHour() {
		return priceHour;
	}

	public void setPriceHour(double priceHour) {
		this.priceHour = priceHour;
	}

	public double getPriceWeek() {
		return priceWeek;
	}

	public void setPriceWeek(double priceWeek) {
		this.priceWeek = priceWeek;
	}

	public double getPriceMonth() {
		return priceMonth;
	}

	public void setPriceMonth(double priceMonth) {
		this.priceMonth = priceMonth;
	}

	public double getPledgeAmountDay() {
		return pledgeAmountDay;
	}

	public void setPledgeAmountDay(double pledgeAmountDay) {
		this.pledgeAmountDay = pledgeAmountDay;
	}

	public double getPledgeAmountWeek() {
		return pledgeAmountWeek;
	}

	public void setPledgeAmountWeek(double pledgeAmountWeek) {
		this.pledgeAmountWeek = pledgeAmountWeek;
	}

	public double getPledgeAmountMonth() {
		return pledgeAmountMonth;
	}

	public void setPledgeAmountMonth(double pledgeAmountMonth) {
		this.pledgeAmountMonth = pledgeAmountMonth;
	}

	public double getFactorage() {
		return factorage;
	}

	public void setFactorage(double factorage) {
		this.factorage = factorage;
	}

	public double getRefundFree() {
		return refundFree;
	}

	public void setRefundFree(double refundFree) {
		this.refundFree = refundFree;
	}

	public double getBaseInsurPrice() {
		return baseInsurPrice;
	}

	public void setBaseInsurPrice(double baseInsurPrice) {
		this.baseInsurPrice = baseInsurPrice;
	}

	public double getWaiverOfDeductible() {
		return waiverOfDeductible;
	}

	public void setWaiverOfDeductible(double waiverOfDeductible) {
		this.waiverOfDeductible = waiverOfDeductible;
	}

	public double getRemoteReturnFree() {
		return remoteReturnFree;
	}

	public void setRemoteReturnFree(double remoteReturnFree) {
		this.remoteReturnFree = remoteReturnFree;
	}

	
}

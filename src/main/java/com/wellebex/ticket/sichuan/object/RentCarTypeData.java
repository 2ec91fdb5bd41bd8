/*
 * Describes one rentable car series: its identity, brand and model, seats and luggage room,
 * equipment flags, fuel and transmission, status, pictures and cost. It is a Serializable bean
 * marked with @Table naming rentCarSeriesList, and RentCarWriteOrderInfoData holds one as the
 * chosen car when an order is written. The files list links it to RentCarTypeFileData and
 * seriesCostVo links it to RentCarTypeCostData. Nothing here checks that their seriesId matches
 * this one.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 租车车型实体类
 */
@Table(name="rentCarSeriesList")
public class RentCarTypeData implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after fields are added; changing it breaks
	 * deserialization of previously serialized data.
	 */
	private static final long serialVersionUID = -2680670677768230563L;
	/**
	 * 车系ID
	 */
	private int seriesId;
	/**
	 * 车系名
	 */
	private String seriesName;
	/**
	 * 供应商id
	 */
	private Long supplierId;
	/**
	 * 乘客位数量
	 */
	private int seatingQty;
	/**
	 * 可行车李数量
	 */
	private int carriageQty;
	/**
	 * 变速模式
	 */
	private String amtType;
	/**
	 * 品牌ID
	 */
	private int brandId;
	/**
	 * 品牌名
	 */
	private String brandName;
	/**
	 * 款式ID
	 */
	private int vehiclemodelId;
	/**
	 * 款式年份
	 */
	private String seriesTime;
	/**
	 * 是否有GPS  0否  1有
	 */
	private int isGps;
	/**
	 * 安全气囊数量
	 */
	private int gasbagQty;
	/**
	 * 油箱容积
	 */
	private int fuelTankVolume;
	/**
	 * 是否有天窗  0否  1有
	 */
	private int isScuttle;
	/**
	 * 燃料形式  99其他   1汽油  2柴油  3煤油  4电动
	 */
	private int fuleType;
	/**
	 * 燃料形式说明
	 */
	private String fuelLabel;
	/**
	 * 排量
	 */
	private String sweptVolume;
	/**
	 * 车内配备 播放设备描述（CD/DVD.....）
	 */
	private String dvdCd;
	/**
	 * 是否ARR 0否  1有
	 */
	private int isArr;
	/**
	 * 车系状态  99删除   0无效   1有效   3无货
	 */
	private int seriesStatus;
	/**
	 * 文件列表
	 */
	private List<RentCarTypeFileData> files;
	/**
	 * Pricing for this series; it is null until setSeriesCostVo is called, so callers should check
	 * it before reading prices.
	 */
	private RentCarTypeCostData seriesCostVo;
	/**
	 * 车型名
	 */
	private String vehiclemodelName;
	/**
	 * 变速模式说明
	 */
	private String amtTypeMsg;

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	/**
	 * supplierId is a boxed Long and can be null, whereas int ids such as seriesId and brandId
	 * default to 0.
	 */
	public Long getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(Long supplierId) {
		this.supplierId = supplierId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public int getSeatingQty() {
		return seatingQty;
	}

	public void setSeatingQty(int seatingQty) {
		this.seatingQty = seatingQty;
	}

	public int getCarriageQty() {
		return carriageQty;
	}

	public void setCarriageQty(int carriageQty) {
		this.carriageQty = carriageQty;
	}

	public String getAmtType() {
		return amtType;
	}

	public void setAmtType(String amtType) {
		this.amtType = amtType;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getVehiclemodelId() {
		return vehiclemodelId;
	}

	public void setVehiclemodelId(int vehiclemodelId) {
		this.vehiclemodelId = vehiclemodelId;
	}

	public String getSeriesTime() {
		return seriesTime;
	}

	public void setSeriesTime(String seriesTime) {
		this.seriesTime = seriesTime;
	}

	/**
	 * Yes/no features such as GPS, sunroof and isArr are ints rather than booleans; only 0 and 1
	 * have meaning per their field notes, and any other value is stored unchecked.
	 */
	public int getIsGps() {
		return isGps;
	}

	public void setIsGps(int isGps) {
		this.isGps = isGps;
	}

	public int getGasbagQty() {
		return gasbagQty;
	}

	public void setGasbagQty(int gasbagQty) {
		this.gasbagQty = gasbagQty;
	}

	public int getFuelTankVolume() {
		return fuelTankVolume;
	}

	public void setFuelTankVolume(int fuelTankVolume) {
		this.fuelTankVolume = fuelTankVolume;
	}

	public int getIsScuttle() {
		return isScuttle;
	}

	public void setIsScuttle(int isScuttle) {
		this.isScuttle = isScuttle;
	}

	/**
	 * The fuel code is kept beside fuelLabel, its text form, and amtType sits likewise beside
	 * amtTypeMsg; each pair is set separately and nothing keeps the two in step.
	 */
	public int getFuleType() {
		return fuleType;
	}

	public void setFuleType(int fuleType) {
		this.fuleType = fuleType;
	}

	public String getFuelLabel() {
		return fuelLabel;
	}

	public void setFuelLabel(String fuelLabel) {
		this.fuelLabel = fuelLabel;
	}

	public String getSweptVolume() {
		return sweptVolume;
	}

	public void setSweptVolume(String sweptVolume) {
		this.sweptVolume = sweptVolume;
	}

	public String getDvdCd() {
		return dvdCd;
	}

	public void setDvdCd(String dvdCd) {
		this.dvdCd = dvdCd;
	}

	public int getIsArr() {
		return isArr;
	}

	public void setIsArr(int isArr) {
		this.isArr = isArr;
	}

	public int getSeriesStatus() {
		return seriesStatus;
	}

	public void setSeriesStatus(int seriesStatus) {
		this.seriesStatus = seriesStatus;
	}

	/**
	 * Returns the stored list itself, null until set, so changes a caller makes to it show up in
	 * this object.
	 */
	public List<RentCarTypeFileData> getFiles() {
		return files;
	}

	public void setFiles(List<RentCarTypeFileData> files) {
		this.files = files;
	}

	public RentCarTypeCostData getSeriesCostVo() {
		return seriesCostVo;
	}

	public void setSeriesCostVo(RentCarTypeCostData seriesCostVo) {
		this.seriesCostVo = seriesCostVo;
	}

	public String getVehiclemodelName() {
		return vehiclemodelName;
	}

	public void setVehiclemodelName(String vehiclemodelName) {
		this.vehiclemodelName = vehiclemodelName;
	}

	public String getAmtTypeMsg() {
		return amtTypeMsg;
	}

	public void setAmtTypeMsg(String amtTypeMsg) {
		this.amtTypeMsg = amtTypeMsg;
	}
	
}

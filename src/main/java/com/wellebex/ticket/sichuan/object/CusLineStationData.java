/*
 * One station entry with a code, name, full and short pinyin and a partner code, all strings. copy
 * returns a new instance built from the five current values.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

public class CusLineStationData implements Serializable{
	private static final long serialVersionUID = 3467117794041515712L;
	private String stationCode; //站编码
	private String stationName; //站名
	private String stationPy; //站名拼音
	private String stationJp; //站名简拼
	private String partnerCode; //合作商编码

	public CusLineStationData() {

	}

	public CusLineStationData(String stationCode, String stationName, String stationPy, String stationJp, String partnerCode) {
		this.stationCode = stationCode;
		this.stationName = stationName;
		this.stationPy = stationPy;
		this.stationJp = stationJp;
		this.partnerCode = partnerCode;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationPy() {
		return stationPy;
	}

	public void setStationPy(String stationPy) {
		this.stationPy = stationPy;
	}

	public String getStationJp() {
		return stationJp;
	}

	public void setStationJp(String stationJp) {
		this.stationJp = stationJp;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	/**
	 * Field-by-field copy, so the new object can be changed through its setters without touching
	 * this one. Strings are immutable, so sharing the same values does not link the two objects.
	 */
	public CusLineStationData copy() {
		return new CusLineStationData(
				stationCode,
				stationName,
				stationPy,
				stationJp,
				partnerCode);
	}
}

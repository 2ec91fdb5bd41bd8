/*
 * Holds a province name and its full pinyin for filtering the city list by province; only the name
 * can be changed after construction.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 省份，城市列表按省份筛选用
 */
public class ProvinceData implements Serializable {

	private static final long serialVersionUID = 1735240856116395318L;

	private String provinceName;// 省份名称
	private String pinYinAll;// 省份全拼，"全国"为空

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getPinYinAll() {
		return pinYinAll;
	}
}

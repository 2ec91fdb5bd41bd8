/*
 * Serializable, mutable name and document-number pair for a free-ticket child; both start null and
 * are set only through the setters.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 免票儿童信息，保存在本地
 */
public class OrderChildData implements Serializable {

	private static final long serialVersionUID = -3190482617364901728L;

	private String name;// 儿童姓名
	private String idCode;// 证件号码

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}

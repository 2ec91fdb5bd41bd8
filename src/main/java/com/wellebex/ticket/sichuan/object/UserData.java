/*
 * Holds the signed-in user's id, name, phone and ID card number; Serializable lets it be passed
 * between pages or written out as a stream.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 登录用户信息，由MainApplication.setUserData保存
 */
public class UserData implements Serializable {

	private static final long serialVersionUID = 6027461953176453511L;

	private int userId;// 用户编号
	private String userName;// 用户姓名
	private String mobilePhone;// 手机号
	private String idCode;// 身份证号

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getIdCode() {
		return idCode;
	}
}

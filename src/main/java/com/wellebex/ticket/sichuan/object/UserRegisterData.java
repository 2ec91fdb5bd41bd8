package com.wellebex.ticket.sichuan.object;

import java.util.List;

/**
 * 注册成功后赠送的红包
 */
public class UserRegisterData {

	private List<String> couponAmountList;// 红包金额

	public List<String> getCouponAmountList() {
		return couponAmountList;
	}
}

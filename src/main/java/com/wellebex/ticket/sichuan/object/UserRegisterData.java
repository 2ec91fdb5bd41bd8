/*
 * Adds the list of coupon amounts, as strings, to the user data.
 */
package com.wellebex.ticket.sichuan.object;

import java.util.List;

/**
 * 验证码登录的用户；新注册时另带赠送的红包
 */
public class UserRegisterData extends UserData {

	private List<String> couponAmountList;// 红包金额

	public List<String> getCouponAmountList() {
		return couponAmountList;
	}
}

/*
 * Two string codes for coupon activity actions, "1" and "2".
 */
package com.wellebex.ticket.sichuan.constant;

public class CouponActivityConstant {

	public static final String  ACT_SHARE = "1" ; //分享
	public static final String  ACT_TAKE  = "2" ; //领取
}

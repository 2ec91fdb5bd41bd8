/*
 * Coupon status codes run as strings "0" through "4". The int -1 stands for no selection, and no
 * list index can equal it.
 */
package com.wellebex.ticket.sichuan.constant;

public class CouponConstant {

	public static final String  STATUS_UNUSE      = "0" ; // 未使用
	public static final String  STATUS_BOOKED     = "1" ; // 已预订
	public static final String  STATUS_USEED      = "2" ; // 已使用
	public static final String  STATUS_CANCELED   = "3" ; // 已取消
	public static final String  STATUS_OVERDUE    = "4" ; // 已过期
	
	public static final int 	COUPON_SELECT_NONE=-1;
}

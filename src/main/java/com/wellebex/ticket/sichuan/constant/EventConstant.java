/*
 * Event IDs built from private per-feature bases. WeChat pay is 11–13, recommended app 21, hire
 * bus 31–32 and rent car 41. Index tabs run 310–350, with sub-events at a page plus 1 or 2.
 */
package com.wellebex.ticket.sichuan.constant;

public class EventConstant {
	
	//微信支付
	private static int EVENT_WXPAY_BASE			=10;
	/**
	 * These fields are not final, so they are computed at class initialization rather than
	 * inlined, and cannot be switch case labels.
	 */
	public static int EVENT_WXPAY_SUCCESS		=EVENT_WXPAY_BASE+1;
	public static int EVENT_WXPAY_CANCEL		=EVENT_WXPAY_BASE+2;
	public static int EVENT_WXPAY_FAILURE		=EVENT_WXPAY_BASE+3;
	
	//推荐应用
	private static int EVENT_RECOMMENDAPP_BASE=20;
	public static int EVENT_RECOMMENDAPP=EVENT_RECOMMENDAPP_BASE+1;

	//首页切换
	private static int EVENT_INDEX_TAB_BASE=300;
	public static int EVENT_INDEX_TAB_PAGE1=EVENT_INDEX_TAB_BASE+10;
	public static int EVENT_INDEX_TAB_PAGE2=EVENT_INDEX_TAB_BASE+20;
	public static int EVENT_INDEX_TAB_PAGE3=EVENT_INDEX_TAB_BASE+30;
	public static int EVENT_INDEX_TAB_PAGE4=EVENT_INDEX_TAB_BASE+40;
	public static int EVENT_INDEX_TAB_PAGE5=EVENT_INDEX_TAB_BASE+50;
	
	/**
	 * For example, PAGE2 is 300+20=320, which makes HIREBUS 321 and RENTCAR 322.
	 */
	public static int EVENT_INDEX_TAB_PAGE1_TICKET=EVENT_INDEX_TAB_PAGE1+1;
	public static int EVENT_INDEX_TAB_PAGE2_HIREBUS=EVENT_INDEX_TAB_PAGE2+1;
	public static int EVENT_INDEX_TAB_PAGE2_RENTCAR=EVENT_INDEX_TAB_PAGE2+2;
	
	/**
	 * Each base must stay above the fields that add to it, because static initializers run in
	 * textual order.
	 */
	private static int EVENT_HIRE_BUS_TYPE_BASE=30;
	public static int EVENT_HIRE_BUS_TYPE_REFRESH=EVENT_HIRE_BUS_TYPE_BASE+1;
	public static int EVENT_HIRE_BUS_TYPE_ORDER_CREATED=EVENT_HIRE_BUS_TYPE_BASE+2;

	private static int EVENT_RENT_CAR_TYPE_BASE=40;
	public static int EVENT_RENT_CAR_TYPE_ORDER_CREATED=EVENT_RENT_CAR_TYPE_BASE+1;
}

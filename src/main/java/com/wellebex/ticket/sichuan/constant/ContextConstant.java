/*
 * Context identifiers from a private base of 5, giving 6, 7 and 8. It also holds lowercase
 * order-list type keys and single-letter friend-list type codes.
 */
package com.wellebex.ticket.sichuan.constant;

public class ContextConstant {
	
	
	private static final int CONTEXT_BASE 						= 5;
	public static final int CONTEXT_TICKET_LIST_FRAGMENT 		= CONTEXT_BASE + 1;
	public static final int CONTEXT_TICKET_MY_LIST_ACTIVITY 	= CONTEXT_BASE + 2;
	public static final int CONTEXT_TICKET_ORDERDETAIL 			= CONTEXT_BASE + 3;

	/**
	 * These are string keys, separate from the int order types in OrderConstant.
	 */
	public static final String ORDER_LIST_TYPE_BUS 				= "bus_ticket";
	public static final String ORDER_LIST_TYPE_TOUR 			= "tour_ticket"; 
	public static final String ORDER_LIST_TYPE_TOUR_BUS 		= "tour_bus_ticket";
	public static final String ORDER_LIST_TYPE_CUS_LINE 		= "cus_line";
	
	/**
	 * 好友类型
	 */
	// 全部类型
	public final static String FRIENTLIST_TYPE_ALL = "";
	// 汽车票
	public final static String FRIENTLIST_TYPE_TICKET = "T";
	// 旅游票
	public final static String FRIENTLIST_TYPE_TOUR = "Y";
	// 包车
	public final static String FRIENTLIST_TYPE_BAOCHE = "B";
	// 租车
	public final static String FRIENTLIST_TYPE_ZUCHE = "Z";
	// 常乘车
	public final static String FRIENTLIST_TYPE_CUS_LINE = "C";
	
}

/*
 * Response identifiers: an action string that getAction returns, a second sign action, the extra
 * key naming the response type, and type codes 3 through 11 from a private base of 2.
 */
package com.wellebex.ticket.sichuan.constant;

public class ResponseConstant {
	
	/**
	 * Not final, unlike the action strings, so it can be reassigned.
	 */
	public static String KEY_RESPONSE_TYPE = "response_type";

	public static String getAction() {
		return RESPONSE_ACTION;
	}
	
	public final static String RESPONSE_ACTION = "com.wellebex.InternetSaleTicket.action"; 
	public final static String RESPONSE_ACTION_SIGN = "com.wellebex.InternetSaleTicket.sign"; 

	private static final int RESPONSE_BASE 					= 2;
	public static final int RESPONSE_SIGN_IN 				= RESPONSE_BASE + 1;
	public static final int RESPONSE_SIGN_OUT 				= RESPONSE_BASE + 2;
	public static final int RESPONSE_CHANGE_NAME 			= RESPONSE_BASE + 3;
	public static final int RESPONSE_PUSH 					= RESPONSE_BASE + 4;
	public static final int RESPONSE_GOTO_BUY_TICKET 		= RESPONSE_BASE + 5;
	public static final int RESPONSE_LOCATION_UPDATE		= RESPONSE_BASE + 6;
	
	@Deprecated
	public static final int RESPONSE_TICKET_LIST_REFRESH	= RESPONSE_BASE + 7;
	public static final int RESPONSE_USER_TIMEOUT           = RESPONSE_BASE + 8;
	public static final int RESPONSE_GOTO_BUY_TICKET_STATION= RESPONSE_BASE + 9;

}

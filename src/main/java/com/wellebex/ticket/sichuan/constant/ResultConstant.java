/*
 * Result codes from a private base of 3, giving 4 through 8. They overlap the request and response
 * ranges, so a value alone does not identify its family.
 */
package com.wellebex.ticket.sichuan.constant;

public class ResultConstant {
	
	private static final int RESULT_BASE 				= 3;
	public static final int RESULT_SUCCESS 				= RESULT_BASE + 1;
	public static final int RESULT_PASSWORD_CHANGE 		= RESULT_BASE + 2;
	public static final int RESULT_READ_MESSAGE 		= RESULT_BASE + 3;
	public static final int RESULT_GOTO_BUY_TICKET 		= RESULT_BASE + 4;
	public static final int RESULT_LOCATION_CITY		= RESULT_BASE + 5;
	
}

/*
 * Request modes from a private base of 4, giving 5 through 10. They cover secure or unsecure
 * requests with or without progress display, shown in a view or not.
 */
package com.wellebex.ticket.sichuan.constant;

public class RequestConstant {
	
	private static final int REQUEST_BASE 					= 4;
	public static final int SECURE_SHOWPROGRESS 			= REQUEST_BASE + 1;
	public static final int SECURE_SHOWPROGRESS_VIEW 		= REQUEST_BASE + 2;
	public static final int UNSECURE_SHOWPROGRESS 			= REQUEST_BASE + 3;
	public static final int UNSECURE_SHOWPROGRESS_VIEW 		= REQUEST_BASE + 4;
	
	public static final int SECURE_UNSHOWPROGRESS 			= REQUEST_BASE + 5;
	public static final int UNSECURE_UNSHOWPROGRESS 		= REQUEST_BASE + 6;
	
}

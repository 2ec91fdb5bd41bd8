/*
 * Shared int and string codes for address groups, hire-bus trips, rent-car addresses and price
 * periods, ticket purchase states, city search kinds, day switching, push categories and yes/no
 * flags.
 */
package com.wellebex.ticket.sichuan.constant;

public class CommonConstant {
	public static final int ADDRESS_HOLDER_GROUP_PICK = 0;
	public static final int ADDRESS_HOLDER_GROUP_RETURN = 1;
	
	/**
	 * This trio reuses 0 and 1 from the pick/return pair above, so the same int means a different
	 * group depending on which list it belongs to.
	 */
	public static final int ADDRESS_HOLDER_GROUP_CHOOSED = 0;
	public static final int ADDRESS_HOLDER_GROUP_LOCATION = 1;
	public static final int ADDRESS_HOLDER_GROUP_HISTORY = 2;

	/**
	 * These codes are strings, so compare them with equals rather than ==.
	 */
	public static final String HIRE_BUS_NO_TRIP = "0";
	public static final String HIRE_BUS_ONEWAY_TRIP = "1";
	public static final String HIRE_BUS_ROUND_TRIP = "2";
	
	public static final int HIRE_BUS_ADDRESS_START = 0;
	public static final int HIRE_BUS_ADDRESS_END = 1;
	
	public static final int RENT_CAR_ADDRESS_PICKCAR = 0;
	public static final int RENT_CAR_ADDRESS_RETURNCAR = 1;

	public static final int RENT_CAR_TYPE_PRICE_DAY = 0;
	public static final int RENT_CAR_TYPE_PRICE_WEEK = 1;
	public static final int RENT_CAR_TYPE_PRICE_MONTH = 2;

	public static final int MAXIMUM_DATE = 60;

	public static final String TICKET_SEARCH_NOTALLOW_BUY = "0";
	public static final String TICKET_SEARCH_ALLOW_BUY = "1";
	public static final String TICKET_SEARCH_ALLOW_BUY_WARNING = "2";

	public static final String CITY_SEARCH_TYPE_NORMAL = "0";
	public static final String CITY_SEARCH_TYPE_AIRPORT = "1";
	public static final String CITY_SEARCH_TYPE_SCENIC_SPOTS = "2";

	/**
	 * 我的 常乘车 历史记录
	 */
	public final static int CUSTOM_LINE_HISTORY = 805;
	/**
	 * The three custom-line values are neither consecutive nor ordered, so only exact equality
	 * with them means anything.
	 */
	public final static int CUSTOM_LINE_START = 951;
	public final static int CUSTOM_LINE_END = 168;
	
	/**
	 * Unlike the other groups, this one includes a negative value, running -1, 0, +1.
	 */
	public static final int CHANGEDAY_PREVIOUS_DAY = -1;
	public static final int CHANGEDAY_TODAY = 0;
	public static final int CHANGEDAY_NEXT_DAY = 1;
	//推送通知类别
	public static final String PUSH_NOTICE="PUSH_NOTICE";
	public static final String PUSH_PUBLIC_INFO="PUSH_PUBLIC_INFO";
	public static final String PUSH_INDEX_NOTICE="PUSH_INDEX_NOTICE";
	
	/**
	 * The location and hot entries are display text, while the two ID constants below are plain
	 * ASCII keys.
	 */
	public static final String CITY_LOCATION="⊙";
	public static final String CITY_HOT="热门";
	public static final String ID_LOCATION_CITY="location";
	public static final String ID_USER_INPUT_CITY="user_input";
	public static final int GUIDEPAGE_FROM_MAIN=1;
	public static final int GUIDEPAGE_FROM_ABOUT=2;
	
	/**
	 * Yes/no exists in both string and int form; use the one that matches the field's type, since
	 * "1" never equals 1.
	 */
	public static final String COMMON_STRING_NO = "0";
	public static final String COMMON_STRING_YES = "1";
	
	public static final int COMMON_INT_NO = 0;
	public static final int COMMON_INT_YES = 1;
}

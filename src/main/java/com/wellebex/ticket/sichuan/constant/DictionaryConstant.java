/*
 * Keys for dictionary lookups, plus codes for ticket lists, hire-bus types, rent-car fuel and
 * transmission.
 */
package com.wellebex.ticket.sichuan.constant;

public class DictionaryConstant {
	
	/**
	 * Most fields here are static but not final, so they can be reassigned at run time and the int
	 * ones cannot be switch case labels.
	 */
	public static String DICTIONARY_IDTYPE="ID_TYPE";
	public static String DICTIONARY_GENDER="GENGER";

	public static String DICTIONARY_BILLSTATUS="2500";
	public static String DICTIONARY_TICKETSTATUS="2600";
	public static String DICTIONARY_TICKETTYPE="2700";
	public static String DICTIONARY_CANCELTYPE="2800";
	public static String DICTIONARY_CANCELCAUSE="2900";
	public static String DICTIONARY_CHECKCODEFLAG="3000";
	public static String DICTIONARY_BANKID="1400";
	public static String DICTIONARY_HOT_CITY_SPOT_LIST="1";
	public static int DICTIONARY_TICKET=0;
	public static int DICTIONARY_AIRPORT=1;
	public static int DICTIONARY_CUSTOMLINE=2;
	public static int DICTIONARY_TOUR=3;
	
	public static String TICKET_LIST_BUS="0";
	public static String TICKET_LIST_AIRPORT="1";
	public static String TICKET_LIST_TOUR="2";

	public static final String HIRE_BUS_TYPE_COMFORTABLE = "1";
	public static final String HIRE_BUS_TYPE_LUXURY = "2";
	public static final String HIRE_BUS_TYPE_ECONOMICAL = "3";
	public static final String HIRE_BUS_TYPE_ALL = "4";
	
	/**
	 * These reuse 0 and 1 from the dictionary kinds above, so an int alone does not say which
	 * group it belongs to.
	 */
	public static int DICTIONARY_HIRE_BUS=0;
	public static int DICTIONARY_RENT_CAR=1;
	
	/**
	 * Fuel codes start at 1, not 0, so they cannot index a zero-based array directly.
	 */
	public static int DICTIONARY_RENT_CAR_VEHICLE_FULE_ELECTRIC=1;
	public static int DICTIONARY_RENT_CAR_VEHICLE_FULE_PETROL=2;
	public static int DICTIONARY_RENT_CAR_VEHICLE_FULE_MIX=3;
	
	public static String DICTIONARY_RENT_CAR_VEHICLE_AT="AT";
	public static String DICTIONARY_RENT_CAR_VEHICLE_MT="MT";
	
}

/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.pickerview.enums): which
 * parts of a date and time a TimePickerView lets the user pick.
 */
package com.android.ui.widget.view.pickerview.enums;

public enum TimePickerTypeEnum {
	/** The day (month and day, within the set years), the hour (within the set hours) and the minute. */
	MONTH_DAY_TIME
}

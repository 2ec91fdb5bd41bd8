/*
 * Stand-in for the maker's UI widget library (com.android.ui.widget.view.pickerview): a dialog to
 * pick a date and time within the set years and hours.
 */
package com.android.ui.widget.view.pickerview;

import android.content.Context;

import com.android.ui.widget.view.pickerview.enums.TimePickerTypeEnum;

import java.util.Date;

public class TimePickerView {

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	public TimePickerView(Context context, TimePickerTypeEnum type) {
	}

	public void setRange(int startYear, int endYear, int startHour, int endHour) {
	}

	public void setTitle(String title) {
	}

	public void setTime(Date date) {
	}

	public void setCyclic(boolean cyclic) {
	}

	public void setCancelable(boolean cancelable) {
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
	}

	public void show(Date date) {
	}

	public void dismiss() {
	}
}

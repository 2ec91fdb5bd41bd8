/*
 * Shows a date picker limited to a date range and returns the picked day to the caller. init sets
 * the range and the first selection from the CalendarData extra. The change listener ends the
 * screen on the first change, so each visit returns at most one date.
 */
package com.wellebex.ticket.sichuan.activity;

import android.content.Intent;
import android.widget.DatePicker;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.object.CalendarData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期：在 CalendarData 的起止日期之间（未给出时为今天到今天后 59 天，即车票可售的日期），
 * 点中的日期（当天零点）以 "date" 返回
 */
@InjectLayer(R.layout.activity_calendar)
public class CalendarActivity extends TicketBaseActivity {

	@InjectView
	DatePicker calendar_dp;

	@InjectInit
	private void init(@InjectParam("data") CalendarData calendarData) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_calendar));
		// Today comes from a yyyy-MM-dd string, so the default range is built from a day value
		// rather than the current instant. For example, on 10 March the default end is 59 days
		// later, 8 May.
		Date today = CalendarUtils.strToDate(CalendarUtils.getCurrentDate("yyyy-MM-dd"));
		Date start = calendarData.getStartDate() != null ? calendarData.getStartDate() : today;
		Date end = calendarData.getEndDate() != null ? calendarData.getEndDate() : CalendarUtils.addDay(today, 59);
		calendar_dp.setMinDate(start.getTime());
		calendar_dp.setMaxDate(end.getTime());
		Calendar selected = Calendar.getInstance();
		// With no preselected date, the picker opens on the first day of the range.
		selected.setTime(calendarData.getSelectedDate() != null ? calendarData.getSelectedDate() : start);
		calendar_dp.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar picked = Calendar.getInstance();
						// Calling clear() before set() zeroes the hour, minute, second and
						// millisecond fields. The returned Date is therefore midnight of the
						// picked day in the default time zone.
						picked.clear();
						picked.set(year, monthOfYear, dayOfMonth);
						// The caller reads the result from the Date extra "date".
						setResult(RESULT_OK, new Intent().putExtra("date", picked.getTime()));
						finish();
					}
				});
	}
}

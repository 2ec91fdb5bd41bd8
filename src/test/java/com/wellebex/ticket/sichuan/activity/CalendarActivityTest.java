/*
 * Opens CalendarActivity the way the ticket search form does, with request code 3 and a
 * CalendarData, then checks the picker's last allowed day and the result the activity returns once
 * a day is picked.
 */
package com.wellebex.ticket.sichuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.CalendarData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	/** TicketFragment's date: openActivityForResult(3, CalendarActivity.class, new CalendarData(date)) */
	@Test
	public void thePickedDayGoesBackAsTheDateTheSearchFormReads() {
		// Formatting today and parsing it back drops the time of day, so the exact millisecond
		// comparisons below are made against midnight.
		Date today = CalendarUtils.strToDate(CalendarUtils.getCurrentDate("yyyy-MM-dd"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
				.putExtra("data", new CalendarData(new Date())).putExtra("requestCode", 3);
		CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
		DatePicker picker = (DatePicker) activity.findViewById(R.id.calendar_dp);
		// the last day the ticket search allows
		Date last = CalendarUtils.addDay(today, 59);
		assertEquals(last.getTime(), picker.getMaxDate());
		Calendar pick = Calendar.getInstance();
		pick.setTime(CalendarUtils.addDay(today, 10));
		// Only the picker's date changes and no button is pressed; the result checked next is
		// expected to be set by that change alone.
		picker.updateDate(pick.get(Calendar.YEAR), pick.get(Calendar.MONTH), pick.get(Calendar.DAY_OF_MONTH));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(CalendarUtils.addDay(today, 10), shadowOf(activity).getResultIntent().getSerializableExtra("date"));
	}
}

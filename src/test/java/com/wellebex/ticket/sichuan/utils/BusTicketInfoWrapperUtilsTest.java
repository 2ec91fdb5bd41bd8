/*
 * Puts the bus header layout module_ticket_info in a bare Robolectric activity and checks what
 * BusTicketInfoWrapperUtils writes into it. show builds a BusTicketInfoData from a departure
 * Calendar, with the date as yyyy-MM-dd and the time as HH:mm, plus fixed route and bus fields. It
 * passes that data through a Func callback, then calls invokeData. Departures are reckoned from
 * the real clock, so each expected text is derived from the same Calendar that produced the data,
 * never from a fixed date.
 */
package com.wellebex.ticket.sichuan.utils;

import static com.wellebex.ticket.sichuan.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bus header of the order screens (layout module_ticket_info, which they include).
 */
@RunWith(RobolectricTestRunner.class)
public class BusTicketInfoWrapperUtilsTest {

	/**
	 * Sunday-first weekday names, indexed by Calendar.DAY_OF_WEEK minus 1 (SUNDAY is 1), so a
	 * Calendar maps straight to the expected label.
	 */
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	@Test
	public void departureDayIsNamedFromCalendarDaysAhead() {
		// 23:59 today is still today: the label follows the calendar day, not how many hours
		// remain.
		assertEquals("(今天)", dayOf(show(dayAt(0, 23, 59), 0, 0)));
		// just after midnight is tomorrow, at any hour of today
		assertEquals("(明天)", dayOf(show(dayAt(1, 0, 30), 0, 0)));
		assertEquals("(后天)", dayOf(show(dayAt(2, 23, 0), 0, 0)));
		// Five days ahead is past the three relative words, so the expected label is the plain
		// weekday name.
		Calendar later = dayAt(5, 12, 0);
		assertEquals("(" + WEEKS[later.get(Calendar.DAY_OF_WEEK) - 1] + ")", dayOf(show(later, 0, 0)));
		// Thirty hours back lands on a past calendar day, which also falls back to the weekday
		// name, not a relative word.
		Calendar past = hoursAhead(-30);
		assertEquals("(" + WEEKS[past.get(Calendar.DAY_OF_WEEK) - 1] + ")", dayOf(show(past, 0, 0)));
	}

	@Test
	public void busLineShowsTimeTrainAndTicketCount() {
		Calendar departure = hoursAhead(26);
		Activity screen = show(departure, 0, 0);
		TextView time = (TextView) screen.findViewById(R.id.ticket_info_depart_time_tv);
		// The expected time uses the same HH:mm pattern show used, followed by 发车.
		assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(departure.getTime()) + "发车", time.getText().toString());
		assertEquals("K108车次", text(screen, R.id.ticket_info_bus_id_tv));
		assertEquals("成都", text(screen, R.id.ticket_info_start_city_tv));
		// With saleNum 0 the ticket-count row is hidden, and the time has no right drawable (index
		// 2 of getCompoundDrawables is the right one).
		assertEquals(View.GONE, screen.findViewById(R.id.ticket_info_amount_ll).getVisibility());
		assertNull(time.getCompoundDrawables()[2]);

		// three tickets on a circle-run bus
		screen = show(departure, 3, 1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ticket_info_amount_ll).getVisibility());
		assertEquals("3", text(screen, R.id.ticket_info_amount_tv));
		// circleRun 1 puts a right-hand drawable on the departure time.
		assertNotNull(((TextView) screen.findViewById(R.id.ticket_info_depart_time_tv)).getCompoundDrawables()[2]);
	}

	/**
	 * Shifts the current time by whole hours, so the result may cross midnight into another
	 * calendar day.
	 */
	private static Calendar hoursAhead(int hours) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		return calendar;
	}

	/**
	 * Moves whole days, then pins the clock time, so the calendar day stays as chosen whatever the
	 * current hour.
	 */
	private static Calendar dayAt(int days, int hour, int minute) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar;
	}

	/**
	 * Each call builds a new activity, so no views or data carry over between calls.
	 */
	private static Activity show(Calendar departure, int saleNum, int circleRun) {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		screen.setContentView(R.layout.module_ticket_info);
		final BusTicketInfoData data = new BusTicketInfoData(
				new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(departure.getTime()), "大型高一", "成都", "城北客运中心",
				"绵阳", "绵阳客运站", "K108", new SimpleDateFormat("HH:mm", Locale.CHINA).format(departure.getTime()), saleNum,
				circleRun);
		// The wrapper obtains its data by calling the Func; the chain ends with invokeData, after
		// which the views are read.
		BusTicketInfoWrapperUtils.with(screen).changeData(new BusTicketInfoWrapperUtils.Func<BusTicketInfoData>() {
			@Override
			public BusTicketInfoData call() {
				return data;
			}
		}).invokeData();
		return screen;
	}

	private static String dayOf(Activity screen) {
		String date = text(screen, R.id.ticket_info_ticket_date_tv);
		// Keeps the text from the first '(' on; a date with no '(' gives indexOf -1, and substring
		// then throws.
		return date.substring(date.indexOf('('));
	}
}

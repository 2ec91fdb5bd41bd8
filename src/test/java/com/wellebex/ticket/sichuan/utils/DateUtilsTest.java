package com.wellebex.ticket.sichuan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.ticket.sichuan.object.TicketSearchData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	@Test
	public void dayBarStaysBetweenTodayAndTheLastDay() {
		DateUtils dateUtils = new DateUtils();
		dateUtils.setMaxNextDay(2);
		assertFalse(dateUtils.isPreviousAvailable());
		assertFalse(dateUtils.setPreviousDay());
		assertTrue(dateUtils.setNextDay());
		assertTrue(dateUtils.setNextDay());
		assertFalse(dateUtils.isNextAvailable());
		assertFalse(dateUtils.setNextDay());
		assertTrue(dateUtils.setPreviousDay());
		assertEquals(new DateUtils().setDayOffset(1).getFormatDate(), dateUtils.getFormatDate());
	}

	@Test
	public void ticketDateBarRunsFromTodayForSixtyDaysWithTheWeekday() {
		TextView month = new TextView(RuntimeEnvironment.getApplication());
		TextView week = new TextView(RuntimeEnvironment.getApplication());
		ImageView last = new ImageView(RuntimeEnvironment.getApplication());
		ImageView next = new ImageView(RuntimeEnvironment.getApplication());
		TicketSearchData data = new TicketSearchData(list(month), list(week), list(last), list(next));
		Calendar day = Calendar.getInstance(Locale.CHINA);

		data.updateCalendarView(0);
		assertEquals(0, data.compareMin(0));
		assertEquals(WEEKS[day.get(Calendar.DAY_OF_WEEK) - 1], week.getText().toString());

		data.changeCalendar(0, 59);
		data.updateCalendarView(0);
		day.add(Calendar.DAY_OF_YEAR, 59);
		assertEquals(0, data.compareMax(0));
		assertEquals(new SimpleDateFormat("MM-dd", Locale.CHINA).format(day.getTime()), month.getText().toString());
		assertEquals(WEEKS[day.get(Calendar.DAY_OF_WEEK) - 1], week.getText().toString());
		data.changeCalendar(0, 1);
		assertTrue(data.compareMax(0) > 0);
	}

	@Test
	public void carServiceTimesFollowTheClockInThePattern() {
		Date start = CalendarUtils.strToDate("2024-03-01 10:00", "yyyy-MM-dd HH:mm");
		assertEquals(CalendarUtils.strToDate("2024-03-01 19:30", "yyyy-MM-dd HH:mm"),
				CalendarUtils.dateFormat(start, "yyyy-MM-dd 19:30"));
		Calendar tomorrow = Calendar.getInstance(Locale.CHINA);
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 8);
		tomorrow.set(Calendar.MINUTE, 0);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);
		assertEquals(tomorrow.getTime(), CalendarUtils.getNextDayDate("yyyy-MM-dd 08:00"));

		// an end time counts as later only from the next minute on
		assertTrue(CalendarUtils.isOverDay(start, CalendarUtils.addMinute(start, 30), CalendarUtils.OVERDAY_CHECK_TYPE.MINUTE));
		assertFalse(CalendarUtils.isOverDay(start, new Date(start.getTime() + 30000), CalendarUtils.OVERDAY_CHECK_TYPE.MINUTE));
		assertFalse(CalendarUtils.isOverDay(CalendarUtils.addDay(start, 1), start, CalendarUtils.OVERDAY_CHECK_TYPE.MINUTE));

		// hire bus counts started hours, rent car started days
		Date end = CalendarUtils.addMinute(CalendarUtils.addDay(start, 1), 30);
		assertEquals("1天1小时", CalendarUtils.getTwoDaysBetweenWithDayAndHour(start, end, "", "", true));
		assertEquals("2天", CalendarUtils.getTwoDaysBetweenWithDayAndHour(start, end, "", "", false));
		assertEquals("", CalendarUtils.getTwoDaysBetweenWithDayAndHour(end, start, "", "", true));
	}

	@Test
	public void pushNoticeExpiresOnceItsTimeHasPassed() {
		assertTrue(CalendarUtils.isExpire("2000-01-01 00:00:00"));
		assertFalse(CalendarUtils.isExpire(CalendarUtils.dateToStr(CalendarUtils.addDay(new Date(), 1), "yyyy-MM-dd HH:mm:ss")));
		assertFalse(CalendarUtils.isExpire(null));
	}

	private static <T> List<T> list(T item) {
		return Arrays.asList(item);
	}
}

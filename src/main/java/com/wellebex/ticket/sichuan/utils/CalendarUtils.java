/*
 * Static date helpers built on SimpleDateFormat and Calendar with Locale.CHINA, making a new
 * formatter on every call. Text and dates convert through strToDate and dateToStr, which return
 * null or "" instead of throwing. dateFormat and getNextDayDate chain those two to pin a day to a
 * clock time written into the pattern. add backs addDay and addMinute, and the interval and expiry
 * helpers work on millisecond differences measured with the MINUTE, HOUR and DAY constants.
 */
package com.wellebex.ticket.sichuan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：日期工具类
 */
public class CalendarUtils {

	/** 默认日期格式 */
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	/** 带时分的日期格式，dateFormat / getNextDayDate 按此格式读回 */
	private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";

	/**
	 * Millisecond lengths: MINUTE is 60,000, HOUR 3,600,000 and DAY 86,400,000.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) is index 0 and Saturday (7) is
	 * index 6.
	 */
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 比较的精度
	 */
	public enum OVERDAY_CHECK_TYPE {
		MINUTE
	}

	/**
	 * @param dayOfWeek Calendar.DAY_OF_WEEK，1 为周日
	 */
	public static String getWeek(int dayOfWeek) {
		// The % 7 wraps 8 back to index 0, which is 周日.
		return WEEKS[(dayOfWeek - 1) % 7];
	}

	/**
	 * "yyyy-MM-dd" 转日期，无法解析时返回 null
	 */
	public static Date strToDate(String str) {
		return strToDate(str, DATE_PATTERN);
	}

	public static Date strToDate(String str, String pattern) {
		if (str == null) {
			return null;
		}
		try {
			// parse(String) reads from the start and ignores trailing text, so a "yyyy-MM-dd
			// HH:mm:ss" string still parses under the date-only pattern and loses its time.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String dateToStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 当前时间按 pattern 输出；pattern 里可以写死时分，如 "yyyy-MM-dd 19:30"
	 */
	public static String getCurrentDate(String pattern) {
		return dateToStr(new Date(), pattern);
	}

	public static int getYear() {
		return Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
	}

	/**
	 * end 是否晚于 start（按 type 的精度比较）
	 */
	public static boolean isOverDay(Date start, Date end, OVERDAY_CHECK_TYPE type) {
		// Integer division drops seconds and milliseconds, so two times inside the same clock
		// minute compare as equal and give false.
		return end.getTime() / MINUTE > start.getTime() / MINUTE;
	}

	public static Date addDay(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date addMinute(Date date, int minutes) {
		return add(date, Calendar.MINUTE, minutes);
	}

	/**
	 * Calendar.add carries over month and year ends, so adding 1 day to the last day of a month
	 * gives the first day of the next.
	 */
	private static Date add(Date date, int field, int amount) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}

	/**
	 * 明天，时分取 pattern 里写死的值，如 "yyyy-MM-dd 08:00"
	 */
	public static Date getNextDayDate(String pattern) {
		return dateFormat(addDay(new Date(), 1), pattern);
	}

	public static Date getNextDayDate(Date date) {
		return addDay(date, 1);
	}

	/**
	 * 同一天，时分取 pattern 里写死的值，如 "yyyy-MM-dd 19:30"
	 */
	public static Date dateFormat(Date date, String pattern) {
		// Formats the date with the caller's pattern, whose literal digits such as 08:00 pass
		// through unchanged, then reads the text back as "yyyy-MM-dd HH:mm". If the pattern's
		// output has no time, the parse fails and the result is null.
		return strToDate(dateToStr(date, pattern), MINUTE_PATTERN);
	}

	/**
	 * 两个时间的间隔，如 "2天3小时"。withHour 为 false 时按天计，不足一天算一天；
	 * 为 true 时不足一小时算一小时。end 不晚于 start 时返回 ""
	 */
	public static String getTwoDaysBetweenWithDayAndHour(Date start, Date end, String prefix, String suffix,
			boolean withHour) {
		if (start == null || end == null || end.getTime() <= start.getTime()) {
			return "";
		}
		long diff = end.getTime() - start.getTime();
		StringBuilder text = new StringBuilder(prefix);
		if (withHour) {
			// Rounds up to whole hours: 27h30m gives 28 hours, printed as "1天4小时". Exactly 24
			// hours prints "1天" alone because the zero remainder is skipped.
			long hours = (diff + HOUR - 1) / HOUR;
			if (hours / 24 > 0) {
				text.append(hours / 24).append("天");
			}
			if (hours % 24 > 0) {
				text.append(hours % 24).append("小时");
			}
		} else {
			// Rounds up to whole days, so 25 hours gives "2天".
			text.append((diff + DAY - 1) / DAY).append("天");
		}
		return text.append(suffix).toString();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"（或只有日期）的时间是否已过；为空或无法解析时不算过期
	 */
	public static boolean isExpire(String time) {
		// The full pattern is tried first because the date-only parse would also accept a full
		// timestamp and drop its time. A date-only value means midnight, so it counts as past from
		// the start of that day.
		Date date = strToDate(time, "yyyy-MM-dd HH:mm:ss");
		if (date == null) {
			date = strToDate(time);
		}
		return date != null && date.before(new Date());
	}

	/**
	 * 本周六的日期 "yyyy-MM-dd"
	 */
	public static String getCurrentSaturday() {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// SATURDAY (7) minus today's DAY_OF_WEEK moves forward to the Saturday that ends a
		// Sunday-first week: Sunday adds 6 and Saturday adds 0.
		calendar.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK));
		return dateToStr(calendar.getTime(), DATE_PATTERN);
	}

	/**
	 * 今天的日期 "yyyy-MM-dd"
	 */
	public static String getCurrentWeekday() {
		return getCurrentDate(DATE_PATTERN);
	}

	/**
	 * 今天是本月的第几周
	 */
	public static int getWeekOfMonth() {
		return Calendar.getInstance(Locale.CHINA).get(Calendar.WEEK_OF_MONTH);
	}
}

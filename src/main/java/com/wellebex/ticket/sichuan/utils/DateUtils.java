/*
 * Steps a selected date one day back or forward from today within a limit and formats it.
 * todayCalendar is fixed at construction, while userCalendar moves. Back steps stop at today, and
 * forward steps stop once the offset reaches maxNextDay, which defaults to 120. Offsets come from
 * DAY_OF_YEAR differences; when the selected date lies in a later year, the length of today's year
 * is added.
 */
package com.wellebex.ticket.sichuan.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Function: 日期滚动的工具类
 */
public class DateUtils {


    /**
     * 距离今天 的可跨天数,默认是120天
     */
    private int maxNextDay = 120;

    private String formatStr = "MM-dd";
    private Locale mLocale = Locale.CHINESE;

    /**
     * Captured once in the constructor and never changed.
     */
    private Calendar todayCalendar;
    private Calendar userCalendar;

    private SimpleDateFormat mFormat;

    public DateUtils() {

        todayCalendar = Calendar.getInstance(mLocale);
        userCalendar = Calendar.getInstance(mLocale);
        mFormat = new SimpleDateFormat(formatStr, mLocale);
    }

    /**
     * Moves by any number of days, positive or negative, with no check against today or
     * maxNextDay.
     */
    public DateUtils setDayOffset(int offsetDay) {
        userCalendar.add(Calendar.DAY_OF_MONTH, offsetDay);
        return this;
    }

    /**
     * Replaces the selected date without any bounds check; todayCalendar is left alone.
     */
    public void setDate(Date date) {
        userCalendar.setTime(date);
    }

    public Date getDate() {

        return userCalendar.getTime();
    }

    /**
     * 设置距离开始日期 的可跨天数
     */
    public void setMaxNextDay(int nextDay) {
        maxNextDay = nextDay;
    }

    public boolean setPreviousDay() {
        // Only DAY_OF_YEAR is compared, not the year.
        if (userCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {

            return false;
        } else {
            userCalendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return true;
    }


    /**
     * 判断是否能日期前移
     */
    public boolean isPreviousAvailable() {

        return userCalendar.get(Calendar.DAY_OF_YEAR) != todayCalendar.get(Calendar.DAY_OF_YEAR);
    }

    public boolean setNextDay() {

        boolean flag = true;

        // Example: today is day 360 of a 365-day year and the selected date is day 5 of the next
        // year. 5 - 360 = -355, plus 365 gives an offset of 10.
        int dayOffset = userCalendar.get(Calendar.DAY_OF_YEAR) - todayCalendar.get(Calendar.DAY_OF_YEAR);
        if (userCalendar.get(Calendar.YEAR) > todayCalendar.get(Calendar.YEAR)) {
            dayOffset += todayCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // With 120, a step from offset 119 lands on 120, and the next call returns false without
        // moving.
        if (dayOffset < maxNextDay) {

            userCalendar.add(Calendar.DAY_OF_MONTH, 1);
            if (dayOffset >= maxNextDay) {
                flag = false;
            }
        } else {

            flag = false;
        }


        return flag;
    }

    /**
     * 判断是否能日期后移
     */
    public boolean isNextAvailable() {
        boolean flag = true;

        int dayOffset = userCalendar.get(Calendar.DAY_OF_YEAR) - todayCalendar.get(Calendar.DAY_OF_YEAR);

        if (userCalendar.get(Calendar.YEAR) > todayCalendar.get(Calendar.YEAR)) {
            dayOffset += todayCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Uses the same offset rule as setNextDay, so it becomes false exactly when setNextDay
        // would refuse.
        if (dayOffset >= maxNextDay) {
            flag = false;
        }
        return flag;
    }


    public String getFormatDate() {
        // Uses the MM-dd pattern; for example, 5 March gives 03-05.
        return mFormat.format(userCalendar.getTime());
    }

    public String getFormatDate(String formatStr) {
        // A new formatter is built per call, so the shared mFormat keeps its MM-dd pattern.
        SimpleDateFormat f = new SimpleDateFormat(formatStr, mLocale);
        return f.format(userCalendar.getTime());
    }

    public String getFormatWeek() {
        //得到的是1(周日) 到 7(周六)
        return getWeek(userCalendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1 to 7 to 周日 through 周六; any other value gives an empty
     * string.
     */
    private String getWeek(int flag) {

        String weekstr = "";
        switch (flag) {
            case 1:

                weekstr = "周日";

                break;
            case 2:

                weekstr = "周一";

                break;
            case 3:

                weekstr = "周二";

                break;
            case 4:

                weekstr = "周三";

                break;
            case 5:

                weekstr = "周四";

                break;
            case 6:

                weekstr = "周五";

                break;
            case 7:

                weekstr = "周六";

                break;
            default:
                break;

        }

        return weekstr;
    }

}

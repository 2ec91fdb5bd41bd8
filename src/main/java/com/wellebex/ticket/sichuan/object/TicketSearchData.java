/*
 * Keeps the state of a ticket search form: departure, destination and depot choices for several
 * ticket categories, plus three date slots with their on-screen views. The type-keyed methods take
 * a DictionaryConstant value and route it to that category's field; the tour category and any
 * unmatched value have no fields, so setters ignore them and getters return the placeholder name
 * or an empty ID. Date methods take a slot index from 0 to 2, and each slot has a chosen day, a
 * minimum, a maximum and a weekday label that must change whenever the day does.
 * updateCalendarView only reads this stored state, so the screen shows a new day only after it is
 * called following changeCalendar or setCalendar.
 */
package com.wellebex.ticket.sichuan.object;

import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.constant.DictionaryConstant;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TicketSearchData implements Serializable {

    private static final long serialVersionUID                        = 8753513910026850057L;
    /** 出发地 城镇票 **/
    private String            startCityName                           = "请选择";
    /**
     * Stays empty until a selection sets it. Because getDepartureId also returns an empty value
     * for categories with no fields, an empty result cannot tell "not chosen" apart from "no such
     * category".
     */
    private String            startCityId                             = "";
    /** 目的地 城镇票 **/
    private String            endCityName                             = "请选择";
    private String            endCityId                               = "";
    /** 售票渠道 城镇票 **/
    private String            depotId                                 = "";
    /** 出发地 机票 **/
    private String            startAirportName                        = "请选择";
    private String            startAirportId                        = "";
    /** 目的地 机票 **/
    private String            endAirportName                          = "请选择";
    private String            endAirportId                            = "";
    /** 售票渠道 机票 **/
    private String            depotAirportId                          = "";
    /*** 出发地 包车票 ***/
    private String            startCustomlineName                     = "请选择";
    private String            startCustomlineId                       = "";
    /*** 目的地 包车票 ***/
    private String            endCustomlineName                       = "请选择";
    private String            endCustomlineId                         = "";
    private String            depotCustomlineId                       = "";

    /** 日历 **/
    private SimpleDateFormat  format                                = new SimpleDateFormat("MM-dd", Locale.getDefault());
    /**
     * calendars, minCalendars, maxCalendars and weeks are parallel lists: the constructor gives
     * each one three entries, and index i in all four belongs to the same date slot.
     */
    private List<Calendar>    calendars                             = new ArrayList<Calendar>();
    private List<Calendar>    minCalendars                          = new ArrayList<Calendar>();
    private List<Calendar>    maxCalendars                          = new ArrayList<Calendar>();
    private List<String>      weeks                                 = new ArrayList<String>();
    /** 视图 **/
    private List<TextView>    monthViews                            = new ArrayList<TextView>();
    private List<TextView>    weekViews                             = new ArrayList<TextView>();
    /**
     * lastDayViews and nextDayViews hold the step-back and step-forward buttons whose images
     * updateCalendarView switches between enabled and disabled looks.
     */
    private List<ImageView>   lastDayViews                          = new ArrayList<ImageView>();
    private List<ImageView>   nextDayViews                          = new ArrayList<ImageView>();

    /**
     * Stores the caller's four view lists themselves, not copies, then builds three identical
     * slots that each start at today's midnight. updateCalendarView(i) reads index i from every
     * view list, so each list needs an entry for every slot index it is called with.
     */
    public TicketSearchData(final List<TextView> monthViews, final List<TextView> weekViews, final List<ImageView> lastDayViews, final List<ImageView> nextDayViews) {
        this.monthViews = monthViews;
        this.weekViews = weekViews;
        this.lastDayViews = lastDayViews;
        this.nextDayViews = nextDayViews;

        // 初始化日历
        for (int i = 0; i < 3; i++) {
            // A separate instance for each list keeps a slot's day, minimum and maximum
            // independent, so moving the day with changeCalendar cannot shift its bounds.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            Calendar minCalendar = Calendar.getInstance(Locale.CHINA);
            Calendar maxCalendar = Calendar.getInstance(Locale.CHINA);
            // set(year, month, day, 0, 0, 0) clears hour, minute and second but keeps the current
            // milliseconds, so the next line zeroes them. Without that, compareMin on the same day
            // could return a nonzero result.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The minimum is today's midnight as well, so a new slot starts exactly at its minimum
            // and compareMin returns 0.
            minCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            		calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            minCalendar.set(Calendar.MILLISECOND, 0);
            maxCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            		calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            // Adding 59 days gives a window of 60 selectable days counting today; for example, a
            // start at day-of-year 10 gives a maximum at day 69. The add rolls over month and year
            // ends.
            maxCalendar.add(Calendar.DAY_OF_YEAR, 59);
            maxCalendar.set(Calendar.MILLISECOND, 0);
            // The label is derived from the day's DAY_OF_WEEK and has to be recomputed whenever
            // the day changes, as setCalendar and changeCalendar do.
            String week = CalendarUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK));
            calendars.add(calendar);
            minCalendars.add(minCalendar);
            maxCalendars.add(maxCalendar);
            weeks.add(week);
        }
    }

    /**
     * The if-else chain sends ticket, airport and custom-line names to their own start fields;
     * tour and any other value fall through and nothing is stored.
     */
    public void setDepartureName(final int type, final String departureName) {
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            setStartCityName(departureName);
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            setStartAirportName(departureName);
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            setStartCustomlineName(departureName);
        }
    }

    public void setDepartureId(final int type, final String departureId) {
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            setStartCityId(departureId);
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            setStartAirportId(departureId);
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            setStartCustomlineId(departureId);
        }
    }

    /**
     * Starts from the placeholder, so tour or an unmatched type returns it even though no field
     * exists for that category.
     */
    public String getDepartureName(final int type) {
        String departureName = "请选择";
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            departureName = getStartCityName();
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            departureName = getStartAirportName();
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            departureName = getStartCustomlineName();
        }
        return departureName;
    }

    /**
     * Tour or an unmatched type returns the empty starting value.
     */
    public String getDepartureId(final int type) {
        String departureId = "";
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            departureId = getStartCityId();
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            departureId = getStartAirportId();
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            departureId = getStartCustomlineId();
        }
        return departureId;
    }

    public void setDestinationName(final int type, final String destinationName) {
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            setEndCityName(destinationName);
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            setEndAirportName(destinationName);
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            setEndCustomlineName(destinationName);
        }
    }

    public void setDestinationId(final int type, final String destinationId) {
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            setEndCityId(destinationId);
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            setEndAirportId(destinationId);
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            setEndCustomlineId(destinationId);
        }
    }

    /**
     * Follows the same routing as getDepartureName, returning the placeholder for tour or an
     * unmatched type.
     */
    public String getDestinationName(final int type) {
        String destinationName = "请选择";
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            destinationName = getEndCityName();
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            destinationName = getEndAirportName();
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            destinationName = getEndCustomlineName();
        }
        return destinationName;
    }

    public String getDestinationId(final int type) {
        String destinationId = "";
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            destinationId = getEndCityId();
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            destinationId = getEndAirportId();
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            destinationId = getEndCustomlineId();
        }
        return destinationId;
    }

    /**
     * Uses the same category routing; the ticket category maps to the plain depotId field, and
     * tour or unknown types give an empty ID.
     */
    public String getCommonDepotId(final int type) {
        String depotId = "";
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            depotId = getDepotId();
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            depotId = getDepotAirportId();
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            depotId = getDepotCustomlineId();
        }
        return depotId;
    }

    /**
     * Tour and unmatched types are ignored, so their depot choice is not kept.
     */
    public void setCommonDepotId(final int type, final String depotId) {
        if (type == DictionaryConstant.DICTIONARY_TICKET) {
            setDepotId(depotId);
        } else if (type == DictionaryConstant.DICTIONARY_AIRPORT) {
            setDepotAirportId(depotId);
        } else if (type == DictionaryConstant.DICTIONARY_TOUR) {

        } else if (type == DictionaryConstant.DICTIONARY_CUSTOMLINE) {
            setDepotCustomlineId(depotId);
        }
    }

    /** 日历 **/
    public void setCalendar(final int type, final Calendar calendar) {
        // Replaces the slot's day by removing it and inserting at the same index, so the list
        // keeps three entries and the later slots keep their positions. An index outside 0 to 2
        // throws IndexOutOfBoundsException before anything changes. The caller's Calendar object
        // itself is stored, so later changeCalendar calls change that object. No check against the
        // minimum or maximum is made.
        calendars.remove(type);
        calendars.add(type, calendar);
        // Keeps weeks in step with the new day.
        weeks.set(type, CalendarUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK)));
    }

    public Calendar getCalendar(final int type) {
        return calendars.get(type);
    }

    public Calendar getMinCalendar(final int type) {
        return minCalendars.get(type);
    }

    public Calendar getMaxCalendar(final int type) {
        return maxCalendars.get(type);
    }

    /**
     * 日期加减
     * 
     * @param type 日历序号
     * @param num 增减量，可以为负数
     */
    public void changeCalendar(final int type, final int num) {
        // Moves the stored Calendar in place, so any reference a caller still holds sees the
        // change. num may be negative, and the result is not clamped: from a slot at its minimum,
        // changeCalendar(0, -1) leaves the day one before it, and compareMin(0) then returns below
        // zero.
        Calendar calendar = calendars.get(type);
        calendar.add(Calendar.DAY_OF_YEAR, num);
        calendars.remove(type);
        calendars.add(type, calendar);
        String week = CalendarUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK));
        weeks.set(type, week);
    }

    /**
     * 跟 可选的最小日期比较
     * 
     * @param type 日历序号
     * @return 1 向后 0 相同 -1 往前
     */
    public int compareMin(final int type) {
        // Calendar.compareTo compares exact instants, so the same day gives 0 only when both
        // values sit at midnight with zero milliseconds. The constructor ensures this for the
        // starting values, but a Calendar passed to setCalendar with another time of day compares
        // unequal on the same day.
        return calendars.get(type).compareTo(minCalendars.get(type));
    }

    /**
     * 跟 可选的最大日期比较
     * 
     * @param type 日历序号
     * @return 1 向后 0 相同 -1 往前
     */
    public int compareMax(final int type) {
        // Starting from today, 59 single-day steps forward bring this to 0, and one more step
        // makes it positive.
        return calendars.get(type).compareTo(maxCalendars.get(type));
    }

    /**
     * 更新日历视图
     * 
     * @param type 日历序号
     */
    public void updateCalendarView(final int type) {
        // format uses the pattern MM-dd with the default locale, so only month and day are shown.
        monthViews.get(type).setText(format.format(calendars.get(type).getTime()));
        weekViews.get(type).setText(weeks.get(type));
        // Only DAY_OF_YEAR is compared, ignoring year and time of day. A button takes its disabled
        // image when the day number matches the minimum or maximum day number; this changes only
        // the image and not whether the button can be clicked.
        if (getCalendar(type).get(Calendar.DAY_OF_YEAR) == getMinCalendar(type).get(Calendar.DAY_OF_YEAR)) {
            getLastDayView(type).setImageResource(R.drawable.icon_newui_left_reduce_unable);
        } else {
            getLastDayView(type).setImageResource(R.drawable.icon_newui_left_reduce);
        }
        if (getCalendar(type).get(Calendar.DAY_OF_YEAR) == getMaxCalendar(type).get(Calendar.DAY_OF_YEAR)) {
            getNextDayView(type).setImageResource(R.drawable.icon_newui_right_add_unable);
        } else {
            getNextDayView(type).setImageResource(R.drawable.icon_newui_right_add);
        }
    }

    public ImageView getLastDayView(final int type) {
        return lastDayViews.get(type);
    }

    public ImageView getNextDayView(final int type) {
        return nextDayViews.get(type);
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(final String startCityName) {
        this.startCityName = startCityName;
    }

    public String getStartCityId() {
        return startCityId;
    }

    public void setStartCityId(final String startCityId) {
        this.startCityId = startCityId;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(final String endCityName) {
        this.endCityName = endCityName;
    }

    public String getEndCityId() {
        return endCityId;
    }

    public void setEndCityId(final String endCityId) {
        this.endCityId = endCityId;
    }

    public String getDepotId() {
        return depotId;
    }

    public void setDepotId(final String depotId) {
        this.depotId = depotId;
    }

    public String getStartAirportName() {
        return startAirportName;
    }

    public void setStartAirportName(final String startAirportName) {
        this.startAirportName = startAirportName;
    }

    public String getStartAirportId() {
        return startAirportId;
    }

    public void setStartAirportId(final String startAirportId) {
        this.startAirportId = startAirportId;
    }

    public String getEndAirportName() {
        return endAirportName;
    }

    public void setEndAirportName(final String endAirportName) {
        this.endAirportName = endAirportName;
    }

    public String getEndAirportId() {
        return endAirportId;
    }

    public void setEndAirportId(final String endAirportId) {
        this.endAirportId = endAirportId;
    }

    public String getDepotAirportId() {
        return depotAirportId;
    }

    public void setDepotAirportId(final String depotAirportId) {
        this.depotAirportId = depotAirportId;
    }

    public String getStartCustomlineName() {
        return startCustomlineName;
    }

    public void setStartCustomlineName(final String startCustomlineName) {
        this.startCustomlineName = startCustomlineName;
    }

    public String getStartCustomlineId() {
        return startCustomlineId;
    }

    public void setStartCustomlineId(final String startCustomlineId) {
        this.startCustomlineId = startCustomlineId;
    }

    public String getEndCustomlineName() {
        return endCustomlineName;
    }

    public void setEndCustomlineName(final String endCustomlineName) {
        this.endCustomlineName = endCustomlineName;
    }

    public String getEndCustomlineId() {
        return endCustomlineId;
    }

    public String getDepotCustomlineId() {
        return depotCustomlineId;
    }

    public void setDepotCustomlineId(final String depotCustomlineId) {
        this.depotCustomlineId = depotCustomlineId;
    }

    public void setEndCustomlineId(final String endCustomlineId) {
        this.endCustomlineId = endCustomlineId;
    }

    /**
     * Returns the live list, so changes made through it act on this object directly. The list
     * setters below replace lists without checking their size, while the index-based methods
     * expect an entry at each slot index used in all the parallel lists.
     */
    public List<Calendar> getCalendars() {
        return calendars;
    }

    public void setCalendars(final List<Calendar> calendars) {
        this.calendars = calendars;
    }

    public List<Calendar> getMinCalendars() {
        return minCalendars;
    }

    public void setMinCalendars(final List<Calendar> minCalendars) {
        this.minCalendars = minCalendars;
    }

    public List<Calendar> getMaxCalendars() {
        return maxCalendars;
    }

    public void setMaxCalendars(final List<Calendar> maxCalendars) {
        this.maxCalendars = maxCalendars;
    }

    public List<String> getWeeks() {
        return weeks;
    }

    public void setWeeks(final List<String> weeks) {
        this.weeks = weeks;
    }

    public List<TextView> getMonthViews() {
        return monthViews;
    }

    public void setMonthViews(final List<TextView> monthViews) {
        this.monthViews = monthViews;
    }

    public List<TextView> getWeekViews() {
        return weekViews;
    }

    public void setWeekViews(final List<TextView> weekViews) {
        this.weekViews = weekViews;
    }

    public List<ImageView> getLastDayViews() {
        return lastDayViews;
    }

    public void setLastDayViews(final List<ImageView> lastDayViews) {
        this.lastDayViews = lastDayViews;
    }

    public List<ImageView> getNextDayViews() {
        return nextDayViews;
    }

    public void setNextDayViews(final List<ImageView> nextDayViews) {
        this.nextDayViews = nextDayViews;
    }

}

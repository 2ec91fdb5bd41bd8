/*
 * Serializable holder for an optional start date, an optional end date and a selected date.
 * Constructors accept the two bounds either as Date objects or as strings converted by
 * CalendarUtils.strToDate.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.utilsplus.StringUtils;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;

import java.io.Serializable;
import java.util.Date;

public class CalendarData implements Serializable {
    private static final long serialVersionUID = 7350052292648478125L;

    /**
     * 起始日期
     */
    private Date startDate;

    /**
     * 结束日期
     */
    private Date endDate;
    /**
     * 已经选择好的日期
     */
    private Date mSelectedDate;

    public CalendarData() {
    }

    /**
     * Leaves both bounds null.
     */
    public CalendarData(Date mSelectedDate) {
        this.mSelectedDate = mSelectedDate;
    }

    /**
     * Converts a bound only when isStrNotEmpty reports its string as non-empty; otherwise that
     * bound stays null. For example, an empty end string gives a range with no end date.
     */
    public CalendarData(String startDateStr, String endDateStr, Date mSelectedDate) {
        if (StringUtils.isStrNotEmpty(startDateStr)) {
            this.startDate = CalendarUtils.strToDate(startDateStr);
        }
        if (StringUtils.isStrNotEmpty(endDateStr)) {
            this.endDate = CalendarUtils.strToDate(endDateStr);
        }
        this.mSelectedDate = mSelectedDate;
    }

    public CalendarData(Date startDate, Date endDate, Date mSelectedDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.mSelectedDate = mSelectedDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Exposes the field mSelectedDate under the name selectedDate.
     */
    public Date getSelectedDate() {
        return mSelectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.mSelectedDate = selectedDate;
    }
}

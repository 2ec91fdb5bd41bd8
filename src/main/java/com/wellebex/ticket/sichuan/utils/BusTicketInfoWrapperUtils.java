/*
 * Fills the ticket-info block of an Activity's layout from one BusTicketInfoData through a fluent
 * chain. with() wraps the Activity, changeData() pulls the data from a Func supplier, and
 * invokeData() looks up each view by id and writes its text. changeData must run before
 * invokeData, because invokeData reads the stored data directly. A one-way ticket shows the date
 * with a relative-day label and the departure time. A round trip shows the outbound and return
 * times and swaps the center-line background.
 */
package com.wellebex.ticket.sichuan.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 班车  订单流程  单程的相关信息 的封装 工具类
 */

public class BusTicketInfoWrapperUtils {
    /**
     * Lets the caller build or fetch the data lazily; changeData calls it once and keeps the
     * result.
     */
    public interface Func<BusTicketInfoData> {
        BusTicketInfoData call();
    }

    /**
     * 功能：对外方法
     */
    public static TicketInfoPrepare with(Activity context) {
        // Each call returns a new builder tied to this Activity, so all later view lookups search
        // that Activity's content.
        return new TicketInfoPrepare(context);
    }

    /**
     * 功能：填充数据类
     */
    public static class TicketInfoPrepare {
        /**
         * Set only by changeData and null until then.
         */
        private BusTicketInfoData mBusTicketInfoData;//班车票信息data
        private Activity mContext;

        public TicketInfoPrepare(Activity context) {
            mContext = context;
        }

        /**
         * Calls the supplier once, replaces any earlier data, and returns this so invokeData can
         * be chained.
         */
        public TicketInfoPrepare changeData(Func<BusTicketInfoData> func) {
            mBusTicketInfoData = func.call();
            return this;
        }

        /**
         * Views are looked up on every call, so the Activity must already have a layout that holds
         * all these ids.
         */
        public void invokeData() {
            TextView date = ((TextView) mContext.findViewById(R.id.ticket_info_ticket_date_tv));//发车日期
            TextView busType = ((TextView) mContext.findViewById(R.id.ticket_info_bus_type_tv));//班车种类
            TextView beginCity = ((TextView) mContext.findViewById(R.id.ticket_info_start_city_tv));//始发城市
            TextView endCity = ((TextView) mContext.findViewById(R.id.ticket_info_end_city_tv));//目地城市
            TextView beginStation = ((TextView) mContext.findViewById(R.id.ticket_info_start_station_tv));//始发站
            TextView endStation = ((TextView) mContext.findViewById(R.id.ticket_info_end_station_tv));//终点车站
            TextView busTime = ((TextView) mContext.findViewById(R.id.ticket_info_depart_time_tv));//发车时间
            TextView busId = ((TextView) mContext.findViewById(R.id.ticket_info_bus_id_tv));//班车编号
            LinearLayout ticketAmountLl = ((LinearLayout) mContext.findViewById(R.id.ticket_info_amount_ll));
            TextView ticketAmount = ((TextView) mContext.findViewById(R.id.ticket_info_amount_tv));//车票数量
            ImageView centerLine = (ImageView) mContext.findViewById(R.id.ticket_info_center_line);

            if (TextUtils.isEmpty(mBusTicketInfoData.getReturnTime())) {//返回时间有值的话表示往返票
                String poststr = "";
                // Without a full date the label stays empty and the date reads as the trimmed date
                // followed by "()".
                if (mBusTicketInfoData.getFullDate() != null) {
                    Calendar nowCalendar = Calendar.getInstance(Locale.CHINA);
                    Date nowtime = nowCalendar.getTime();
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    calendar.setTime(mBusTicketInfoData.getFullDate());
                    // Days count calendar days from today's date to the departure date. At 23:00,
                    // a bus at 01:00 tomorrow gives days 1, so it shows 明天.
                    long diff = mBusTicketInfoData.getFullDate().getTime() - nowtime.getTime();
                    // Cloned so calendar keeps the real departure moment; only the copy is cut
                    // back to midnight for the day count.
                    Calendar departDay = (Calendar) calendar.clone();
                    nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    nowCalendar.set(Calendar.MINUTE, 0);
                    nowCalendar.set(Calendar.SECOND, 0);
                    nowCalendar.set(Calendar.MILLISECOND, 0);
                    departDay.set(Calendar.HOUR_OF_DAY, 0);
                    departDay.set(Calendar.MINUTE, 0);
                    departDay.set(Calendar.SECOND, 0);
                    departDay.set(Calendar.MILLISECOND, 0);
                    // Rounding absorbs a daylight-saving hour: a 23 h or 25 h gap between two
                    // midnights still counts as one day.
                    long days = Math.round((departDay.getTimeInMillis() - nowCalendar.getTimeInMillis()) / (double) (1000 * 60 * 60 * 24));
                    // A departure already in the past gets the weekday name even if it was earlier
                    // today. For example, at 10:00 a bus from 08:00 today shows the weekday, not
                    // 今天.
                    if (diff < 0) {
                        poststr = CalendarUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK));
                    } else if (days == 0) {
                        poststr = "今天";
                    } else if (days == 1) {
                        poststr = "明天";
                    } else if (days == 2) {
                        poststr = "后天";
                    } else {
                        // Reached for three or more days ahead. For example, days 5 shows the
                        // weekday from CalendarUtils.getWeek for the departure's DAY_OF_WEEK.
                        poststr = CalendarUtils.getWeek(calendar.get(Calendar.DAY_OF_WEEK));
                    }
                }
                date.setText(StringUtils.trim(mBusTicketInfoData.getDate()) + "(" + poststr + ")");
                busTime.setText(StringUtils.trim(mBusTicketInfoData.getDepartTime()) + "发车");
            } else {
                // Round trip: the date view holds the departure time marked 往, and the time view
                // holds the return time marked 返.
                centerLine.setBackgroundResource(R.drawable.bg_ticket_info_time_with_return);
                date.setText(StringUtils.trim(mBusTicketInfoData.getDepartTime()) + "往");
                busTime.setText(mBusTicketInfoData.getReturnTime() + "返");
            }

            busType.setText(StringUtils.trim(mBusTicketInfoData.getBusType()));//班车类型
            beginCity.setText(StringUtils.trim(mBusTicketInfoData.getBeginCity()));//始发城市
            beginStation.setText(StringUtils.trim(mBusTicketInfoData.getBeginStation()));//始发站
            endCity.setText(StringUtils.trim(mBusTicketInfoData.getEndCity()));//目地城市
            endStation.setText(StringUtils.trim(mBusTicketInfoData.getEndStation()));//终点站
            // The 车次 suffix is appended before StringUtils.trim, so the trim works on the joined
            // text.
            busId.setText(StringUtils.trim(mBusTicketInfoData.getBusId() + "车次"));//班车编号
            // The amount row is only made visible here and never hidden, so with a sale count of 0
            // it keeps its layout default.
            if (mBusTicketInfoData.getSaleNum() != 0) {
                ticketAmountLl.setVisibility(View.VISIBLE);
                ticketAmount.setText(mBusTicketInfoData.getSaleNum() + "");
            }
            // Circular-run buses get an icon on the right of the departure-time text; nothing here
            // removes it when the flag is false.
            if(mBusTicketInfoData.getCircleRun()){
                busTime.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_circle_run,0);
            }
        }
    }

}

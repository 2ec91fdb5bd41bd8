/*
 * Shows a full-screen, fade-animated popup that traces a schedule's stations: the first as the
 * start, the last as the end, and each one in between as a row with a route marker. The
 * constructor builds and fills the window at once, so the station list must already be complete.
 */
package com.wellebex.ticket.sichuan.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.SchdStationData;
import com.wellebex.ticket.sichuan.utils.PixUtils;

import java.util.List;

/**
 * 票务查询-路线详情popwindow
 *
 */
public class TicketListRouteDetailPopwindow {

    private PopupWindow popWindow;
    private View mainView;
    private Context mContext;
    private FrameLayout contentView;
    private TextView startCity;
    private TextView endCity;
    private LinearLayout midCitiesLayout;
    private List<SchdStationData> mData;

    public TicketListRouteDetailPopwindow(Context context, List<SchdStationData> datas) {
        mContext = context;
        mData = datas;
        mainView = LayoutInflater.from(context).inflate(R.layout.popup_ticket_route_detail, null);
        popWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.anim_fade_style);

        initView(mData);
    }

    private void initView(List<SchdStationData> datas) {
        contentView = (FrameLayout) mainView.findViewById(R.id.ticket_route_content_fl);
        midCitiesLayout = (LinearLayout) mainView.findViewById(R.id.ticket_route_mid_cities_ll);
        startCity = (TextView) mainView.findViewById(R.id.ticket_route_start_city_tv);
        endCity = (TextView) mainView.findViewById(R.id.ticket_route_end_city_tv);

        // The content box is 3/8 of the screen height and half its width; on a 1920 x 1080 screen
        // that is 720 by 540 pixels.
        contentView.getLayoutParams().height = PixUtils.getWindowScreenHeight(mContext) * 3 / 8;
        contentView.getLayoutParams().width = PixUtils.getWindowScreenWidth(mContext) * 1 / 2;

        // Needs at least one station: with only one, start and end show the same name and no
        // middle rows are added.
        startCity.setText(datas.get(0).getSchdStationName());
        endCity.setText(datas.get(datas.size() - 1).getSchdStationName());
        // Middle stations are indices 1 to size - 2; four stations give rows for indices 1 and 2.
        for (int i = 1; i < datas.size() - 1; i++) {
            TextView tv = new TextView(mContext);
            tv.setText(datas.get(i).getSchdStationName());
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.hs_blue_bg));
            tv.setGravity(Gravity.CENTER_VERTICAL);

            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.img_pointline_route_middle);
            // Bounds must be set because setCompoundDrawables draws nothing for a drawable that
            // has none.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(drawable, null, null, null);

            midCitiesLayout.addView(tv);
        }

    }

    public void show(View parentView, int height, int width) {
        // The second argument is used as the x offset and the third as the y offset from the
        // parent window's top-left corner.
        popWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, height, width);
    }

    public void setOnMainViewClickListener(View.OnClickListener listener) {
        // Clicks on the root view, which fills the window, go to the given listener.
        mainView.setOnClickListener(listener);
    }

    public void dismiss() {
        popWindow.dismiss();
    }
}

/*
 * Renders one passenger row on the order creation page, with the ID number and phone masked by
 * CommonUtils. willDealItemView caches the item and the Context from the adapter tag, and
 * didDealedItemView then uses both. A passenger whose choice flag is false is shown struck
 * through, without a check box, and with a notice in place of the phone.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

@InjectLayer(value = R.layout.listview_order_create_ticketer_list_item)
public class TicketerOrderCreateViewHolder implements OnAdapterListener {

    @InjectView
    TextView tour_listitem_ticketer_username_tv,
            tour_listitem_ticketer_idcard_tv,
            tour_listitem_ticketer_mobile_tv;

    @InjectView
    CheckBox tour_listitem_ticketer_cb;

    private Passenger p;
    private Context mContext;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        p = (Passenger) multipleLazyAdapter.getData(i);
        // The adapter tag must be a Context; it supplies the color for a selected name.
        mContext = (Context) multipleLazyAdapter.getTag();
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter multipleLazyAdapter, int i, String s) {
        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        // A selectable passenger shows the check box, ticked and with a blue name when selected,
        // unticked and black otherwise.
        if (p.getChoice()) {
            tour_listitem_ticketer_username_tv.setText(p.getName());
            tour_listitem_ticketer_idcard_tv.setText(CommonUtils.setSecureIDNumber(p.getIdCode()));
            tour_listitem_ticketer_mobile_tv.setText(CommonUtils.setSecurePhoneNumber(p.getMobilePhone()));
            tour_listitem_ticketer_cb.setVisibility(View.VISIBLE);
            tour_listitem_ticketer_cb.setChecked(p.isSelected());
            if (p.isSelected()) {
                tour_listitem_ticketer_username_tv.setTextColor(ContextCompat.getColor(mContext, R.color.hs_blue_bg));
            } else {
                tour_listitem_ticketer_username_tv.setTextColor(Color.BLACK);
            }
            // Clears only the strike-through bit that the other branch may have set on this view's
            // paint, keeping all other paint flags.
            tour_listitem_ticketer_username_tv.getPaint().setFlags(tour_listitem_ticketer_username_tv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            tour_listitem_ticketer_username_tv.setText(p.getName());
            // ORs in the strike-through bit so the other paint flags stay as they are.
            tour_listitem_ticketer_username_tv.getPaint().setFlags(tour_listitem_ticketer_username_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tour_listitem_ticketer_idcard_tv.setText(CommonUtils.setSecureIDNumber(p.getIdCode()));
            // The phone slot shows a notice that non-ID-card document types are not supported yet.
            tour_listitem_ticketer_mobile_tv.setText("暂不支持非身份证类型");
            tour_listitem_ticketer_username_tv.setTextColor(Color.BLACK);
            tour_listitem_ticketer_cb.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds one Passenger to a selectable list row. willDealItemView stores the item in p,
 * valueOfItemView maps the name and mobile view ids to its fields, and didDealedItemView sets the
 * check box, so the other two calls depend on willDealItemView running first.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.CheckBox;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.Passenger;

@InjectLayer(value = R.layout.listitem_ticketer)
public class TicketerListViewHolder implements OnAdapterListener {

    @InjectView
    TextView listitem_ticketer_username_tv,listitem_ticketer_mobile_tv;

    @InjectView
    CheckBox listitem_ticketer_cb;
    private Passenger p;
    @Override
    public boolean willDealItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        p = (Passenger) multipleLazyAdapter.getData(i);
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter multipleLazyAdapter, int i, String s) {
        // Any view id other than the two text views gets null.
        if (s.equals("listitem_ticketer_username_tv")) {
            return p.getName();
        } else if (s.equals("listitem_ticketer_mobile_tv")) {
            return p.getMobilePhone();
        }
        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        listitem_ticketer_cb.setChecked(p.isSelected());
    }
}

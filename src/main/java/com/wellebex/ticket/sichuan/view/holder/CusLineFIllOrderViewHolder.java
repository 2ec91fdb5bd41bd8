/*
 * Binds one passenger row of an order list: its views come from the annotated layout, and only the
 * bind step does work. That step reads the Passenger at the row's position, numbers the
 * slide-delete container and shows the passenger name.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.view.SlideDeleteView;

@InjectLayer(R.layout.list_item_cus_line_fill_order)
public class CusLineFIllOrderViewHolder implements
        OnAdapterListener{

    @InjectView
    TextView item_passenger_name_tv;

    @InjectView
    TextView item_passenger_idcode_tv;

    @InjectView
    Button item_passenger_ticket_type_bt;

    @InjectView
    RelativeLayout item_passenger_insurance_type_rl;

    @InjectView
    SlideDeleteView list_item_cus_line_fill_order_sdv;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position){
        // Reads through getData and casts to Passenger, so the element at this position must be a
        // Passenger or the cast throws ClassCastException.
        Passenger passenger = (Passenger) adapter.getData(position);
        // The container's number is one-based, so the row at position 0 shows 1 and position 4
        // shows 5.
        list_item_cus_line_fill_order_sdv.setIndexNumber(position +1);
        list_item_cus_line_fill_order_sdv.setOnDeleteBtClickListener(new  SlideDeleteView.onDeleteBtClickListener(){

            @Override
            public void onClick(SlideDeleteView slideDeleteView) {

            }

        });

        item_passenger_name_tv.setText(passenger.getName());

    }

}

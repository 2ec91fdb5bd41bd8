/*
 * Binds one driver contact row, showing the name and phone number of the DriverInfoData at the
 * row's position.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.DriverInfoData;

@InjectLayer(R.layout.item_driver_call_view_holder)
public class DriverCallViewHolder implements
        OnAdapterListener{
    @InjectView
    TextView item_driver_call_phone_tv;

    @InjectView
    TextView item_driver_call_name_tv;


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
         // Reads through getData, so the element at this position must be a DriverInfoData or the
         // cast throws. The name and phone are then shown exactly as stored, with no formatting.
         DriverInfoData driverInfoData = (DriverInfoData) adapter.getData(position);

        item_driver_call_name_tv.setText(driverInfoData.getName());
        item_driver_call_phone_tv.setText(driverInfoData.getPhoneNum());
    }

}

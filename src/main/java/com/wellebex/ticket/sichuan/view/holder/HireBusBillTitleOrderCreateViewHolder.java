/*
 * Binds one bill-title row on the charter order creation screen, with a selection check box and an
 * edit button. willDealItemView caches the row's HireBusBillTitleData in a field that the other
 * two callbacks read, so it must run first for the same position. The edit button passes that
 * cached entry to BillTitleEditActivity, started from the host activity held in the adapter's tag.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.hirebus.BillTitleEditActivity;
import com.wellebex.ticket.sichuan.object.HireBusBillTitleData;

@InjectLayer(R.layout.listview_hirebus_order_create_billtitle_list_item)
public class HireBusBillTitleOrderCreateViewHolder implements
        OnAdapterListener{

    @InjectView
    TextView listitem_order_create_passenger_username_tv;

    @InjectView
    Button listitem_order_create_passenger_edit_bt;
    @InjectView
    CheckBox listitem_order_create_passenger_cb;

    private HireBusBillTitleData hireBusBillTitleData;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
        // This cache is what valueOfItemView and didDealedItemView read. A bind without this call
        // first would use the previous row's data, or null.
        hireBusBillTitleData = (HireBusBillTitleData)(adapter.getData(position));
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
        // Only the key equal to the username view's field name yields a value, the bill title;
        // every other key returns null.
        if(key.equals("listitem_order_create_passenger_username_tv"))
            return hireBusBillTitleData.getBillTitle();
        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
        final Activity activity = (Activity) adapter.getTag();
        listitem_order_create_passenger_cb.setChecked(hireBusBillTitleData.isSelected());
        listitem_order_create_passenger_edit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),BillTitleEditActivity.class);
                // The listener reads the field at click time, so it sends whichever entry was last
                // cached in this holder. Request code 15 routes the result back to the host
                // activity.
                intent.putExtra("billtitle", hireBusBillTitleData);
                activity.startActivityForResult(intent,15);
            }
        });
    }

}

/*
 * Makes the "add passenger" row of a passenger list work: on each bind it reads the hosting
 * Activity from the adapter tag and sets the row's click to open PassengerAddActivity for a
 * result; the tag must be an Activity, or the cast throws.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.user.PassengerAddActivity;

@InjectLayer(value = R.layout.listitem_ticketer_add_list_item)

public class TicketerAddViewHolder implements OnAdapterListener {

    @InjectView
    LinearLayout listitem_ticketer_add_layout;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter multipleLazyAdapter, int i, String s) {
        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        final Activity activity = (Activity) multipleLazyAdapter.getTag();
        listitem_ticketer_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PassengerAddActivity.class);
                intent.putExtra("data", false);
                // Request code 5 comes back to the hosting activity's onActivityResult; the "data"
                // extra is always false.
                activity.startActivityForResult(intent, 5);
            }
        });
    }
}

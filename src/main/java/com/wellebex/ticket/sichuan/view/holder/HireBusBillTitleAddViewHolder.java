/*
 * Supplies the add-entry row of the charter bill-title list. Tapping it opens BillTitleAddActivity
 * from the host activity, which must be stored as the adapter's tag, so the result returns to that
 * activity.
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
import com.wellebex.ticket.sichuan.activity.hirebus.BillTitleAddActivity;

@InjectLayer(R.layout.listitem_hirebus_billtitle_add_list_item)
public class HireBusBillTitleAddViewHolder implements
        OnAdapterListener{
    @InjectView
    LinearLayout listitem_passenger_add_layout;

    @Override
    public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
        return null;
    }

    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
        // The tag must be an Activity or the cast throws. It is held in a final local so the click
        // listener can use it later.
        final Activity activity = (Activity) adapter.getTag();
        listitem_passenger_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,BillTitleAddActivity.class);
                // Request code 16 comes back in the host's onActivityResult, letting it match this
                // result to the add screen.
                activity.startActivityForResult(intent,16);
            }
        });
    }
}

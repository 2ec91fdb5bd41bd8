/*
 * Binds one drop-off stop row in a vertical route list: a ring icon between a top and a bottom
 * connecting line, the stop name, an optional detail address and a check box. Each bind reads a
 * Berth from the adapter, so the list's items must be of that type. The row's position against
 * getCount decides which connector lines show, and the item's selected flag drives both the check
 * box and the text color.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.CusLineBusData;

@InjectLayer(R.layout.item_custom_line_location)
public class CustomLineEndLocationViewHolder
        implements
        OnAdapterListener{
    @InjectView
    ImageView item_custom_line_top_line_iv;

    @InjectView
    ImageView item_custom_line_bottom_line_iv;

    @InjectView
    ImageView item_custom_line_ring_iv;

    @InjectView
    TextView item_custom_line_location_tv;

    @InjectView
    TextView item_custom_line_address_tv;


    @InjectView
    CheckBox item_custom_line_cb;


    @Override
    public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
        return null;
    }

    /**
     *
     * @param adapter
     *            MultipleLazyAdapter
     * @param position
     *            item的位置
     */
    @Override
    public void didDealedItemView(MultipleLazyAdapter adapter, int position) {

        // Both branches make both connector lines visible, so every row starts with a full line
        // through it before the last-row check below adjusts it.
        if(position == 0){
            item_custom_line_top_line_iv.setVisibility(View.VISIBLE);
            item_custom_line_bottom_line_iv.setVisibility(View.VISIBLE);
        }else{
            item_custom_line_top_line_iv.setVisibility(View.VISIBLE);
            item_custom_line_bottom_line_iv.setVisibility(View.VISIBLE);
        }

        // The last row hides only its bottom line so the route ends at this stop; with 4 rows,
        // position 3 keeps its top line and loses its bottom one. INVISIBLE keeps the space, so
        // the ring stays aligned with the other rows.
        if(position == adapter.getCount() -1) {
            item_custom_line_bottom_line_iv.setVisibility(View.INVISIBLE);
            item_custom_line_top_line_iv.setVisibility(View.VISIBLE);
        }

        CusLineBusData.ShiftBus.Berth data = (CusLineBusData.ShiftBus.Berth)(adapter.getItem(position));
        item_custom_line_location_tv.setText(data.getBerthName());
        // A null or empty address removes the address line with GONE so the row collapses.
        // Otherwise the line is made visible again, which a reused view needs after an earlier
        // bind hid it.
        if (TextUtils.isEmpty(data.getDetailAddress())) {
            item_custom_line_address_tv.setVisibility(View.GONE);
        } else {
            item_custom_line_address_tv.setVisibility(View.VISIBLE);
            item_custom_line_address_tv.setText(data.getDetailAddress());
        }
        item_custom_line_cb.setChecked(data.isSelected());


        item_custom_line_ring_iv.setImageResource(R.drawable.icon_down);


        int color;
        // Selected stops take the hs_blue_bg color resolved from the adapter's context and all
        // others black. The color is set on every bind, so a reused row does not keep an old tint.
        if(data.isSelected()){
            color = ContextCompat.getColor(adapter.context,R.color.hs_blue_bg);
        }else{
            color = Color.BLACK;
        }
        item_custom_line_location_tv.setTextColor(color);
        item_custom_line_address_tv.setTextColor(color);
    }
}

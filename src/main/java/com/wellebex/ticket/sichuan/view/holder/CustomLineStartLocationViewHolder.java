/*
 * Binds one boarding stop row of a custom bus line, sharing its layout with the drop-off row
 * holder but reading Stowage items and showing the up icon. The name line adds an approximate
 * start time, the address line hides when empty, and the selected flag sets the check box and the
 * color of both text lines. Connector lines depend on the row position, and only the first row
 * loses its top line.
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
public class CustomLineStartLocationViewHolder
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
        // The first row hides its top line so the route starts at this stop; INVISIBLE keeps the
        // icon spacing. A single-row list takes this first branch. Last and middle rows look the
        // same, so in a 3-row list positions 1 and 2 both show both lines.
        if(position == 0) {
            item_custom_line_top_line_iv.setVisibility(View.INVISIBLE);
            item_custom_line_bottom_line_iv.setVisibility(View.VISIBLE);
        }else if(position == adapter.getCount() -1) {
            item_custom_line_bottom_line_iv.setVisibility(View.VISIBLE);
            item_custom_line_top_line_iv.setVisibility(View.VISIBLE);
        }else{
            item_custom_line_top_line_iv.setVisibility(View.VISIBLE);
            item_custom_line_bottom_line_iv.setVisibility(View.VISIBLE);
        }

        CusLineBusData.ShiftBus.Stowage data =(CusLineBusData.ShiftBus.Stowage)(adapter.getItem(position));
        // Appends the start time in parentheses after 约, so a stop named A at 08:30 reads
        // A(约08:30).
        item_custom_line_location_tv.setText(data.getStowageName() + "(约" + data.getStartTime() + ")");
        // A null or empty address uses GONE so the line takes no space. A non-empty one sets
        // VISIBLE again, which a reused row needs after an earlier GONE.
        if ( TextUtils.isEmpty( data.getDetailAddress() )){
            item_custom_line_address_tv.setVisibility(View.GONE);
        }else{
            item_custom_line_address_tv.setVisibility(View.VISIBLE);
            item_custom_line_address_tv.setText(data.getDetailAddress());
        }
        item_custom_line_address_tv.setText(data.getDetailAddress());

        item_custom_line_cb.setChecked(data.isSelected());

        item_custom_line_ring_iv.setImageResource(R.drawable.icon_up);

        int color;
        // Selected stops are tinted with hs_blue_bg from the adapter's context and all others are
        // black. Both text lines always get the same color.
        if(data.isSelected()){
            color = ContextCompat.getColor(adapter.context,R.color.hs_blue_bg);
        }else{
            color = Color.BLACK;
        }
        item_custom_line_location_tv.setTextColor(color);
        item_custom_line_address_tv.setTextColor(color);
    }
}

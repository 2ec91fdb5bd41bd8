/*
 * Binds one filter row from the BusTicketFilterData at its position, showing the option text and a
 * check box that follows the data's selected flag.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.CheckBox;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.BusTicketFilterData;

/**
 * Row of the station or departure-time filter of the bus ticket list, checked when chosen.
 */
@InjectLayer(R.layout.listview_bus_ticket_filter_item)
public class BusTicketFilterViewHolder implements OnAdapterListener {
	@InjectView
	TextView bus_ticket_filter_type_tv;
	@InjectView
	CheckBox bus_ticket_filter_cb;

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
		// The item must be a BusTicketFilterData, or this cast fails.
		BusTicketFilterData data = (BusTicketFilterData) adapter.getData(position);
		bus_ticket_filter_type_tv.setText(data.getType());
		// Setting the state both ways on every bind keeps the box matching the data, not whatever
		// the view showed before.
		bus_ticket_filter_cb.setChecked(data.isSelected());
	}
}

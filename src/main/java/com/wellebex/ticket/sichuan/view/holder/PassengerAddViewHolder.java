package com.wellebex.ticket.sichuan.view.holder;

import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * Add row of the passenger picker: as HireBusUserAddViewHolder (tapping it opens the passenger add
 * screen), in its own layout.
 */
@InjectLayer(R.layout.listitem_passenger_add_list_item)
public class PassengerAddViewHolder extends HireBusUserAddViewHolder {
}

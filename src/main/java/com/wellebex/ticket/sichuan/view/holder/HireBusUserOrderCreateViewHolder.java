/*
 * Binds one contact row and uses all three adapter callbacks. willDealItemView stores the row's
 * Passenger in p. valueOfItemView returns the name or the masked phone for keys named after the
 * two text views. didDealedItemView sets the check box and wires the edit button. The later
 * callbacks read p, so willDealItemView must run first for the same position.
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
import com.wellebex.ticket.sichuan.activity.user.PassengerEditActivity;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

/**
 * Contact row of the hire-bus order form: name and phone, checked when chosen.
 */
@InjectLayer(R.layout.listview_hirebus_order_create_contact_list_item)
public class HireBusUserOrderCreateViewHolder implements OnAdapterListener {
	@InjectView
	TextView listitem_order_create_contact_name_tv, listitem_order_create_contact_mobile_tv;
	@InjectView
	CheckBox listitem_order_create_contact_cb;
	@InjectView
	Button listitem_order_create_contact_edit_bt;
	/**
	 * Shared between the callbacks; it holds the passenger of the position last passed to
	 * willDealItemView.
	 */
	private Passenger p;

	@Override
	public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
		p = (Passenger) adapter.getData(position);
		return false;
	}

	@Override
	public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
		// The key must not be null, because equals is called on it; any other key returns null.
		if (key.equals("listitem_order_create_contact_name_tv"))
			return p.getName();
		else if (key.equals("listitem_order_create_contact_mobile_tv"))
			return CommonUtils.setSecurePhoneNumber(p.getMobilePhone());
		return null;
	}

	@Override
	public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
		// The adapter's tag must be the hosting Activity, or this cast fails.
		final Activity activity = (Activity) adapter.getTag();
		listitem_order_create_contact_cb.setChecked(p.isSelected());
		// The final copy keeps this row's passenger for the click, even after p is overwritten by
		// the next bind.
		final Passenger passenger = p;
		listitem_order_create_contact_edit_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), PassengerEditActivity.class);
				intent.putExtra("passenger", passenger);
				// HireBusOrderCreateActivity reloads its contacts on request code 13.
				activity.startActivityForResult(intent, 13);
			}
		});
	}
}

/*
 * Binds one passenger row in the order-creation list. willDealItemView must run first for a
 * position, because only it stores the Passenger in p. didDealedItemView then uses p for the
 * checkbox and the edit button, and valueOfItemView uses it for the name, the masked ID number and
 * the masked phone. The edit button starts PassengerEditActivity for a result with request code 13
 * on the activity held in the adapter tag.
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

@InjectLayer(R.layout.listview_order_create_passenger_list_item)
public class PassengerOrderCreateViewHolder implements OnAdapterListener {
	@InjectView
	TextView listitem_order_create_passenger_username_tv, listitem_order_create_passenger_idcard_tv,
			listitem_order_create_passenger_mobile_tv;
	@InjectView
	CheckBox listitem_order_create_passenger_cb;
	@InjectView
	Button listitem_order_create_passenger_edit_bt;
	private Passenger p;

	@Override
	public boolean willDealItemView(final MultipleLazyAdapter adapter, final int position) {
		p = (Passenger) adapter.getData(position);
		return false;
	}

	@Override
	public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {
		final Activity activity = (Activity) adapter.getTag();
		listitem_order_create_passenger_cb.setChecked(p.isSelected());
		listitem_order_create_passenger_edit_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), PassengerEditActivity.class);
				intent.putExtra("passenger", p);
				// Starting from the tag activity sends the edit result to that activity's
				// onActivityResult with request code 13.
				activity.startActivityForResult(intent, 13);
			}
		});
	}

	@Override
	public Object valueOfItemView(final MultipleLazyAdapter adapter, final int position, final String imageUrl) {

		// imageUrl is compared with the three text-view field names and must not be null; any
		// other name gets null.
		if (imageUrl.equals("listitem_order_create_passenger_username_tv"))
			return p.getName();
		else if (imageUrl.equals("listitem_order_create_passenger_idcard_tv"))
			return CommonUtils.setSecureIDNumber(p.getIdCode());
		else if (imageUrl.equals("listitem_order_create_passenger_mobile_tv"))
			return CommonUtils.setSecurePhoneNumber(p.getMobilePhone());

		return null;
	}

}

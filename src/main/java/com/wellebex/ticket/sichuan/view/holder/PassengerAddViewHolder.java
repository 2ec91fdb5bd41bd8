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

/**
 * Add row of the passenger picker. Tapping it opens the passenger add screen.
 */
@InjectLayer(R.layout.listitem_passenger_add_list_item)
public class PassengerAddViewHolder implements OnAdapterListener {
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
		// The adapter tag is the hosting Activity; the result comes back with request code 14.
		final Activity activity = (Activity) adapter.getTag();
		listitem_passenger_add_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PassengerAddActivity.class);
				intent.putExtra("data", false);
				activity.startActivityForResult(intent, 14);
			}
		});
	}
}

/*
 * Makes its row an add-passenger entry. Tapping the layout opens PassengerAddActivity with the
 * boolean extra "data" set to false, started for a result with request code 14 from the activity
 * held in the adapter tag. The row shows no per-position data, and the other two callbacks return
 * false and null.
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

@InjectLayer(R.layout.listitem_rentcar_user_add_list_item)
public class RentCarUserAddViewHolder implements OnAdapterListener {
	@InjectView
	LinearLayout listitem_passenger_add_layout;

	@Override
	public boolean willDealItemView(final MultipleLazyAdapter adapter, final int position) {
		return false;
	}

	@Override
	public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {
		final Activity activity = (Activity) adapter.getTag();
		listitem_passenger_add_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PassengerAddActivity.class);
				intent.putExtra("data", false);
				// Starting from the tag activity rather than the view's context sends the result
				// to that activity's onActivityResult.
				activity.startActivityForResult(intent, 14);
			}
		});
	}

	@Override
	public Object valueOfItemView(final MultipleLazyAdapter adapter, final int position, final String imageUrl) {
		return null;
	}

}

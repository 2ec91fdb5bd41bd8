/*
 * Fills one refund row from a JSONObject item: the passenger, the ticket type and the fee with a
 * yen sign in front. The three values are read by key through JsonUtils.getStr, and
 * valueOfItemView returns the raw JSONObject for the position.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.utilsplus.JsonUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;

import org.json.JSONObject;

@InjectLayer(R.layout.listview_refunds_item)
public class RefundsListViewHolder implements OnAdapterListener {
	@InjectView
	TextView listview_refunds_item_passenger, listview_refunds_item_ticketTypeValue, listview_refunds_item_ticketFee;

	@Override
	public boolean willDealItemView(final MultipleLazyAdapter adapter, final int position) {
		return false;
	}

	@Override
	public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {
		// Items in this adapter must be JSONObject instances, or this cast fails.
		JSONObject json = (JSONObject) adapter.getItem(position);
		listview_refunds_item_passenger.setText(JsonUtils.getStr(json, "passenger"));
		listview_refunds_item_ticketTypeValue.setText(JsonUtils.getStr(json, "ticketType"));
		listview_refunds_item_ticketFee.setText("￥"+JsonUtils.getStr(json, "ticketFee"));
	}

	@Override
	public Object valueOfItemView(final MultipleLazyAdapter adapter, final int position, final String imageUrl) {
		return adapter.getItem(position);
	}
}

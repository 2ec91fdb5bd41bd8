/*
 * Shows one province name in a city-filter row, with that layout's area and province labels hidden
 * on every bind. didDealedItemView reads the ProvinceData at the position from the adapter; the
 * other two callbacks only return false and null.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.ProvinceData;

@InjectLayer(R.layout.item_city_filter)
public class ProvinceViewHolder implements OnAdapterListener {

	@InjectView
	TextView item_city_filter_tv;
	@InjectView
	TextView item_city_filter_areabelong_tv;
	@InjectView
	TextView item_city_filter_province_tv;

	@Override
	public boolean willDealItemView(final MultipleLazyAdapter adapter, final int position) {
		return false;
	}

	@Override
	public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {
		// 不使用区域名和省名
		item_city_filter_areabelong_tv.setVisibility(View.GONE);
		item_city_filter_province_tv.setVisibility(View.GONE);
		// When the item is null the name text is left as it was, so a reused view keeps the
		// previous row's province.
		ProvinceData data = (ProvinceData) adapter.getItem(position);
		if (data != null) {
			item_city_filter_tv.setText(data.getProvinceName());
		}
	}

	@Override
	public Object valueOfItemView(final MultipleLazyAdapter adapter, final int position, final String imageUrl) {
		return null;
	}
}

/*
 * Binds one city row and decides whether it opens a first-letter group. The header shows when the
 * row is the first one or when its first spell differs from the row above, so the groups are right
 * only if the list is sorted by first spell. For example, with 成都(C), 重庆(C), 德阳(D), the header C
 * shows at row 0, is hidden at row 1, and D shows at row 2.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.CityData;

/**
 * 城市选择列表的一行；同一首字母组的第一行显示组名
 */
@InjectLayer(R.layout.listview_city_select_item)
public class CitySelectViewHolder implements OnAdapterListener {

	@InjectView
	TextView city_select_item_group_title, city_select_item_column_title, city_select_item_column_areabelong_tv,
			city_select_item_column_province_tv;

	@Override
	public boolean willDealItemView(final MultipleLazyAdapter adapter, final int position) {
		return false;
	}

	@Override
	public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {
		CityData city = (CityData) adapter.getData(position);
		// Position 0 has no previous row, so it always shows its header.
		CityData previous = position > 0 ? (CityData) adapter.getData(position - 1) : null;
		// getFirstSpell on the current city must not be null, because equals is called on it.
		if (previous != null && city.getFirstSpell().equals(previous.getFirstSpell())) {
			city_select_item_group_title.setVisibility(View.GONE);
		} else {
			city_select_item_group_title.setVisibility(View.VISIBLE);
			city_select_item_group_title.setText(city.getFirstSpell());
		}
		city_select_item_column_title.setText(city.getCityName());
		city_select_item_column_areabelong_tv.setText(city.getAreaBelong());
		city_select_item_column_province_tv.setText(city.getProvince());
	}

	@Override
	public Object valueOfItemView(final MultipleLazyAdapter adapter, final int position, final String imageUrl) {
		return null;
	}
}

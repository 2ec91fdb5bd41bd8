/*
 * Chooses the row text from the item's type: a search result gives its name and address, a history
 * entry gives its name and description, and the clear-history row gives its label. The address
 * line is hidden whenever that text is null or empty.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.AddressChooseData;

/**
 * Address row of the hire-bus address search: a search result (PoiInfo) or a history entry
 * (AddressChooseData). The last history entry is blank and shows "清空历史记录".
 */
@InjectLayer(R.layout.listview_address_search_item)
public class AddressSearchViewHolder implements OnAdapterListener {
	@InjectView
	TextView address_search_name_tv, address_search_address_tv;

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
		Object item = adapter.getData(position);
		String name, address;
		// Search results are checked first, so a PoiInfo in the last position still shows as a
		// result and not as the clear-history row.
		if (item instanceof PoiInfo) {
			name = ((PoiInfo) item).name;
			address = ((PoiInfo) item).address;
		} else if (position == adapter.getCount() - 1) {
			name = "清空历史记录";
			address = null;
		} else {
			name = ((AddressChooseData) item).getName();
			address = ((AddressChooseData) item).getDescription();
		}
		address_search_name_tv.setText(name);
		address_search_address_tv.setText(address);
		// Hiding instead of clearing means a row with no address takes no space for the second
		// line.
		address_search_address_tv.setVisibility(address == null || address.length() == 0 ? View.GONE : View.VISIBLE);
	}
}

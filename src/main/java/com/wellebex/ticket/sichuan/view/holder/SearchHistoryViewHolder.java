/*
 * Shows one search-history entry as text: the adapter's data at the position is turned into a
 * string and put in search_history_text, while valueOfItemView hands back the adapter's item at
 * that position.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * 搜索历史
 *
 */
@InjectLayer(R.layout.item_search_history)
public class SearchHistoryViewHolder implements OnAdapterListener {

	@InjectView
    TextView search_history_text;

	@Override
	public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
		return false;
	}

	@Override
	public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String name) {
		return adapter.getItem(position);
	}

	@Override
	public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
		// String.valueOf turns a null entry into the text "null" instead of throwing.
		String result =String.valueOf(adapter.getData(position));
		search_history_text.setText(result);
	}
}

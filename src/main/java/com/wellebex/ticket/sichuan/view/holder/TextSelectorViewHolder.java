/*
 * Shows the name of a selectable option: the adapter's data at the position is displayed only if
 * it is a SelectedBaseData, and valueOfItemView returns the adapter's item.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;

/**
 * 选择项文字
 *
 */
@InjectLayer(R.layout.item_text)
public class TextSelectorViewHolder implements OnAdapterListener {

	@InjectView
	TextView item_text_view;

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
		Object result = adapter.getData(position);
		// Any other type, or null, leaves the text untouched, so a recycled row keeps its previous
		// name; a null name shows as "null".
		if(result instanceof SelectedBaseData) {
			String str = String.valueOf(((SelectedBaseData)result).getName());
			item_text_view.setText(str);
		}
	}
}

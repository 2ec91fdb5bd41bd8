/*
 * Shows a skin option's name in a row that holds a text view and an image view; the adapter's data
 * at the position is converted to a string for the text, and valueOfItemView returns the adapter's
 * item.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * 换肤的Holder
 *
 */
@InjectLayer(R.layout.item_skin)
public class SkinViewHolder implements OnAdapterListener {

	@InjectView
	TextView item_skin_name;
	@InjectView
	ImageView item_skin_img;
	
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
		// A null entry becomes the text "null" through String.valueOf, so the equals check that
		// follows cannot throw.
		String result =String.valueOf(adapter.getData(position));
		item_skin_name.setText(result);

		if(result.equals("默认")){
		}
	}
}

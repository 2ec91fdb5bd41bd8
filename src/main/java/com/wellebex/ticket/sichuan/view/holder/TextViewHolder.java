/*
 * Shows one string row whose horizontal alignment comes from the adapter's tag: the data at the
 * position is turned into a string for the text view, and the tag picks the gravity of the
 * enclosing layout.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;

/**
 * 一个TextView
 *
 */
@InjectLayer(R.layout.item_text)
public class TextViewHolder implements OnAdapterListener {

	@InjectView
	TextView item_text_view;
	@InjectView
	LinearLayout item_text_main_ll;
	/**
	 * These tags are compared against the adapter's tag in didDealedItemView; any other non-empty
	 * tag centers the row.
	 */
	public static String RIGHT_TAG = "right";
	public static String LEFT_TAG = "left";
	public static String CENTER_TAG = "center";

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
		String result =String.valueOf(adapter.getData(position));
		// The tag must be a String or null; with an empty or null tag the layout's gravity is not
		// set at all and keeps whatever it had before.
		String tag = (String) adapter.getTag();
		item_text_view.setText(result);
		if (StringUtils.isStrNotEmpty(tag)){
			if (tag.equals(RIGHT_TAG)){
				item_text_main_ll.setGravity(Gravity.RIGHT);
			}else if (tag.equals(LEFT_TAG)){
				item_text_main_ll.setGravity(Gravity.LEFT);
			}else {
				item_text_main_ll.setGravity(Gravity.CENTER);
			}
		}
	}
}

/*
 * Fills one push-message row from the PushData at the adapter position: title, display time,
 * content and an unread marker. Only didDealedItemView does work, and a null item leaves every
 * view unchanged.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.lib.push.object.PushData;

@InjectLayer(R.layout.listview_push_list_item)
public class PushViewHolder implements OnAdapterListener {
	@InjectView
	ImageView listview_push_list_new_image;
	@InjectView
	TextView listview_push_list_title_text;
	@InjectView
	TextView listview_push_list_date_text;
	@InjectView
	TextView listview_push_list_content_text;

	@Override
	public boolean willDealItemView(final MultipleLazyAdapter adapter, final int position) {
		return false;
	}

	@Override
	public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {
		PushData push = (PushData) adapter.getItem(position);
		if (push != null) {
			listview_push_list_title_text.setText(push.getTitle());
			listview_push_list_date_text.setText(push.getShowTime());
			// Turns each literal backslash followed by n in the stored text into a real line
			// break, so a\nb written with a backslash shows on two lines; getContent must not
			// return null.
			listview_push_list_content_text.setText(push.getContent().replace("\\n", "\n"));
			if (push.isRead()) {
				// INVISIBLE rather than GONE keeps the marker's space, so read and unread rows
				// stay aligned.
				listview_push_list_new_image.setVisibility(View.INVISIBLE);
			} else {
				listview_push_list_new_image.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public Object valueOfItemView(final MultipleLazyAdapter adapter, final int position, final String imageUrl) {
		return null;
	}

}

/*
 * Binds one stored push message from its PushData: title, push time and text, plus an unread
 * marker shown until the message is marked read.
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
import com.wellebex.ticket.sichuan.object.PushData;

/**
 * Stored message row: title, time and text, with a marker while unread.
 */
@InjectLayer(R.layout.listview_message_list_item)
public class MessageListViewHolder implements OnAdapterListener {
	@InjectView
	ImageView message_list_new_iv;
	@InjectView
	TextView message_list_title_tv, message_list_time_tv, message_list_content_tv;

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
		// The item must be a PushData, or this cast fails.
		PushData push = (PushData) adapter.getData(position);
		message_list_title_tv.setText(push.getTitle());
		message_list_time_tv.setText(push.getPushTime());
		message_list_content_tv.setText(push.getContentText());
		// INVISIBLE keeps the marker's space, so titles line up the same whether or not the
		// message is read.
		message_list_new_iv.setVisibility(push.isRead() ? View.INVISIBLE : View.VISIBLE);
	}
}

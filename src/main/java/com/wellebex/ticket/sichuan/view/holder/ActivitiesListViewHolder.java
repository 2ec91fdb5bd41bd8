/*
 * Binds one activity row from the ActivityDetailData at its position: the cover image is loaded
 * asynchronously with loading and fallback drawables, then the subject and description are set.
 * All binding happens in didDealedItemView; the other two callbacks return false and null.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.ActivityDetailData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;

/**
 * 活动一行：活动图片、标题和描述
 */
@InjectLayer(R.layout.listview_activities_item)
public class ActivitiesListViewHolder implements OnAdapterListener {
	@InjectView
	ImageView activities_item_img;
	@InjectView
	TextView activities_item_subject_tv, activities_item_desc_tv;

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
		// The item must be an ActivityDetailData; any other type fails this cast.
		ActivityDetailData data = (ActivityDetailData) adapter.getItem(position);
		// The loading drawable shows until the image arrives, and the default drawable is the
		// fallback for the cover.
		ImagesUtils.loadImage(adapter.context, data.getAppActFace(), R.drawable.icon_newui_notice_loading,
				R.drawable.icon_newui_notice_default, 0, activities_item_img);
		activities_item_subject_tv.setText(data.getSubject());
		activities_item_desc_tv.setText(data.getActDesc());
	}
}

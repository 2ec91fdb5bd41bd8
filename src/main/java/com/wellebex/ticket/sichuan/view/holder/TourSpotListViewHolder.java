/*
 * Binds one scenic-spot row for a lazy list adapter. The two query callbacks return false and
 * null, and all the work happens in didDealedItemView, which reads the TourSpotData at the
 * position and fills the injected views. The buy listener captures that same data object, so the
 * tap opens the detail screen of the item last bound to the row.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.tour.TouristSpotDetailActivity;
import com.wellebex.ticket.sichuan.object.TourSpotData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;

/**
 * 景点门票一行：图片、名称、最低价和市场价，购买打开景点详情
 */
@InjectLayer(R.layout.listview_tour_spot_list_item)
public class TourSpotListViewHolder implements OnAdapterListener {
	@InjectView
	TextView tour_spot_name, tour_price_text, tour_price_original_text, tour_amount_text;
	@InjectView
	Button tour_buy_btn;
	@InjectView
	ImageView tour_spot_image;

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
		final Context context = adapter.context;
		final TourSpotData data = (TourSpotData) adapter.getItem(position);
		// Loads the image with the given loading and default placeholders; the 0 argument is
		// passed through unchanged.
		ImagesUtils.loadImage(context, data.getImageUrl(), R.drawable.icon_newui_discover_grid_loading,
				R.drawable.icon_newui_discover_grid_default, 0, tour_spot_image);
		tour_spot_name.setText(data.getTitle());
		// A minimum price of 58 shows as "￥58起".
		tour_price_text.setText("￥" + data.getMinPrice() + "起");
		tour_price_original_text.setText("￥" + data.getMinMarketPrice());
		// OR-ing the flags adds strike-through and keeps the paint's other flags. Setting it again
		// on a reused row changes nothing.
		tour_price_original_text.getPaint().setFlags(tour_price_original_text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// INVISIBLE rather than GONE, so the amount still takes up its space in the layout.
		tour_amount_text.setVisibility(View.INVISIBLE);
		// Each bind replaces the previous listener, so a recycled row never opens the item it
		// showed before.
		tour_buy_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TouristSpotDetailActivity.class);
				// The detail screen receives the scenic id under "data", not the whole object.
				intent.putExtra("data", data.getScenicId());
				context.startActivity(intent);
			}
		});
	}
}

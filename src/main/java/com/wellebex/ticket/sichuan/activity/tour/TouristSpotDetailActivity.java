/*
 * Loads one scenic spot by the id passed as "data" and shows it on the shared detail layout of
 * TourDetailBaseActivity. init asks the base class to request the scenic detail endpoint, keyed by
 * "scenicId", with TourSpotData as the result class. showDetail casts what it receives to that
 * class and fills the image, heading, title and crossed-out market price. It then adds one product
 * row per ticket, and each row's buy button opens TourOrderCreateActivity with that product's id.
 */
package com.wellebex.ticket.sichuan.activity.tour;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.object.TourProductData;
import com.wellebex.ticket.sichuan.object.TourSpotData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;

/**
 * 景点详情：景点与门票，预订进入 TourOrderCreateActivity
 */
public class TouristSpotDetailActivity extends TourDetailBaseActivity {

	@InjectView
	TextView tour_detail_price_original_tv;

	@InjectInit
	private void init(@InjectParam("data") String scenicId) {
		requestDetail("景点详情", "scenicId", scenicId, "/scenic/scenicDetail.htm", TourSpotData.class);
	}

	@Override
	protected void showDetail(Object detail) {
		TourSpotData spot = (TourSpotData) detail;
		// A null or empty URL skips the load and leaves the image view as it was.
		if (!TextUtils.isEmpty(spot.getImageUrl())) {
			ImagesUtils.loadImage(mThis, spot.getImageUrl(), R.drawable.icon_newui_tour_list_loading,
					R.drawable.icon_newui_tour_list_default, 0, tour_detail_image_iv);
		}
		showHead(spot.getTitle(), spot.getMinPrice());
		Navigation.setTitle(mThis, spot.getTitle());
		tour_detail_price_original_tv.setText("￥" + spot.getMinMarketPrice());
		// OR-ing keeps the paint's existing flags and adds strike-through, so the market price
		// shows crossed out next to the minimum price.
		tour_detail_price_original_tv.getPaint().setFlags(tour_detail_price_original_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// A null product list simply adds no rows.
		if (spot.getProductList() != null) {
			// product is final because the click listener captures it, so each button opens the
			// order screen for its own product.
			for (final TourProductData product : spot.getProductList()) {
				View buy = addProduct(product.getProductName(), product.getPrice()).findViewById(R.id.item_tour_product_buy_bt);
				buy.setVisibility(View.VISIBLE);
				buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openActivity(TourOrderCreateActivity.class, product.getProductId());
					}
				});
			}
		}
	}
}

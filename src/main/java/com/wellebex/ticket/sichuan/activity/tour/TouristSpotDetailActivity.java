package com.wellebex.ticket.sichuan.activity.tour;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.TourProductData;
import com.wellebex.ticket.sichuan.object.TourSpotData;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点详情：景点与门票，预订进入 TourOrderCreateActivity
 */
@InjectLayer(R.layout.activity_tour_detail)
public class TouristSpotDetailActivity extends TicketBaseActivity {

	@InjectView
	ImageView tour_detail_image_iv;
	@InjectView
	TextView tour_detail_name_tv;
	@InjectView
	TextView tour_detail_price_tv;
	@InjectView
	TextView tour_detail_price_original_tv;
	@InjectView
	LinearLayout tour_detail_product_ll;

	@InjectInit
	private void init(@InjectParam("data") String scenicId) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, "景点详情");

		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("scenicId", scenicId);
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, "/scenic/scenicDetail.htm", json);
		config.setBeanClass(TourSpotData.class);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity == null) {
			AppMessageUtils.showAlert(mThis, getString(R.string.service_error));
		} else if (entity.isSuccessResult()) {
			TourSpotData spot = (TourSpotData) entity.getObject();
			if (!TextUtils.isEmpty(spot.getImageUrl())) {
				ImagesUtils.loadImage(mThis, spot.getImageUrl(), R.drawable.icon_newui_tour_list_loading,
						R.drawable.icon_newui_tour_list_default, 0, tour_detail_image_iv);
			}
			Navigation.setTitle(mThis, spot.getTitle());
			tour_detail_name_tv.setText(spot.getTitle());
			tour_detail_price_tv.setText(ColorPhrase.from("{￥" + spot.getMinPrice() + "}起").withSeparator("{}")
					.innerColor(ContextCompat.getColor(mThis, R.color.orange_text))
					.outerColor(ContextCompat.getColor(mThis, R.color.gray_text)).format());
			tour_detail_price_original_tv.setText("￥" + spot.getMinMarketPrice());
			tour_detail_price_original_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tour_detail_product_ll.removeAllViews();
			if (spot.getProductList() != null) {
				for (final TourProductData product : spot.getProductList()) {
					View row = View.inflate(mThis, R.layout.item_tour_product, null);
					((TextView) row.findViewById(R.id.item_tour_product_name_tv)).setText(product.getProductName());
					((TextView) row.findViewById(R.id.item_tour_product_price_tv)).setText("￥" + product.getPrice());
					View buy = row.findViewById(R.id.item_tour_product_buy_bt);
					buy.setVisibility(View.VISIBLE);
					buy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openActivity(TourOrderCreateActivity.class, product.getProductId());
						}
					});
					tour_detail_product_ll.addView(row);
				}
			}
		} else {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}
}

package com.wellebex.ticket.sichuan.activity.tourbus;

import android.support.v4.content.ContextCompat;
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
import com.wellebex.ticket.sichuan.object.TourBusData;
import com.wellebex.ticket.sichuan.object.TourBusDetailData;
import com.wellebex.ticket.sichuan.object.TourBusTicketData;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游专线详情：线路、发车信息与票价
 */
@InjectLayer(R.layout.activity_tour_detail)
public class TourBusDetailActivity extends TicketBaseActivity {

	@InjectView
	ImageView tour_detail_image_iv;
	@InjectView
	TextView tour_detail_name_tv;
	@InjectView
	TextView tour_detail_price_tv;
	@InjectView
	TextView tour_detail_info_tv;
	@InjectView
	LinearLayout tour_detail_product_ll;

	@InjectInit
	private void init(@InjectParam("data") String tourBusId) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, "旅游专线详情");

		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("tourBusId", tourBusId);
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, "/tourbus/tourBusDetail.htm", json);
		config.setBeanClass(TourBusDetailData.class);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity == null) {
			AppMessageUtils.showAlert(mThis, getString(R.string.service_error));
		} else if (entity.isSuccessResult()) {
			TourBusDetailData detail = (TourBusDetailData) entity.getObject();
			TourBusData bus = detail.getTourBusRep();
			if (bus.getPicUrl() != null && !bus.getPicUrl().isEmpty()) {
				ImagesUtils.loadImage(mThis, bus.getPicUrl().get(0), R.drawable.icon_newui_tour_list_loading,
						R.drawable.icon_newui_tour_list_default, 0, tour_detail_image_iv);
			}
			tour_detail_name_tv.setText(bus.getRouteName());
			tour_detail_price_tv.setText(ColorPhrase.from("{￥" + bus.getMinPrice() + "}起").withSeparator("{}")
					.innerColor(ContextCompat.getColor(mThis, R.color.orange_text))
					.outerColor(ContextCompat.getColor(mThis, R.color.gray_text)).format());
			tour_detail_info_tv.setVisibility(View.VISIBLE);
			tour_detail_info_tv.setText(bus.getLeaveTime() + "发车  " + bus.getBeginStation() + " - " + bus.getEndStation());
			tour_detail_product_ll.removeAllViews();
			if (detail.getTourBusProductList() != null) {
				for (TourBusTicketData product : detail.getTourBusProductList()) {
					View row = View.inflate(mThis, R.layout.item_tour_product, null);
					((TextView) row.findViewById(R.id.item_tour_product_name_tv)).setText(product.getProductName());
					((TextView) row.findViewById(R.id.item_tour_product_price_tv)).setText("￥" + product.getPrice());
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

/*
 * Loads one tour bus route by the id passed as "data" and shows it on the detail layout of
 * TourDetailBaseActivity. init requests the tour bus detail endpoint keyed by "tourBusId".
 * showDetail casts the result to TourBusDetailData and shows the first picture, the heading and a
 * departure line, then one product row per ticket type. Unlike the scenic spot screen, these
 * product rows get no buy action.
 */
package com.wellebex.ticket.sichuan.activity.tourbus;

import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.tour.TourDetailBaseActivity;
import com.wellebex.ticket.sichuan.object.TourBusData;
import com.wellebex.ticket.sichuan.object.TourBusDetailData;
import com.wellebex.ticket.sichuan.object.TourBusTicketData;
import com.wellebex.ticket.sichuan.utils.ImagesUtils;

/**
 * 旅游专线详情：线路、发车信息与票价
 */
public class TourBusDetailActivity extends TourDetailBaseActivity {

	@InjectView
	TextView tour_detail_info_tv;

	@InjectInit
	private void init(@InjectParam("data") String tourBusId) {
		requestDetail("旅游专线详情", "tourBusId", tourBusId, "/tourbus/tourBusDetail.htm", TourBusDetailData.class);
	}

	@Override
	protected void showDetail(Object detail) {
		TourBusDetailData data = (TourBusDetailData) detail;
		TourBusData bus = data.getTourBusRep();
		// Only the first picture in the list is used; a null or empty list skips the load.
		if (bus.getPicUrl() != null && !bus.getPicUrl().isEmpty()) {
			ImagesUtils.loadImage(mThis, bus.getPicUrl().get(0), R.drawable.icon_newui_tour_list_loading,
					R.drawable.icon_newui_tour_list_default, 0, tour_detail_image_iv);
		}
		showHead(bus.getRouteName(), bus.getMinPrice());
		tour_detail_info_tv.setVisibility(View.VISIBLE);
		// For example, leave time "08:30" with stations A and B gives "08:30发车  A - B".
		tour_detail_info_tv.setText(bus.getLeaveTime() + "发车  " + bus.getBeginStation() + " - " + bus.getEndStation());
		// A null product list leaves the product section without rows.
		if (data.getTourBusProductList() != null) {
			for (TourBusTicketData product : data.getTourBusProductList()) {
				addProduct(product.getProductName(), product.getPrice());
			}
		}
	}
}

/*
 * Shows one rental shop from the "data" extra: a marker at its coordinates on a map centred there,
 * plus its name, address, hours and phone. Tapping the phone text dials the number. The MapView's
 * lifecycle calls are forwarded from the activity's own.
 */
package com.wellebex.ticket.sichuan.activity.map;

import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.object.RentCarMapIntentData;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

/**
 * 租车门店位置：地图上标出门店，下面是门店名称、地址、营业时间和电话（点击拨打）
 */
@InjectLayer(R.layout.activity_rent_car_map)
public class RentCarMapActivity extends TicketBaseActivity {

	@InjectView
	MapView rent_car_map_mv;
	@InjectView
	TextView rent_car_map_name_tv, rent_car_map_address_tv, rent_car_map_work_time_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	TextView rent_car_map_tel_tv;

	/**
	 * Kept so click can read the phone number after init.
	 */
	private RentCarMapIntentData shop;

	@InjectInit
	private void init(@InjectParam("data") RentCarMapIntentData shop) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_rent_car_map));
		this.shop = shop;
		rent_car_map_name_tv.setText(shop.getShopName());
		rent_car_map_address_tv.setText("地址：" + shop.getAddress());
		rent_car_map_work_time_tv.setText("营业时间：" + shop.getWorkTime());
		rent_car_map_tel_tv.setText("电话：" + shop.getTel());
		// LatLng takes latitude first, then longitude.
		LatLng position = new LatLng(shop.getLatitude(), shop.getLongitude());
		// The anchor of 0.5 and 1 places the icon's bottom centre on the shop's point.
		rent_car_map_mv.getMap().addOverlay(new MarkerOptions().position(position)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_marker_shop)).anchor(0.5f, 1f));
		// Centres the map on the shop at zoom level 16.
		rent_car_map_mv.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(position, 16));
	}

	public void click(View v) {
		// Only the phone text is bound to click, so the view is not checked.
		CommonUtils.goCallPhone(mThis, shop.getTel());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map resumes after the activity and pauses before it, so the map's lifecycle stays
		// inside the activity's.
		rent_car_map_mv.onResume();
	}

	@Override
	protected void onPause() {
		rent_car_map_mv.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before the activity's own teardown.
		rent_car_map_mv.onDestroy();
		super.onDestroy();
	}
}

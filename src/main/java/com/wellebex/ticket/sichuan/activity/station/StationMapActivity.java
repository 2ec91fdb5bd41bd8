/*
 * Shows a station's position on a Baidu map. init reads the longitude and latitude params, drops a
 * marker there and centres the map on it at zoom 16. The lifecycle overrides pass resume, pause
 * and destroy on to the MapView, which the Baidu map view needs in order to manage its own
 * rendering.
 */
package com.wellebex.ticket.sichuan.activity.station;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;

/**
 * 车站位置：在地图上标出订单车站的经纬度
 */
@InjectLayer(R.layout.activity_station_map)
public class StationMapActivity extends TicketBaseActivity {

	@InjectView
	MapView station_map_mv;

	@InjectInit
	private void init(@InjectParam("longitude") float longitude, @InjectParam("latitude") float latitude) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_station_map));
		// LatLng takes latitude first, the opposite of the order of init's parameters.
		LatLng station = new LatLng(latitude, longitude);
		station_map_mv.getMap().addOverlay(new MarkerOptions().position(station)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_station_marker)).anchor(0.5f, 1f));
		station_map_mv.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(station, 16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		station_map_mv.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused and destroyed before super, and resumed after super.
		station_map_mv.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		station_map_mv.onDestroy();
		super.onDestroy();
	}
}

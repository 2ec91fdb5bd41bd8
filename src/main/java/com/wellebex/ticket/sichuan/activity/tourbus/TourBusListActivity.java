/*
 * Lists tour bus routes that depart from the area passed as "data". init sets up the navigation
 * bar, binds the list view to tourBusList through a LazyAdapter, and sends the first request.
 * success replaces the list contents and refreshes the adapter. Failures and empty results show
 * the empty layout, which also works as a retry button through click. Every request asks for page
 * 1 with a page size of 20.
 */
package com.wellebex.ticket.sichuan.activity.tourbus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.TourBusData;
import com.wellebex.ticket.sichuan.view.holder.TourBusListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游专线列表：出发地（data）的旅游专线
 */
@InjectLayer(R.layout.activity_tour_bus_list)
public class TourBusListActivity extends TicketBaseActivity {

	@InjectView
	RelativeLayout tour_bus_list_content_rl;
	@InjectView
	ListView tour_bus_list_lv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout tour_bus_list_empty_layout;

	private String startArea;
	/**
	 * Filled in place by success; this is the same instance that init gives to the adapter.
	 */
	private List<TourBusData> tourBusList = new ArrayList<TourBusData>();
	private LazyAdapter<?, ?> adapter;

	@InjectInit
	private void init(@InjectParam("data") String area) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.order_type_tour_bus));
		Navigation.setDetail(mThis, area);
		// Saved so that a retry from the empty layout resends the same area.
		startArea = area;
		adapter = LazyAdapter.createAdapter(tour_bus_list_lv, tourBusList, TourBusListViewHolder.class);
		tour_bus_list_lv.setAdapter(adapter);
		requestTourBusList();
	}

	private void requestTourBusList() {
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("startAreaName", startArea);
			content.put("currentPage", 1);
			content.put("pageSize", 20);
			json.put("content", content);
			// The "common" block comes from HttpRequestData, while content carries the query
			// itself.
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 6, "/tourbus/tourBusList.htm", json);
		config.setBeanClass(TourBusData.class);
		config.setView(tour_bus_list_content_rl);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A null entity leaves the screen unchanged.
		if (entity != null && entity.isSuccessResult()) {
			tourBusList.clear();
			if (entity.getObject() != null) {
				// The unchecked cast relies on the bean class set in the request. A null object
				// leaves the list empty, and the line below then shows the empty layout.
				tourBusList.addAll((List<TourBusData>) entity.getObject());
			}
			adapter.notifyDataSetChanged();
			tour_bus_list_empty_layout.setVisibility(tourBusList.isEmpty() ? View.VISIBLE : View.GONE);
		} else if (entity != null) {
			tour_bus_list_empty_layout.setVisibility(View.VISIBLE);
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		// A network failure also shows the empty layout, so the user can tap it to retry; the rows
		// already shown stay.
		tour_bus_list_empty_layout.setVisibility(View.VISIBLE);
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	public void click(View v) {
		// The empty layout is the only view bound to click in this class; tapping it resends the
		// same area's request.
		if (v == tour_bus_list_empty_layout) {
			requestTourBusList();
		}
	}
}

/*
 * Shows stations, scenic spots and tour bus lines for the user's city. init gives each of the
 * three lists its own adapter, then initDiscover shows the city name and posts a request tagged
 * REQUEST_SUCCESS_DISCOVER. success acts only on a successful response with that tag. It splits
 * the DiscoverData into the three lists through fill, which also hides the title of any empty
 * section, and then refreshes all three adapters. Tapping a station sends that station to the
 * parent activity with RESPONSE_GOTO_BUY_TICKET_STATION.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.utilsplus.StringUtils;
import com.android.ui.widget.view.gridview.GridViewWithNoScroll;
import com.android.ui.widget.view.listview.ListViewForScrollView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.TicketBaseSupportFragment;
import com.wellebex.ticket.sichuan.constant.HttpConstant;
import com.wellebex.ticket.sichuan.constant.ResponseConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.DiscoverData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.StationData;
import com.wellebex.ticket.sichuan.object.TourBusData;
import com.wellebex.ticket.sichuan.object.TourSpotData;
import com.wellebex.ticket.sichuan.utils.PixUtils;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;
import com.wellebex.ticket.sichuan.view.holder.DiscoverStationViewHolder;
import com.wellebex.ticket.sichuan.view.holder.TourBusListViewHolder;
import com.wellebex.ticket.sichuan.view.holder.TourSpotListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现：所在城市的车站、景点门票和旅游专线；点击车站回到首页按该车站购票
 */
@InjectLayer(R.layout.fragment_newui_discover)
public class DiscoverNewFragment extends TicketBaseSupportFragment {

	@InjectView
	LinearLayout fragment_discover_content_ll;
	@InjectView
	TextView fragment_discover_city_tv;
	@InjectView
	TextView fragment_discover_station_title_tv, fragment_discover_scenic_title_tv, fragment_discover_tour_bus_title_tv;
	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "stationClick"))
	GridViewWithNoScroll fragment_discover_station_gv;
	@InjectView
	ListViewForScrollView fragment_discover_scenic_lv, fragment_discover_tour_bus_lv;

	private List<StationData> stationList = new ArrayList<StationData>();
	private List<TourSpotData> scenicList = new ArrayList<TourSpotData>();
	private List<TourBusData> tourBusList = new ArrayList<TourBusData>();
	/**
	 * Each adapter wraps the matching list object, so fill changes those lists in place instead of
	 * assigning new ones.
	 */
	private LazyAdapter<?, ?> stationAdapter, scenicAdapter, tourBusAdapter;

	@InjectInit
	private void init() {
		stationAdapter = LazyAdapter.createAdapter(fragment_discover_station_gv, stationList, DiscoverStationViewHolder.class);
		fragment_discover_station_gv.setAdapter(stationAdapter);
		scenicAdapter = LazyAdapter.createAdapter(fragment_discover_scenic_lv, scenicList, TourSpotListViewHolder.class);
		fragment_discover_scenic_lv.setAdapter(scenicAdapter);
		tourBusAdapter = LazyAdapter.createAdapter(fragment_discover_tour_bus_lv, tourBusList, TourBusListViewHolder.class);
		fragment_discover_tour_bus_lv.setAdapter(tourBusAdapter);
		initDiscover();
	}

	/**
	 * 显示所在城市（未定位时为默认城市），请求该城市的发现内容
	 */
	public void initDiscover() {
		String city = MainApplication.getInstance().getLocationCity();
		// An empty location city falls back to the default city. The chosen name is both shown and
		// sent as "cityName".
		if (StringUtils.isStrEmpty(city)) {
			city = MainApplication.getInstance().getDefaultCity();
		}
		fragment_discover_city_tv.setText(city);
		HttpRequestData requestData = new HttpRequestData();
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("cityName", city);
			json.put("content", content);
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mParent, 10, "/discover/discoverList.htm", json);
		// The whole response body is parsed into one DiscoverData, which success then casts back.
		config.setBeanClass(DiscoverData.class);
		config.setObject(this);
		// The tag comes back as entity.getKey(), and success uses it to ignore other responses.
		config.setHttpConstant(HttpConstant.REQUEST_SUCCESS_DISCOVER);
		RequestEntity.sendRequest(config);
	}

	/**
	 * 内容至少占满底部菜单以上的屏幕，下拉头始终可拉动
	 */
	public void setBottomMenuHeight(int height) {
		// The minimum height is the display height minus the given menu height; for example, 1920
		// − 150 gives 1770 pixels.
		fragment_discover_content_ll.setMinimumHeight(PixUtils.getDisplayMetricsHeight(mParent) - height);
	}

	public void stationClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid shows stationList in order, so the tapped position picks that same station.
		ResponseUtils.sendResponeData(mParent, ResponseConstant.RESPONSE_GOTO_BUY_TICKET_STATION, stationList.get(position));
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity != null && entity.isSuccessResult() && entity.getKey() == HttpConstant.REQUEST_SUCCESS_DISCOVER) {
			DiscoverData data = (DiscoverData) entity.getObject();
			// Each section is filled on its own, so one null sublist empties only its own section.
			fill(stationList, data.getStationList(), fragment_discover_station_title_tv);
			fill(scenicList, data.getScenicList(), fragment_discover_scenic_title_tv);
			fill(tourBusList, data.getTourBusList(), fragment_discover_tour_bus_title_tv);
			// The adapters are refreshed only after all three lists hold their new contents.
			stationAdapter.notifyDataSetChanged();
			scenicAdapter.notifyDataSetChanged();
			tourBusAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 换成新的内容，没有内容时隐藏该栏标题
	 */
	private <T> void fill(List<T> list, List<T> data, TextView title) {
		// The old items are always cleared. A null result leaves the section empty with its title
		// GONE; for example, a null scenic list hides the scenic title.
		list.clear();
		if (data != null) {
			list.addAll(data);
		}
		title.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
	}
}

/*
 * Lets the user pick a rental shop, either for pick-up (type 0) or for return (any other type),
 * from a list and a map of shops. On a first pick-up load, requests are chained: the province
 * list, then the cities of the first province, then the shops of the first city. In return mode
 * the passed pick-up city is used and locked. Every HTTP reply arrives in success, which routes it
 * by the config key. Shop replies are rebuilt by initData into map markers and list rows. Tapping
 * a row returns the chosen shop through the result intent and closes the screen.
 */
package com.wellebex.ticket.sichuan.activity.rentcar;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.utilsplus.WindowSoftInputUtils;
import com.android.ui.widget.view.edittext.ClearEditText;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.AddressChooseData;
import com.wellebex.ticket.sichuan.object.CharterCityData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.MapLocationData;
import com.wellebex.ticket.sichuan.object.RentCarShopData;
import com.wellebex.ticket.sichuan.utils.MapUtils;
import com.wellebex.ticket.sichuan.view.AddressChooseHolderView;
import com.wellebex.ticket.sichuan.view.AddressChooseView;
import com.wellebex.ticket.sichuan.view.holder.TextViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_rentcar_address)
public class RentCarAddressActivity extends TicketBaseActivity {

	@InjectView
	LinearLayout rentcar_address_main_ll;
	@InjectView
	AddressChooseHolderView rentcar_address_choose_holder_view;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	TextView rentcar_address_city_tv;
	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "onCityFilterItemClick"))
	ListView rentcar_city_select_lv;

	@InjectView
	ClearEditText rentcar_address_search_et;

	@InjectView
	MapView mMapView;
	private MapUtils mapUtils;

	/**
	 * These three keys are set on each request config and compared against the reply's config key
	 * in success to route the response.
	 */
	private static int REQUEST_SHOP_LIST = 0;
	private static int REQUEST_PROVINCE = 1;
	private static int REQUEST_CITY = 2;

	/**
	 * 0 selects pick-up mode; any other value selects return mode, both here and in initData and
	 * BackClickListener.
	 */
	private int currentType = 0;

	/**
	 * Both lists are cleared and refilled on every shop reply; shopLocationDatas is also reused by
	 * the keyword search so shop markers stay beside the search marker.
	 */
	private List<MapLocationData> shopLocationDatas = new ArrayList<MapLocationData>();
	private List<AddressChooseData> viewDatas = new ArrayList<AddressChooseData>();

	@InjectInit
	private void init(@InjectParam("choosedShop") RentCarShopData choosedShop,
			@InjectParam("type") int type,
			@InjectParam("pickCity") CharterCityData pickCity) {
		// A negative type keeps the default 0, so the screen falls back to pick-up mode.
		if (type >= 0) {
			currentType = type;
		}

		if (currentType == 0) {
			Navigation.setTitle(mThis, "提车地点");
			rentcar_address_choose_holder_view.setGroupName("门店提车", 0);
			requestProvince();
		} else {
			Navigation.setTitle(mThis, "还车地点");
			rentcar_address_choose_holder_view.setGroupName("门店还车", 1);
			// In return mode pickCity must be non-null, since getCity and getId are called on it
			// directly. The city label is made unclickable so the city cannot be changed.
			cityData = pickCity;
			rentcar_address_city_tv.setText(cityData.getCity());
			rentcar_address_city_tv.setClickable(false);
			requestRentCarShopList(cityData.getId());
		}
		Navigation.setBack(mThis);

		initView();
	}

	private void initView() {
		// The map is set up once here, so a place search works before any shop has loaded.
		mapUtils = new MapUtils();
		mapUtils.setBaiduMap(mThis, getLayoutInflater(), mMapView);
		mapUtils.init(false, false);
		rentcar_address_choose_holder_view.setSetFirstDefault(false);
		rentcar_address_choose_holder_view
				.setOnItemClickListener(new BackClickListener());
		// cities is shared with the adapter, so success refills it in place and calls
		// notifyDataSetChanged rather than replacing the list.
		cityAdapter = LazyAdapter.createAdapter(rentcar_city_select_lv, cities,
				TextViewHolder.class);
		cityAdapter.setTag(TextViewHolder.LEFT_TAG);
		rentcar_city_select_lv.setAdapter(cityAdapter);
		
		rentcar_address_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			    // A hardware Enter sends both a down and an up event; non-down Enter events are
			    // consumed here so the search below runs once per key press.
			    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN) {
			    	return true;
			    }
			    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			    	String key = v.getText().toString();
			    	// The search is scoped to whatever text the city label shows at that moment.
			    	String city = rentcar_address_city_tv.getText().toString();
			    	WindowSoftInputUtils.hideWindowSoftInput(mThis);
			    	mapUtils.showPoiSearch(city, key, 1, new OnGetPoiSearchResultListener() {
						
						@Override
						public void onGetPoiResult(PoiResult poiResult) {
							if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
								AppMessageUtils.showAlert(mThis, "抱歉，未能找到结果");
								return;
							} else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
								// Only the first POI is used. Its red marker goes first in the
								// list, followed by all current shop markers, and the map is
								// centred on it.
								PoiInfo poi = poiResult.getAllPoi().get(0);
								List<MapLocationData> mld = new ArrayList<>();
								mld.add(new MapLocationData(poi.location.latitude, poi.location.longitude,
																poi.address, R.drawable.icon_map_marker_red));
								mld.addAll(shopLocationDatas);
								mapUtils.setViewMarkers(mld);
								mapUtils.setCenterLatLng(poi.location);
		
							} else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
								// For an ambiguous keyword the suggested city names are joined
								// with commas into one long toast.
								String strInfo = "在";
								for (CityInfo cityInfo : poiResult
										.getSuggestCityList()) {
									strInfo += cityInfo.city;
									strInfo += ",";
								}
								strInfo += "找到结果";
								Toast.makeText(mThis, strInfo,
										Toast.LENGTH_LONG).show();
							}
						}
						
						@Override
						public void onGetPoiDetailResult(PoiDetailResult arg0) {
						}
					});
			        return true;
			    }
			    return false;
			}
		});
	}

	private void initData() {
		// The map is cleared before the new markers are added.
		viewDatas.clear();
		shopLocationDatas.clear();
		for (int i = 0; i < rentCarShopDatas.size(); i++) {
			// Drop shops whose coordinates are outside the valid range
			if (!(rentCarShopDatas.get(i).getLatitude() >= -90
					&& rentCarShopDatas.get(i).getLatitude() <= 90
					&& rentCarShopDatas.get(i).getLongitude() >= -180
					&& rentCarShopDatas.get(i).getLongitude() <= 180)) {
				rentCarShopDatas.remove(i);
				i--;
				continue;
			}
			MapLocationData markerData = new MapLocationData();
			markerData.setDescription(rentCarShopDatas.get(i).getShopName());
			markerData.setLatitude(rentCarShopDatas.get(i).getLatitude());
			markerData.setLongitude(rentCarShopDatas.get(i).getLongitude());
			markerData.setMarkerRes(R.drawable.icon_map_marker_shop);
			shopLocationDatas.add(markerData);

			AddressChooseData viewData = new AddressChooseData();
			viewData.setName(rentCarShopDatas.get(i).getShopName());
			viewData.setDescription(rentCarShopDatas.get(i).getAddress());
			viewData.setLatitude(rentCarShopDatas.get(i).getLatitude());
			viewData.setLongitude(rentCarShopDatas.get(i).getLongitude());
			// The group number matches the index given to setGroupName in init, 0 for pick-up and
			// 1 for return.
			if (currentType == 0) {
				viewData.setGroup(0);
			} else {
				viewData.setGroup(1);
			}

			viewDatas.add(viewData);
		}
		mapUtils.clearBaiduMap();
		mapUtils.addViewMarkers(shopLocationDatas);
		rentcar_address_choose_holder_view.setmData(viewDatas);
	}

	/**
	 * Replaced by each shop reply and pruned of out-of-range coordinates by initData. It stays
	 * null until the first shop reply arrives.
	 */
	private List<RentCarShopData> rentCarShopDatas;
	
	private void requestRentCarShopList(Long cityId) {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject content = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			content.put("cityId", cityId);
			json.put("content", content);
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is parsed into RentCarShopData beans and routed to the shop-list branch of
		// success by REQUEST_SHOP_LIST.
		RequestConfig config = new RequestConfig(mThis,
				7, "/rentCar/getAvailableRentCarhopList.htm",
				json);
		config.setBeanClass(RentCarShopData.class);
		config.setView(rentcar_address_main_ll);
		config.setHttpConstant(REQUEST_SHOP_LIST);
		RequestEntity.sendRequest(config);
	}
	
	private void requestProvince() {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject content = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("content", content);
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis,
				7,
				"/rentCar/getRentcarProvinceList.htm", json);
		// The reply's rentcarProvinceList is read as strings and later cast to a string list in
		// success.
		config.setxPath(String.class, "rentcarProvinceList");
		config.setView(rentcar_address_main_ll);
		config.setHttpConstant(REQUEST_PROVINCE);
		RequestEntity.sendRequest(config);
	}

	private void requestCity(String province) {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject content = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			content.put("provinceName", province);
			json.put("content", content);
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis,
				7,
				"/rentCar/getRentcarCityList.htm", json);
		config.setxPath(CharterCityData.class, "rentcarCityList");
		config.setView(rentcar_address_main_ll);
		config.setHttpConstant(REQUEST_CITY);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity != null) {
			if (entity.isSuccessResult()) {
				int key = entity.getConfig().getKey();
				if (key == REQUEST_SHOP_LIST) {
					// A null or empty reply is swapped for an empty list so initData still runs.
					// That clears the previous markers and rows before the alert is shown.
					rentCarShopDatas = (ArrayList<RentCarShopData>) entity
							.getObject();
					if (rentCarShopDatas != null && rentCarShopDatas.size() > 0) {
						initData();
					} else {
						rentCarShopDatas = new ArrayList<RentCarShopData>();
						initData();
						AppMessageUtils.showAlert(mThis, "抱歉，暂无门店信息。");
					}
				} else if (key == REQUEST_PROVINCE) {
					List<String> provinces = (ArrayList<String>) entity
							.getObject();
					if (provinces != null && provinces.size() > 0) {
						// isInit stays true only until the first city reply. Only the first load
						// therefore auto-requests the first province's cities, and the first
						// city's shops.
						if (isInit) {
							requestCity(provinces.get(0));
						}
						provinceNames.clear();
						provinceNames.addAll(provinces);
					} else {
						AppMessageUtils.showAlert(mThis, "抱歉，暂无开通省份。");
					}
				} else if (key == REQUEST_CITY) {
					List<CharterCityData> citys = (ArrayList<CharterCityData>) entity
							.getObject();
					if (citys != null && citys.size() > 0) {
						// On first load the first city becomes cityData, its name fills the label,
						// and its shops are requested.
						if (isInit) {
							cityData = citys.get(0);
							requestRentCarShopList(citys.get(0).getId());
							rentcar_address_city_tv.setText(citys.get(0).getCity());
						}
						cities.clear();
						cities.addAll(citys);
						cityAdapter.notifyDataSetChanged();
					} else {
						AppMessageUtils.showAlert(mThis, "抱歉，暂无开通城市。");
					}
					// Cleared after any city reply, even an empty one, so later city replies only
					// refresh the dropdown.
					isInit = false;
				}
			} else {
				AppMessageUtils.showAlert(mThis,
						getString(R.string.network_connect_error));
			}
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis,
				getString(R.string.network_connect_error));
	}

	private RentCarShopData choosedShop;
	private CharterCityData cityData;

	private class BackClickListener implements AddressChooseView.MyOnClickListener {

		@Override
		public void onClick(View v) {
			// A negative position means no row is chosen. choosedShop then keeps its previous
			// value, null unless set before, and is returned as is.
			if (rentcar_address_choose_holder_view.getChoosedItemPosition() >= 0) {
				choosedShop = rentCarShopDatas
						.get(rentcar_address_choose_holder_view
								.getChoosedItemPosition());
			}

			Intent locationIntent;
			// Pick-up mode also returns the selected city along with the shop; return mode returns
			// only the shop.
			if (currentType == 0) {
				locationIntent = new Intent().putExtra("choosedShop",
						choosedShop).putExtra("pickCity", cityData);
			} else {
				locationIntent = new Intent().putExtra("choosedShop",
						choosedShop);
			}
			mThis.setResult(Activity.RESULT_OK, locationIntent);
			finish();
		}

	}

	/**
	 * Tracks whether the city dropdown is visible. onClick toggles it and onCityFilterItemClick
	 * resets it.
	 */
	private boolean isShow = false;
	private boolean isInit = true;
	
	private LazyAdapter<?, ?> cityAdapter;
	private List<String> provinceNames = new ArrayList<>();
	private List<CharterCityData> cities = new ArrayList<>();

	/**
	 * Bound by injection to the city label. Each tap toggles the city list between shown and
	 * hidden.
	 */
	public void onClick(View v) {
		if (v == rentcar_address_city_tv) {
			if (isShow) {
				rentcar_city_select_lv.setVisibility(View.GONE);
				isShow = false;
			} else {
				rentcar_city_select_lv.setVisibility(View.VISIBLE);
				isShow = true;
			}
		}
	}

	public void onProvinceFilterItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		rentcar_city_select_lv.setVisibility(View.VISIBLE);
		String provinceName = provinceNames.get(position);
		rentcar_address_city_tv.setText(provinceName);
		requestCity(provinceName);
	}

	/**
	 * Choosing a city hides the list, updates the label and cityData, and reloads that city's
	 * shops. The reply then rebuilds the markers and rows through initData.
	 */
	public void onCityFilterItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		rentcar_city_select_lv.setVisibility(View.GONE);
		rentcar_address_city_tv.setText(cities.get(position).getCity());
		cityData = cities.get(position);
		requestRentCarShopList(cities.get(position).getId());
		isShow = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mapUtils is null if init never reached initView, so the map is destroyed only when it
		// was set up.
		if (mapUtils != null) {
			mapUtils.destoryBaiduMap();
		}
	}

}

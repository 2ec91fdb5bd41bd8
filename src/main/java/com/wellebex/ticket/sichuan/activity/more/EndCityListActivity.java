/*
 * Lists the arrival cities reachable from a departure city, with a letter index bar and a text
 * filter, and returns the city the user taps. init binds the adapter to the filtered list, hooks
 * up the index bar and input watcher, and requests the cities. success puts the hot and sorted
 * cities into allCities, builds the index letters and runs filter, which rebuilds cities from
 * allCities. The adapter always shows cities, so list positions, index jumps and the returned city
 * all refer to the filtered list.
 */
package com.wellebex.ticket.sichuan.activity.more;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.pc.ioc.view.listener.OnItemClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CityData;
import com.wellebex.ticket.sichuan.object.CityListData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.view.holder.CitySelectViewHolder;
import com.wellebex.ticket.sichuan.view.pinnedListview.BladeView;
import com.wellebex.ticket.sichuan.view.pinnedListview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到达城市：出发城市有班车到达的城市（热门在前，再按首字母），输入文字筛选；
 * 选中的城市以 "city" 返回
 */
@InjectLayer(R.layout.activity_city_select)
public class EndCityListActivity extends TicketBaseActivity {

	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "onItemClick"))
	PinnedHeaderListView city_select_plv;
	@InjectView
	BladeView city_select_bv;
	@InjectView
	EditText city_select_input_et;
	@InjectView
	LinearLayout city_select_no_data_ll;
	@InjectView
	RelativeLayout city_select_rl;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	ImageView city_select_header_back_iv;

	/**
	 * Sent as startCityName to ask for the cities reachable from it.
	 */
	private String cityName;// 出发城市
	/**
	 * Passed through unchanged as searchType in the request.
	 */
	private String searchType;
	/** 热门加全部城市 */
	private List<CityData> allCities = new ArrayList<CityData>();
	/** 按输入筛选后显示的城市 */
	private List<CityData> cities = new ArrayList<CityData>();
	private LazyAdapter<?, ?> adapter;

	@InjectInit
	private void init(@InjectParam("cityName") String cityName, @InjectParam("searchType") String searchType) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_end_city));
		this.cityName = cityName;
		this.searchType = searchType;
		// The adapter is bound to the filtered list, so filter only needs to call
		// notifyDataSetChanged.
		adapter = LazyAdapter.createAdapter(city_select_plv, cities, CitySelectViewHolder.class);
		city_select_plv.setAdapter(adapter);
		// The no-data panel shows whenever the filtered list is empty, both before the response
		// arrives and when nothing matches.
		city_select_plv.setEmptyView(city_select_no_data_ll);
		city_select_bv.setTextSize(getResources().getDimension(R.dimen.small_text_size));
		city_select_bv.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				// Jumps to the first filtered city whose first letter equals the tapped letter. If
				// no filtered city has it, the list stays where it is.
				for (int i = 0; i < cities.size(); i++) {
					if (cities.get(i).getFirstSpell().equals(s)) {
						city_select_plv.setSelection(i);
						return;
					}
				}
			}
		});
		city_select_input_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit filters the full list again from the start.
				filter();
			}
		});
		requestCities();
	}

	protected void requestCities() {
		JSONObject content = new JSONObject();
		try {
			content.put("startCityName", cityName);
			content.put("searchType", searchType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sends the departure city name and the search type to the endpoint that lists reachable
		// cities.
		request("/ticket/cityAllListTo.htm", content);
	}

	protected void request(String path, JSONObject content) {
		JSONObject json = new JSONObject();
		try {
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 6, path, json);
		// The whole response is parsed into one CityListData, and city_select_rl is set as the
		// request's view.
		config.setBeanClass(CityListData.class);
		config.setView(city_select_rl);
		RequestEntity.sendRequest(config);
	}

	/**
	 * 没有输入时显示全部；有输入时显示名称含输入、或首字母等于输入的城市（不重复显示热门）
	 */
	private void filter() {
		// The input is trimmed, so spaces alone count as empty.
		String input = city_select_input_et.getText().toString().trim();
		cities.clear();
		for (CityData city : allCities) {
			// With empty input every city passes, hot ones included. Otherwise a city passes only
			// if it is outside the "热门" group and its name contains the input or its first letter
			// equals the input, ignoring case. For example, input "b" keeps non-hot cities whose
			// first letter is B, and their hot copies are dropped so none appears twice.
			if (input.isEmpty() || !"热门".equals(city.getFirstSpell())
					&& (city.getCityName().contains(input) || input.equalsIgnoreCase(city.getFirstSpell()))) {
				cities.add(city);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A failed result shows the server message and keeps the previous list.
		if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
			return;
		}
		CityListData data = (CityListData) entity.getObject();
		allCities.clear();
		// Hot cities are added first, so they lead both the list and the index letters.
		allCities.addAll(data.getHotCityList());
		allCities.addAll(data.getSortedList());
		// Index letters are unique and follow order of first appearance. For example, hot cities
		// labelled "热门" followed by A, B and C cities give 热门, A, B, C.
		List<String> firstSpells = new ArrayList<String>();
		for (CityData city : allCities) {
			if (!firstSpells.contains(city.getFirstSpell())) {
				firstSpells.add(city.getFirstSpell());
			}
		}
		city_select_bv.setContextStr(firstSpells.toArray(new String[firstSpells.size()]));
		// Applies the current input to the new data, so text typed before the response still
		// filters.
		filter();
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the filtered list the adapter shows, so the returned city is the one
		// tapped.
		setResult(RESULT_OK, new Intent().putExtra("city", cities.get(position)));
		finish();
	}

	public void onClick(View view) {
		// Only the header back image is bound here, so any click closes the screen without a
		// result.
		finish();
	}

	@Override
	protected void onDestroy() {
		// The index bar's callbacks are removed before the activity is torn down.
		city_select_bv.removeCallBacks();
		super.onDestroy();
	}
}

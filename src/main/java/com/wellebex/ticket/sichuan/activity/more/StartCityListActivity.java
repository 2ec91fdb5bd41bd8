/*
 * Lets the user pick a departure city and hands it back to the caller as a CityData extra named
 * "city" with RESULT_OK. On start it uses a cached location, or asks the location client for one
 * and waits for the fix, then requests the city list. initDate turns the response into one
 * sectioned list, shown in a pinned-header list with a side index: current location, then for some
 * search types the dredge cities, then history, hot cities and the letter groups. The cities list
 * is shared: initDate builds it, the adapter and click handlers read it, and the location listener
 * replaces its first row. Typing sends one filter request per change and swaps the main list for
 * the results, and the province dropdown reloads the list for one province.
 */
package com.wellebex.ticket.sichuan.activity.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.android.pc.utilsplus.StringUtils;
import com.android.pc.utilsplus.WindowSoftInputUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CityData;
import com.wellebex.ticket.sichuan.object.CityFilterData;
import com.wellebex.ticket.sichuan.object.CityListData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.LocationData;
import com.wellebex.ticket.sichuan.object.ProvinceData;
import com.wellebex.ticket.sichuan.view.holder.ProvinceViewHolder;
import com.wellebex.ticket.sichuan.view.pinnedListview.BladeView;
import com.wellebex.ticket.sichuan.view.pinnedListview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The injection library binds each annotated field to the view of the same id in the injected
 * layout, and each binder routes its events to the method named by the string.
 */
@InjectLayer(R.layout.activity_city_select)
public class StartCityListActivity extends TicketBaseActivity {

    /**
     * The method strings in these binders must match the public handler names below exactly, so
     * renaming a handler means editing the matching annotation too.
     */
    @InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "onFilterItemClick"))
    ListView city_select_filter_lv;

    /**
     * city_select_no_data_ll is both the empty view of the main list and the panel shown when a
     * search finds nothing; city_select_input_ll is the confirm/cancel bar shown while the search
     * box has focus.
     */
    @InjectView
    LinearLayout city_select_no_data_ll, city_select_input_ll;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    TextView city_select_input_confirm_tv, city_select_input_cancel_tv;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onProvinceClick"))
    TextView province_select_tv;

    @InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "onProvinceFilterItemClick"))
    ListView province_select_filter_lv;

    @InjectView
    TextView city_select_mark_tv;

    @InjectView
    BladeView city_select_bv;

    /**
     * Row positions from this list are used directly as indexes into cities.
     */
    @InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "onItemClick"))
    PinnedHeaderListView city_select_plv;

    @InjectView
    EditText city_select_input_et;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    ImageView city_select_header_back_iv;

    /**
     * Container of the main list, hidden while search results are shown and handed to list
     * requests sent with key 8.
     */
    @InjectView
    RelativeLayout city_select_rl;

    /**
     * Last successful REQUEST_LOAD response; initDate reads its sorted, hot, dredge and
     * nearest-depot lists.
     */
    private CityListData mCityListData;
    /**
     * Rows of the main list, rebuilt by initDate on each load; the same instance is given to
     * CityAdapter, so in-place changes appear after notifyDataSetChanged.
     */
    private ArrayList<CityData> cities;
    private CityAdapter mCityAdapter;
    private MyFilterAdapter filterAdapter;

    /**
     * Coordinates used to choose the nearest depot; filled from the cached location in init or
     * from a successful fix in the listener.
     */
    private BDLocation mLocation;
    /**
     * Name given to the location row when no city is known; onItemClick ignores taps on a row with
     * this name.
     */
    private static final String LOCATION_FAILED = "定位失败";

    /**
     * success compares the config key with these: REQUEST_LOAD builds the list, REQUEST_UPDATE
     * caches a newer version of it, REQUEST_FILTER_DATA fills the search results.
     */
    private final int REQUEST_LOAD = 1;
    private final int REQUEST_UPDATE = 2;
    private final int REQUEST_FILTER_DATA = 3;

    /**
     * Sent as endCityName in list and filter requests whenever searchType is not "0".
     */
    private String cityName;// 终点站
    /**
     * Compared with equals in several places, so it must not be null; "0" sends no end city, "1"
     * adds the location city, any other value adds the dredge section.
     */
    private String searchType;
    /**
     * Replaced by each filter response; the filter adapter and onFilterItemClick both read
     * whichever list was stored last.
     */
    private ArrayList<CityFilterData> filterCities = new ArrayList<CityFilterData>();

    /**
     * Objects with cityId and cityName in the order saveHistoryCity appended them, oldest first;
     * it stays empty when nothing is stored or the stored text is not valid JSON.
     */
    private JSONArray historyCities = new JSONArray();

    private LocationClient mLocClient;
    /**
     * Filled once from the first list response that carries provinces, with a "全国" entry at index
     * 0.
     */
    private List<ProvinceData> provinceList = new ArrayList<ProvinceData>();
    private LazyAdapter<?, ?> provinceAdatper;
    /**
     * City name from the last successful fix with 市 removed, or the cached one; sent as
     * locationCity for searchType "1" and replaced by the nearest depot's city in initDate.
     */
    private String mLocationCity;

    /**
     * Receives the intent parameters, sets up the widgets and loads the history. With a cached
     * location it requests the list at once; without one it starts locating, and the listener
     * sends the request after the fix.
     */
    @InjectInit
    private void init(@InjectParam("cityName") String cityName,
                @InjectParam("searchType") String searchType) {
        Navigation.setBack(mThis);
        Navigation.setTitle(mThis, getString(R.string.title_start_city));

        WindowSoftInputUtils.hideWindowSoftInput(mThis);
        city_select_bv.setTextSize(getResources().getDimension(R.dimen.small_text_size));
        city_select_input_et.setHintTextColor(ContextCompat.getColor(mThis, R.color.light_text));
        city_select_input_et.setOnFocusChangeListener(mOnFocusChangeListener);
        city_select_input_et.setOnEditorActionListener(mOnEditorActionListener);
        city_select_mark_tv.setVisibility(View.GONE);
        this.cityName = cityName;
        this.searchType = searchType;

        // 读取历史出发城市
        String historyCitiesStr = MainApplication.getInstance().getHistoryCities();
        // Empty stored history leaves the array empty; a parse failure is only logged and also
        // leaves it empty.
        if (!TextUtils.isEmpty(historyCitiesStr)) {
            try {
                historyCities = new JSONArray(historyCitiesStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        filterAdapter = new MyFilterAdapter(mThis, filterCities);
        city_select_filter_lv.setAdapter(filterAdapter);

        provinceAdatper = LazyAdapter.createAdapter(province_select_filter_lv, provinceList, ProvinceViewHolder.class);
        province_select_filter_lv.setAdapter(provinceAdatper);
        // 读取缓存
        if (null != MainApplication.getInstance().getLocation()) {
            LocationData locationData = MainApplication.getInstance().getLocation();
            mLocation = new BDLocation();
            mLocation.setLatitude(locationData.getLatitude());
            mLocation.setLongitude(locationData.getLongitude());
            mLocationCity = MainApplication.getInstance().getLocationCity();
            // Key 8 makes requestData attach city_select_rl to the request.
            requestData(8, REQUEST_LOAD);
        } else {
            requestLocation();
        }
    }

    /**
     * The listener is registered before start so fixes reach locactionListener; mLocClient is kept
     * so the listener and onDestroy can stop it.
     */
    private void requestLocation() {
        mLocClient = MainApplication.getInstance().getLocationClient(0);
        mLocClient.registerLocationListener(locactionListener);
        mLocClient.start();
        if (mLocClient != null) {
            if (mLocClient.isStarted()) {
                mLocClient.requestLocation();
            }
        }
    }

    /**
     * 根据条件筛选城市
     *
     * @param dataName
     */
    private void requestFilterData(String dataName) {
        // Posts the typed text as dataName to the station search endpoint and reads the
        // "fromStationList" field as CityFilterData items; success handles the reply under
        // REQUEST_FILTER_DATA. It is called on every non-empty text change.
        HttpRequestData requestData = new HttpRequestData();
        JSONObject json = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            content.put("dataName", dataName);
            content.put("searchType", searchType);
            // The destination filter applies only outside searchType "0", the same rule
            // requestData uses.
            if (!searchType.equals("0")) {
                content.put("endCityName", cityName);
            }

            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis, 10,
                "/ticket/getStationListFrom.htm", json);
        config.setHttpConstant(REQUEST_FILTER_DATA);
        config.setxPath(CityFilterData.class, "fromStationList");
        config.isHideWindowSoftInput(false);
        RequestEntity.sendRequest(config);
    }

    /**
     * 请求数据
     *
     * @param requestKey
     * @param httpConstant
     */
    private void requestData(int requestKey, int httpConstant) {
        // Builds the full list request; when no version is stored for this searchType an empty one
        // is stored, and the request itself always sends an empty dataVersion.
        HttpRequestData requestData = new HttpRequestData();
        JSONObject json = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            String version = MainApplication.getInstance().getStartCityVersion(searchType);
            if (TextUtils.isEmpty(version)) {
                MainApplication.getInstance().setStartCityVersion("", searchType);
            }
            content.put("dataVersion", "");
            content.put("searchType", searchType);
            if (!searchType.equals("0")) {
                content.put("endCityName", cityName);
            }
            // Only searchType "1" sends the located city, which may still be unset if no location
            // has been obtained.
            if (searchType.equals("1")){
                content.put("locationCity",mLocationCity);
            }

            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestConfig config = new RequestConfig(mThis, requestKey, "/ticket/cityAllListFromAndProvince.htm",
                json);
        config.setHttpConstant(httpConstant);
        config.setBeanClass(CityListData.class);
        // Only key 8 attaches the list container to the request config; other keys leave it unset.
        if (requestKey == 8)
            config.setView(city_select_rl);
        RequestEntity.sendRequest(config);
    }

    private void requestDataByProvince(String provincePinyin) {
        // Same request shape as requestData but sends provincePinYin instead of the end and
        // location cities, to the per-province endpoint. It reuses key 8 and REQUEST_LOAD, so the
        // reply rebuilds cities through initDate.
        HttpRequestData requestData = new HttpRequestData();
        JSONObject json = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            String version = MainApplication.getInstance().getStartCityVersion(searchType);
            if (TextUtils.isEmpty(version)) {
                MainApplication.getInstance().setStartCityVersion("", searchType);
            }
            content.put("dataVersion", "");
            content.put("searchType", searchType);
            content.put("provincePinYin", provincePinyin);
            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis, 8, "/ticket/cityAllListFromByProvice.htm",
                json);
        config.setHttpConstant(REQUEST_LOAD);
        config.setBeanClass(CityListData.class);
        config.setView(city_select_rl);
        RequestEntity.sendRequest(config);
    }

    /**
     * 查找首字母对应的列表位置，找不到时返回0
     */
    private int indexOfCityList(String s) {
        // Returns the first row whose section label equals s, scanning from row 0. "定位" matches no
        // row, because the location row's label is "当前城市", so it falls back to 0, which is the
        // location row itself.
        for (int i = 0; i < cities.size(); i++) {
            CityData city = cities.get(i);
            if (city.getFirstSpell().equals(s)) {
                return i;
            }
        }
        return 0;
    }

    @InjectHttpOk
    public void success(ResponseEntity r) {
        if (r == null) {
            return;
        }
        int key = r.getConfig().getKey();
        if (r.isSuccessResult()) {
            if (key == REQUEST_LOAD) {
                mCityListData = (CityListData) r.getObject();
                // 判空处理
                if (null == mCityListData || ((mCityListData.getSortedList() == null || mCityListData.getSortedList().isEmpty()) &&
                        (mCityListData.getHotCityList() == null || mCityListData.getHotCityList().isEmpty()))) {
                    return;
                }
                initDate();
                // Filled only while provinceList is empty, so later loads, including per-province
                // ones, never add the provinces twice. The "全国" entry is given only a name and
                // becomes the label shown before any province is chosen.
                if (provinceList.isEmpty() && mCityListData.getProvinceList() != null && mCityListData.getProvinceList().size() > 0){
                    province_select_tv.setVisibility(View.VISIBLE);
                    province_select_tv.setText("全国");
                    ProvinceData provinceData = new ProvinceData();
                    provinceData.setProvinceName("全国");
                    provinceList.add(provinceData);
                    provinceList.addAll(mCityListData.getProvinceList());
                    provinceAdatper.notifyDataSetChanged();
                }

            } else if (key == REQUEST_UPDATE) {
                CityListData data = (CityListData) r.getObject();
                // 判断是否需要更新
                String versions = MainApplication.getInstance().getStartCityVersion(searchType);
                // An unchanged version ends here; otherwise the response is cached under
                // "startCityList" for this searchType and its version stored.
                if (versions.equals(data.getDataVersion()))
                    return;
                MainApplication.getInstance().setCityData("startCityList", searchType,data);
                MainApplication.getInstance().setStartCityVersion(data.getDataVersion(),searchType);

            } else if (key == REQUEST_FILTER_DATA) {
                // The cast relies on setxPath having produced an ArrayList of CityFilterData.
                filterCities = (ArrayList<CityFilterData>) r.getObject();
                // 输入已清空时不更新界面
                if(city_select_input_et.getText().toString().isEmpty()){
                    return;
                }
                if (filterCities == null || filterCities.isEmpty()
                        || city_select_input_et.getText().toString().isEmpty()) {
                    city_select_rl.setVisibility(View.GONE);
                    city_select_filter_lv.setVisibility(View.GONE);
                    city_select_no_data_ll.setVisibility(View.VISIBLE);

                } else {
                    // The province dropdown is also hidden, so the results list is the only panel
                    // in front.
                    city_select_rl.setVisibility(View.GONE);
                    province_select_filter_lv.setVisibility(View.GONE);
                    city_select_filter_lv.setVisibility(View.VISIBLE);
                    city_select_no_data_ll.setVisibility(View.GONE);// 消除展示无数据View
                    filterAdapter.setData(filterCities);
                    filterAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A failed search with text still in the box shows the no-data panel, as an empty
            // result does.
            if (key == REQUEST_FILTER_DATA && !city_select_input_et.getText().toString().isEmpty()) {
                city_select_rl.setVisibility(View.GONE);
                city_select_filter_lv.setVisibility(View.GONE);
                city_select_no_data_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    @InjectHttpErr
    public void failed(ResponseEntity r) {
        AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
    }

    /**
     * 初始化城市列表数据
     */
    private void initDate() {

        // Copied so the insertions below leave the response's own sorted list unchanged.
        cities = new ArrayList<CityData>(mCityListData.getSortedList());

        ArrayList<String> firstSpells = new ArrayList<String>();

		/* 为所有城市动态创建构建一个搜索下标数据，例如  A、B、C、D....... */
        for (CityData city : cities) {
            if (!firstSpells.contains(city.getFirstSpell())) {
                firstSpells.add(city.getFirstSpell());
            }
        }
        // Section labels below are also inserted at index 1, so they end up in the same order as
        // the row sections: 定位, 可出发城市, 历史, 热门, then the letters.
        firstSpells.add(0, "定位");

        CityData tempNearestCityData = null;
        // A nearest depot is looked for only for searchType "1" with a non-empty depot list and a
        // known location, and its city name then becomes mLocationCity.
        if (searchType.equals("1") && mCityListData.getNearestCityDepotList() != null &&
                mCityListData.getNearestCityDepotList().size() > 0 && mLocation != null) {
            LatLng location = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            tempNearestCityData = getNearestCity(mCityListData.getNearestCityDepotList(), location);
            if (tempNearestCityData != null) {
                mLocationCity = tempNearestCityData.getCityName();
            }
        }
        if (tempNearestCityData == null){
            tempNearestCityData = new CityData();
        }
        if (StringUtils.isStrEmpty(tempNearestCityData.getCityName())){
            tempNearestCityData.setCityName(StringUtils.isStrNotEmpty(mLocationCity) ? mLocationCity : LOCATION_FAILED);
        }
        // Whatever the branches above left, the location row's name ends up as mLocationCity, or
        // LOCATION_FAILED when that is empty. The label "当前城市" gives it its own section.
        tempNearestCityData.setCityName(StringUtils.isStrNotEmpty(mLocationCity) ? mLocationCity : LOCATION_FAILED);
        tempNearestCityData.setFirstSpell("当前城市");
        cities.add(0, tempNearestCityData);
        // 插入热点城市
        ArrayList<CityData> tempHotList = mCityListData.getHotCityList();
        if (tempHotList != null && !tempHotList.isEmpty()) {
            // Hot cities go right after the location row; the history and dredge rows inserted
            // later at index 1 push them further down.
            cities.addAll(1, tempHotList);
            firstSpells.add(1, "热门");
        }

        // 如果存在历史列表
        if (historyCities.length() != 0) {
            final String listTitle = "历史";
            firstSpells.add(1, listTitle);
            // Each entry is inserted at index 1, which reverses the stored order: stored X, Y, Z
            // become rows Z, Y, X, newest first, since saveHistoryCity appends new cities at the
            // end. An entry missing cityId or cityName is logged and skipped.
            for (int i = 0; i < historyCities.length(); i++) {
                CityData city = new CityData();
                JSONObject obj = historyCities.optJSONObject(i);
                try {
                    city.setCityId(obj.getString("cityId"));
                    city.setCityName(obj.getString("cityName"));
                    city.setFirstSpell(listTitle); // 头部名称区分开来
                    cities.add(1, city);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 如果存在开通城市列表
        if (!searchType.equals("1") && !searchType.equals("0")) {
            final String listTitle = "可出发城市";
            ArrayList<CityData> tempDredgeList = mCityListData.getDredgeList();
            if (tempDredgeList != null && !tempDredgeList.isEmpty()) {
                for (CityData city : tempDredgeList) {
                    city.setFirstSpell(listTitle); // 头部名称区分开来
                }

                cities.addAll(1, tempDredgeList); // 插入开通城市
                firstSpells.add(1, listTitle);
            }

        }

        setData(firstSpells);
    }

    private void setData(ArrayList<String> firstSpells) {
        // A new adapter is built on every load. It is also the scroll listener that drives the
        // pinned header, and the blade gets the section labels.
        mCityAdapter = new CityAdapter(this, cities);
        city_select_plv.setEmptyView(city_select_no_data_ll);// 设置数据为空时展示无数据提示布局
        city_select_plv.setAdapter(mCityAdapter);
        city_select_plv.setOnScrollListener(mCityAdapter);
        city_select_plv.setPinnedHeaderView(LayoutInflater.from(mThis).inflate(R.layout.city_select_list_item_title, city_select_plv, false));
        city_select_bv.setContextStr(firstSpells.toArray(new String[firstSpells.size()]));
        city_select_bv.setOnItemClickListener(bvClickListener);
        // The watcher is attached only here, so typing sends no filter requests until a list has
        // loaded once.
        city_select_input_et.addTextChangedListener(mTextWatcher);
    }

    /**
     * Tapping a label in the side index scrolls to the first row of that section.
     */
    private BladeView.OnItemClickListener bvClickListener = new BladeView.OnItemClickListener() {
        @Override
        public void onItemClick(String s) {
            city_select_plv.setSelection(indexOfCityList(s));
        }
    };

    /**
     * 城市列表点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions index cities directly. The location row is ignored while it reads
        // LOCATION_FAILED; any other row is saved to history and returned.
        CityData city = cities.get(position);
        if (city.getCityName().equals(LOCATION_FAILED))
            return;

        saveHistoryCity(city);
        Intent intent = new Intent().putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * 保存历史城市列表数据到本地
     *
     * @param city
     */
    private void saveHistoryCity(CityData city) {
        // Trace: a city whose cityId is already stored returns at once without reordering. With
        // fewer than three entries the new one is appended, and with A, B, C stored, picking D
        // keeps B and C and saves B, C, D. Only the stored string changes; historyCities in memory
        // stays as it was while the activity finishes.
        final int MAX_HISTORY_SIZE = 3; // 仅缓存三条

        try {
            for (int i = 0; i < historyCities.length(); i++) {
                if (historyCities.optJSONObject(i).optString("cityId").equals(city.getCityId()))
                    return;
            }

            JSONObject obj = new JSONObject();
            obj.put("cityId", city.getCityId());
            obj.put("cityName", city.getCityName());

            JSONArray objs = new JSONArray();
            if (historyCities.length() < MAX_HISTORY_SIZE) {
                for (int i = 0; i < historyCities.length(); i++) {
                    objs.put(historyCities.opt(i));
                }

            } else { // 数量达到MAX_HISTORY_SIZE条 -- 去掉一条数据
                objs.put(historyCities.opt(1));
                objs.put(historyCities.opt(2));
            }

            objs.put(obj);
            MainApplication.getInstance().setHistoryCities(objs.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 城市筛选列表点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    public void onFilterItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Search results are converted to CityData and, like list rows, saved to history before
        // being returned.
        CityFilterData cityFilter = filterCities.get(position);
        CityData city = cityFilter.toCityData();
        Intent intent = new Intent().putExtra("city", city);
        saveHistoryCity(city);
        setResult(RESULT_OK, intent);
        finish();
    }
    // 省份筛选
    public void onProvinceFilterItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes the dropdown and shows the chosen name. An empty pinyin reloads the full list,
        // anything else loads that province; both replies rebuild cities through REQUEST_LOAD.
        province_select_filter_lv.setVisibility(View.GONE);
        isShowProvince = false;
        String provinceName = provinceList.get(position).getProvinceName();
        province_select_tv.setText(provinceName);
        String provincePinyin = provinceList.get(position).getPinYinAll();
        if (StringUtils.isStrEmpty(provincePinyin)){
            requestData(8, REQUEST_LOAD);
        } else {
           requestDataByProvince(provincePinyin);
        }
    }

    /**
     * Whether the province dropdown is open; onProvinceClick toggles it and picking a province
     * resets it.
     */
    boolean isShowProvince = false;
    public void onProvinceClick(View v){
        if (isShowProvince){
            province_select_filter_lv.setVisibility(View.GONE);
            isShowProvince = false;
        } else {
            // Opening the dropdown also hides the search results list.
            city_select_filter_lv.setVisibility(View.GONE);
            province_select_filter_lv.setVisibility(View.VISIBLE);
            isShowProvince = true;
        }

    }

    /**
     * 点击事件
     *
     * @param view
     */
    public void onClick(View view) {
        // Back finishes without a result. Confirm returns the typed text with all spaces removed,
        // marked by cityId "user_input" and not saved to history; empty text does nothing.
        if (view == city_select_header_back_iv) {
            finish();

        } else if (view == city_select_input_confirm_tv) {

            String userString = city_select_input_et.getText().toString();
            if (!userString.isEmpty()) {
                userString = userString.replace(" ", "");
                CityData city = new CityData();
                city.setCityName(userString);
                city.setCityId("user_input");// 根据mCityId判断是否是服务器数据
                Intent intent = new Intent().putExtra("city", city);
                setResult(RESULT_OK, intent);
                finish();
            }

        } else if (view == city_select_input_cancel_tv) {
            // Clearing the text fires afterTextChanged with empty input, which brings the main
            // list back once the watcher is attached; focus then moves to the list.
            city_select_input_et.setText("");
            city_select_input_ll.setVisibility(View.GONE);
            city_select_plv.requestFocus();
        }
    }

    /**
     * 输入框变化文字监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box restores the main list and hides the results and no-data panels. Any
            // other text sends a request, so typing three characters sends three requests and each
            // reply is shown as it arrives.
            String input = s.toString();

            if (input.isEmpty()) { // 清空数据
                city_select_rl.setVisibility(View.VISIBLE);
                city_select_filter_lv.setVisibility(View.GONE);
                city_select_no_data_ll.setVisibility(View.GONE);

            } else {
                requestFilterData(input);
            }
        }
    };

    /**
     * 输入框焦点改变文字监听
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus shows the confirm/cancel bar; losing focus leaves it up, and only
            // cancel hides it.
            if (hasFocus) {
                city_select_input_ll.setVisibility(View.VISIBLE);
            }
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done with text returns it as a "user_input" city and hides the keyboard; unlike
            // confirm it keeps spaces. Done is consumed even when the box is empty, and other
            // actions are passed on.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!v.getText().toString().isEmpty()) {
                    CityData city = new CityData();
                    city.setCityName(v.getText().toString());
                    city.setCityId("user_input");// 根据mCityId判断是否是服务器数据
                    Intent intent = new Intent().putExtra("city", city);
                    setResult(RESULT_OK, intent);
                    WindowSoftInputUtils.hideWindowSoftInput(mThis);
                    finish();
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        // mLocClient is set only when requestLocation ran, so a cached-location start skips this;
        // the blade's callbacks are removed before the base class is destroyed.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(locactionListener);
            mLocClient.stop();
        }
        city_select_bv.removeCallBacks();
        super.onDestroy();
    }

    /**
     * Handles a location fix: updates the location row, requests the list again, then stops the
     * client.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;

            // replace removes these characters anywhere in the name, not only at the end, so "成都市"
            // becomes "成都" and "锦江区" becomes "锦江".
            String city = location.getCity();
            String county = location.getDistrict();
            if (StringUtils.isStrNotEmpty(county)) {
                county = location.getDistrict().replace("市", "").replace("县", "").replace("区", "");
            }
            // Only a fix with a city updates mLocation and mLocationCity; isShowDistrict decides
            // whether the row shows the district instead. mLocationCity keeps the city name.
            if (StringUtils.isStrNotEmpty(city)) {
                city = location.getCity().replace("市", "");
                mLocation = location;
                mLocationCity = city ;
                // 选择显示区县还是市县
                if (MainApplication.getInstance().isShowDistrict(county)) {
                    city = county;
                }
                CityData newCity = new CityData();
                newCity.setCityName(city);
                newCity.setCityId("location");
                newCity.setFirstSpell("当前城市");
                // 重新赋值第一个为当前城市
                if (cities != null && cities.size() > 0) {
                    cities.remove(0);
                    cities.add(0, newCity);
                    mCityAdapter.notifyDataSetChanged();
                }


            } else {
                // Without a city the row reads LOCATION_FAILED, which onItemClick ignores;
                // mLocation and mLocationCity keep their earlier values.
                CityData newCity = new CityData();
                newCity.setCityName(LOCATION_FAILED);
                newCity.setFirstSpell("当前城市");
                if (cities != null && cities.size() > 0) {
                    cities.remove(0);
                    cities.add(0, newCity);
                    mCityAdapter.notifyDataSetChanged();
                }

            }

            // 定位完毕请求城市列表
            requestData(8, REQUEST_LOAD);
            // The list request above is sent for both outcomes; stopping makes this a single fix
            // per start.
            mLocClient.stop();
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    /**
     * 定制一个适配器用于绑定数据到视图
     */
    @SuppressLint("ViewHolder")
    private class MyFilterAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<CityFilterData> cityDatas;

        /**
         * Holds the list it is given; setData swaps it and callers must call notifyDataSetChanged.
         */
        public MyFilterAdapter(Context context, ArrayList<CityFilterData> cityDatas) {
            inflater = LayoutInflater.from(context);
            this.cityDatas = cityDatas;
        }

        public void setData(ArrayList<CityFilterData> cityDatas) {
            this.cityDatas = cityDatas;
        }

        @Override
        public int getCount() {
            return cityDatas.size();
        }

        @Override
        public CityFilterData getItem(int position) {
            return cityDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new row is inflated on every call; convertView is not reused.
            convertView = inflater.inflate(R.layout.item_city_filter, parent, false);

            TextView tv = (TextView) convertView.findViewById(R.id.item_city_filter_tv);
            TextView areabelong_tv = (TextView) convertView.findViewById(R.id.item_city_filter_areabelong_tv);
            TextView province_tv = (TextView) convertView.findViewById(R.id.item_city_filter_province_tv);

            CityFilterData city = getItem(position);
            // 如果depotName不为空显示depotName，否则显示stationName
            tv.setText(StringUtils.isStrNotEmpty(city.getDepotName()) ? city.getDepotName() : city.getStationName());
            // Each result row also shows its area and province.
            areabelong_tv.setText(city.getAreaBelong());
            province_tv.setText(city.getProvince());


            return convertView;
        }
    }

    // 定位监听
    private MyLocationListenner locactionListener = new MyLocationListenner();


    /**
     * Trace: rows with a zero latitude or longitude are skipped. Of the rest, the first sets the
     * distance and later ones replace it only when strictly closer, so distances 500, 200, 200
     * pick the second row. Returns null when the list is empty or every row was skipped.
     */
    private CityData getNearestCity(ArrayList<CityData> nearCities,LatLng location){
        double tempDistance = -1;
        CityData cityData = null;
        for (int i = 0; i < nearCities.size(); i++){
            // 跳过没有经纬度的站点
            if (nearCities.get(i).getLongitude() == 0 || nearCities.get(i).getLatitude() == 0){
               continue;
            }
            // -1 marks that no candidate has been measured yet.
            if (tempDistance == -1){
                tempDistance = DistanceUtil.getDistance(new LatLng(nearCities.get(i).getLatitude(),nearCities.get(i).getLongitude()),location);
                cityData = nearCities.get(i);

            } else {
                double distance = DistanceUtil.getDistance(new LatLng(nearCities.get(i).getLatitude(),nearCities.get(i).getLongitude()),location);
                if (distance < tempDistance){
                    cityData = nearCities.get(i);
                    tempDistance = distance;
                }
            }
        }
        return cityData;
    }


    /**
     * 城市列表适配器--增加拼音首字母动态匹配，用于快速定位
     */
    public class CityAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

        private LayoutInflater inflater;
        /**
         * The same list instance as the activity's cities, so row 0 changes made by the location
         * listener show here after notify.
         */
        private List<CityData> mCities;

        public CityAdapter(Context context, List<CityData> cities) {
            this.inflater = LayoutInflater.from(context);
            this.mCities = cities;
        }

        @Override
        public int getCount() {
            return mCities.size();
        }

        @Override
        public Object getItem(int position) {
            return mCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"InflateParams", "RtlHardcoded"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled; every field is set below, so nothing from a previous row leaks
            // through.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_city_select_item, null);
            }

            TextView group_title = (TextView) convertView.findViewById(R.id.city_select_item_group_title);
            TextView column_title = (TextView) convertView.findViewById(R.id.city_select_item_column_title);
            TextView areabelong_tv = (TextView) convertView.findViewById(R.id.city_select_item_column_areabelong_tv);
            TextView province_tv = (TextView) convertView.findViewById(R.id.city_select_item_column_province_tv);

            CityData currentCityData = mCities.get(position);

            CityData preCityData = null;
            if (position > 0) {
                preCityData = mCities.get(position - 1);
            }
            // The section title shows only on the first row of a section: labels A, A, B show
            // titles on rows 0 and 2.
            if (preCityData != null && currentCityData.getFirstSpell().equals(preCityData.getFirstSpell())) {
                group_title.setVisibility(View.GONE);
                column_title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            } else {
                group_title.setVisibility(View.VISIBLE);
                group_title.setText(currentCityData.getFirstSpell());
                column_title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            // 如果depotName不为空显示depotName，否则显示cityName
            column_title.setText(StringUtils.isStrNotEmpty(currentCityData.getDepotName()) ? currentCityData.getDepotName() :
                    currentCityData.getCityName() );
            areabelong_tv.setText(currentCityData.getAreaBelong());
            province_tv.setText(currentCityData.getProvince());

            return convertView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Each scroll passes the first visible row to the list so it can update the pinned
            // header.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            }
        }

        @Override
        public int getPinnedHeaderState(int position) {

            // Returns 2 when the next row starts another section, so the header is pushed out; 1
            // within a section and on the last row, where nextStr stays empty; 0 for a position
            // out of range.
            if (position >= 0 && position < getCount()) {
                String currentStr = mCities.get(position).getFirstSpell();
                String nextStr = "";
                if (position < mCities.size() - 1) {
                    nextStr = mCities.get(position + 1).getFirstSpell();
                }

                // 2: 标题被推出, 1: 标题可见
                if (!nextStr.equals("") && !currentStr.equals(nextStr)) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                // 0: 标题隐藏
                return 0;
            }
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // The pinned header shows the section label of the given row.
            String title = mCities.get(position).getFirstSpell();
            ((TextView) header.findViewById(R.id.city_select_item_hold_group_title)).setText(title);
        }
    }

}

/*
 * Shows a paged list of rental car series for the chosen pick-up shop, with a sort toggle and a
 * filter panel. init stores the trip details in allInfoData, which the list adapter reads through
 * its tag and the detail popup receives on item click. Every load goes through requestCarType,
 * which builds the JSON body from the shop, sort order, selected filter keys and currentPage. The
 * success and failed handlers read the reply by request key. The first successful refresh also
 * builds the filter groups. The activity closes when the event bus reports that a car type order
 * was created.
 */
package com.wellebex.ticket.sichuan.activity.rentcar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.utilsplus.JsonUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.RentCarSeriesFilters;
import com.wellebex.ticket.sichuan.object.RentCarShopData;
import com.wellebex.ticket.sichuan.object.RentCarTypeData;
import com.wellebex.ticket.sichuan.object.RentCarTypeLabelData;
import com.wellebex.ticket.sichuan.object.RentCarWriteOrderInfoData;
import com.wellebex.ticket.sichuan.object.SeriesFilterData;
import com.wellebex.ticket.sichuan.popwindow.RentCarTypeDetailPopwindow;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.PixUtils;
import com.wellebex.ticket.sichuan.utils.ShowWithListViewUtil;
import com.wellebex.ticket.sichuan.view.LabelView;
import com.wellebex.ticket.sichuan.view.holder.RentCarTypeListViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for choosing a car type; its views are bound by field name through the injection
 * framework, and clicks on bound views go to click or itemClick.
 */
@InjectLayer(R.layout.activity_rentcar_type_list)
public class RentCarTypeListActivity extends TicketBaseActivity {

    /**
     * Dimmed background of the filter panel; tapping it closes the panel without reloading.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    RelativeLayout rentcar_type_list_filter_bg_rl;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView rentcar_type_list_filter_cancel_tv;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView rentcar_type_list_filter_ok_tv;

    /**
     * Bound with pull and down enabled, so both pull directions reach pullToRefresh.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnItemClick.class, method = "itemClick")}, pull = true, down = true)
    ListView rentcar_type_lv;

    /**
     * Empty-state view; tapping it hides itself and retries the refresh.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    LinearLayout rentcar_type_list_nodata_ll;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView rentcar_type_list_sort_iv;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView rentcar_type_list_filter_iv;

    @InjectView
    LinearLayout rentcar_type_list_bottom_ll;
    @InjectView
    RelativeLayout rentcar_type_lv_rl;
    @InjectView
    LinearLayout rentcar_type_list_filter_content_ll;
    @InjectView
    LinearLayout rentcar_type_list_filter_ll;

    /**
     * Request keys passed to setHttpConstant in requestCarType and compared with
     * entity.getConfig().getKey() in success to tell a refresh from a load-more.
     */
    private static final int REQUEST_REFRESH = 1;
    private static final int REQUEST_MORE = 2;
    private LazyAdapter<?, ?> adapter;

    /**
     * The four filter groups stay null until the first successful refresh runs addFilterOptions;
     * until then requestCarType leaves their keys out of the request.
     */
    private LabelView optionLabelView1;
    private LabelView optionLabelView2;
    private LabelView optionLabelView3;
    private LabelView optionLabelView4;

    /**
     * Backing list shared with the adapter, so it is changed in place (clear, addAll) and never
     * reassigned.
     */
    private List<RentCarTypeData> rentCarTypeDatas = new ArrayList<RentCarTypeData>();

    private RentCarSeriesFilters seriesFilters;
    /**
     * Order details collected across the flow: trip data from init plus the car type picked in
     * itemClick.
     */
    private RentCarWriteOrderInfoData allInfoData = new RentCarWriteOrderInfoData();
    /**
     * One-based page number sent with each request; refresh, sort and filter confirmation reset it
     * to 1.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private boolean isFilterShowed = false;
    private boolean hasAddFilterOptions = false; // 是否已经添加了过滤器选择项

    private static final int REQUEST_SORT_TYPE_ASC = 0; // 排序方式：asc
    private static final int REQUEST_SORT_TYPE_DESC = 1; // 排序方式：desc
    /**
     * Sent as sortType until the sort icon is first tapped; after that the value only alternates
     * between ASC and DESC.
     */
    private static final int REQUEST_SORT_TYPE_DEFAULT = -1;
    private int currentSortTyp = REQUEST_SORT_TYPE_DEFAULT; // 默认按照搜索顺序

    @InjectBefore
    public void initBefore() {
        // Sets the loading animation drawable on the shared PullToRefreshManager used by this
        // list's refresh indicators.
        PullToRefreshManager.getInstance().setPullResource(R.drawable.anim_loading_top);
    }

    /**
     * Parameters come from the launching screen. The adapter must exist before requestCarType
     * runs, because success calls notifyDataSetChanged on it.
     */
    @InjectInit
    private void init(@InjectParam("pickShop") RentCarShopData pickShop,
                      @InjectParam("returnShop") RentCarShopData returnShop,
                      @InjectParam("startTime") String startTime,
                      @InjectParam("endTime") String endTime,
                      @InjectParam("isAutoPickCar") int isAutoPickCar,
                      @InjectParam("isAutoReturnCar") int isAutoReturnCar) {
        Navigation.setTitle(mThis, getString(R.string.title_car_type_choose));
        Navigation.setBack(mThis);

        // Fills rent hours and price type from the two time strings before they are stored.
        setPriceTypeAndHours(startTime, endTime, allInfoData);
        allInfoData.setPickShop(pickShop);
        allInfoData.setReturnShop(returnShop);
        allInfoData.setStartTime(startTime);
        allInfoData.setEndTime(endTime);
        allInfoData.setIsAutoPickCar(isAutoPickCar);
        allInfoData.setIsAutoReturnCar(isAutoReturnCar);


        adapter = LazyAdapter.createAdapter(rentcar_type_lv, rentCarTypeDatas, RentCarTypeListViewHolder.class);
        // Gives view holders access to the same order data, including rent hours and price type.
        adapter.setTag(allInfoData);
        rentcar_type_lv.setAdapter(adapter);

        // The filter panel takes half the screen height, e.g. 960 px on a 1920 px tall display.
        int filterHeight = PixUtils.getDefaultDisplayMetricsHeight(mThis) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rentcar_type_list_filter_ll.getLayoutParams();
        params.height = filterHeight;
        rentcar_type_list_filter_ll.setLayoutParams(params);

        // The first load asks for page 1 with the default sort; its reply also supplies the filter
        // groups.
        requestCarType(REQUEST_REFRESH, 8, currentSortTyp);
        // 列表弹性居中
        ShowWithListViewUtil.init(rentcar_type_lv, rentcar_type_list_bottom_ll).build();
        // Paired with unregister in onDestroy so the activity stops receiving events once
        // destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * 事件出发方法
     *
     * @param v
     */
    public void click(View v) {

        // Sort toggle: from the default -1 the first tap gives ASC (0), the next DESC (1), then
        // ASC again. Each tap reloads from page 1.
        if (v == rentcar_type_list_sort_iv) {
            if (currentSortTyp == REQUEST_SORT_TYPE_ASC) {
                currentSortTyp = REQUEST_SORT_TYPE_DESC;
            } else {
                currentSortTyp = REQUEST_SORT_TYPE_ASC;
            }
            currentPage = 1;
            requestCarType(REQUEST_REFRESH, 8, currentSortTyp);
        } else if (v == rentcar_type_list_filter_iv) {
            // isFilterShowed mirrors the background view's visibility, so each branch sets both
            // together.
            if (!isFilterShowed) {// 没有显示出来
                rentcar_type_list_filter_bg_rl.setVisibility(View.VISIBLE);
                isFilterShowed = true;
            } else {
                rentcar_type_list_filter_bg_rl.setVisibility(View.GONE);
                isFilterShowed = false;
            }
        } else if (v == rentcar_type_list_filter_bg_rl) {
            rentcar_type_list_filter_bg_rl.setVisibility(View.GONE);
            isFilterShowed = false;
        } else if (v == rentcar_type_list_filter_cancel_tv) {
            rentcar_type_list_filter_bg_rl.setVisibility(View.GONE);
            isFilterShowed = false;
        } else if (v == rentcar_type_list_filter_ok_tv) {
            rentcar_type_list_filter_bg_rl.setVisibility(View.GONE);
            isFilterShowed = false;
            currentPage = 1;
            requestCarType(REQUEST_REFRESH, 8, currentSortTyp);
        } else if (v == rentcar_type_list_nodata_ll) {
            rentcar_type_list_nodata_ll.setVisibility(View.GONE);
            requestCarType(REQUEST_REFRESH, 8, currentSortTyp);
        }
    }

    /**
     * 列表刷新与加载更多
     */
    @InjectPullRefresh
    private void pullToRefresh(int type) {
        switch (type) {
            // Type 1 loads the next page and appends it. Type 2 reloads from page 1. A load-more
            // keeps the next page number only once the request succeeds.
            case 1:
                // requestCarType reads currentPage while it builds the JSON, so on page 1 the
                // request asks for page 2. The field is then put back to 1 until success advances
                // it.
                currentPage++;
                requestCarType(REQUEST_MORE, 10, currentSortTyp);
                currentPage--;
                break;
            case 2:
                currentPage = 1;
                // A pull-down reload starts over at page 1 with the current sort and filters.
                requestCarType(REQUEST_REFRESH, 10, currentSortTyp);
                break;
            default:
                break;
        }
    }

    /**
     * 列表条目点击事件
     */
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes rentCarTypeDatas directly, which holds because the adapter displays
        // that same list.
        allInfoData.setRentCarType(rentCarTypeDatas.get(position));
        // The popup receives the whole order data, now including the chosen car type.
        RentCarTypeDetailPopwindow detailPopwindow = new RentCarTypeDetailPopwindow(this, allInfoData);
        detailPopwindow.showPopwindow(parent);
    }


    // ------------------------private methods-------------------------------

    private void addFilterOptions(RentCarSeriesFilters filters) {
        // 变速箱类型
        View view1 = LayoutInflater.from(mThis).inflate(R.layout.item_rentcar_type_filter_option, null);
        // Each of the four groups uses the same item layout: a title TextView and a LabelView of
        // options.
        TextView optionTitletv1 = (TextView) view1.findViewById(R.id.item_rentcar_type_filter_option_tv);
        optionLabelView1 = (LabelView) view1.findViewById(R.id.item_rentcar_type_filter_option_label);
        optionTitletv1.setText("变速箱类型");
        List<RentCarTypeLabelData> filterOptions1 = new ArrayList<RentCarTypeLabelData>();
        // Each group starts with an "all" label keyed -1, the only one built with its second flag
        // set to true, followed by one label per server entry.
        filterOptions1.add(new RentCarTypeLabelData(false, true, new SeriesFilterData<Integer>(-1, "全部")));
        for (int i = 0; i < filters.getAmtTypesList().size(); i++) {
            filterOptions1.add(new RentCarTypeLabelData(false, false, filters.getAmtTypesList().get(i)));
        }
        optionLabelView1.setLabels(filterOptions1);
        // Groups are added to the panel in order: gearbox, seats, vehicle type, fuel.
        rentcar_type_list_filter_content_ll.addView(view1);
        // 座位类型
        View view2 = LayoutInflater.from(mThis).inflate(R.layout.item_rentcar_type_filter_option, null);
        TextView optionTitletv2 = (TextView) view2.findViewById(R.id.item_rentcar_type_filter_option_tv);
        optionLabelView2 = (LabelView) view2.findViewById(R.id.item_rentcar_type_filter_option_label);
        optionTitletv2.setText("座位数");
        List<RentCarTypeLabelData> filterOptions2 = new ArrayList<RentCarTypeLabelData>();
        filterOptions2.add(new RentCarTypeLabelData(false, true, new SeriesFilterData<Integer>(-1, "全部")));
        for (int i = 0; i < filters.getSeatTypesList().size(); i++) {
            filterOptions2.add(new RentCarTypeLabelData(false, false, filters.getSeatTypesList().get(i)));
        }
        optionLabelView2.setLabels(filterOptions2);
        rentcar_type_list_filter_content_ll.addView(view2);
        // 车型类型
        View view3 = LayoutInflater.from(mThis).inflate(R.layout.item_rentcar_type_filter_option, null);
        TextView optionTitletv3 = (TextView) view3.findViewById(R.id.item_rentcar_type_filter_option_tv);
        optionLabelView3 = (LabelView) view3.findViewById(R.id.item_rentcar_type_filter_option_label);
        optionTitletv3.setText("车型");
        List<RentCarTypeLabelData> filterOptions3 = new ArrayList<RentCarTypeLabelData>();
        filterOptions3.add(new RentCarTypeLabelData(false, true, new SeriesFilterData<Integer>(-1, "全部")));
        for (int i = 0; i < filters.getVehicleTypesList().size(); i++) {
            filterOptions3.add(new RentCarTypeLabelData(false, false, filters.getVehicleTypesList().get(i)));
        }
        optionLabelView3.setLabels(filterOptions3);
        rentcar_type_list_filter_content_ll.addView(view3);
        // 燃油类型
        View view4 = LayoutInflater.from(mThis).inflate(R.layout.item_rentcar_type_filter_option, null);
        TextView optionTitletv4 = (TextView) view4.findViewById(R.id.item_rentcar_type_filter_option_tv);
        optionLabelView4 = (LabelView) view4.findViewById(R.id.item_rentcar_type_filter_option_label);
        optionTitletv4.setText("燃料类型");
        List<RentCarTypeLabelData> filterOptions4 = new ArrayList<RentCarTypeLabelData>();
        filterOptions4.add(new RentCarTypeLabelData(false, true, new SeriesFilterData<Integer>(-1, "全部")));
        for (int i = 0; i < filters.getFuleTypesList().size(); i++) {
            filterOptions4.add(new RentCarTypeLabelData(false, false, filters.getFuleTypesList().get(i)));
        }
        optionLabelView4.setLabels(filterOptions4);
        rentcar_type_list_filter_content_ll.addView(view4);
    }


    /**
     * 网络请求数据 车型列表
     *
     * @param requestType 1，刷新。2，加载更多
     * @param progressType
     */
    private void requestCarType(int requestType, int progressType, int sortType) {
        // HttpRequestData supplies the "common" part of the body; the search fields go under
        // "content".
        HttpRequestData requestData = new HttpRequestData();

        JSONObject json = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            // Requires a pick-up shop from init; a null shop would throw before any request is
            // sent.
            content.put("shopId", allInfoData.getPickShop().getId()); // 取车门店Id

            content.put("sortType", sortType);
            // Each filter array comes from the LabelView's current selection, so filter changes
            // take effect on the next request of any kind.
            if (optionLabelView1 != null) {
                content.put("amtTypes", optionLabelView1.getSelectKeysJsonArray()); // 变数箱类型
            }
            if (optionLabelView2 != null) {
                content.put("seatTypes", optionLabelView2.getSelectKeysJsonArray()); // 座位数列表
            }
            if (optionLabelView3 != null) {
                content.put("vehicleTypes", optionLabelView3.getSelectKeysJsonArray());//车型
            }
            if (optionLabelView4 != null) {
                content.put("fuleTypes", optionLabelView4.getSelectKeysJsonArray());   // 燃油类型
            }

            content.put("currentPage", currentPage);
            content.put("pageSize", pageSize);   // 每页条数
            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // progressType is passed straight into RequestConfig with the endpoint path and body.
        RequestConfig config = new RequestConfig(mThis, progressType, "/rentCar/getCarSeriesList.htm", json);
        config.setObject(this);
        config.setView(rentcar_type_lv_rl);
        // The key used here comes back through entity.getConfig().getKey() in success.
        config.setHttpConstant(requestType);
        // Makes the reply parse into RentCarTypeData items, which success casts from
        // entity.getObject() to an ArrayList.
        config.setBeanClass(RentCarTypeData.class);
        RequestEntity.sendRequest(config);
    }

    /**
     * 网络请求成功的方法
     *
     * @param entity
     */
    @InjectHttpOk
    private void success(ResponseEntity entity) {

        // A null entity is treated as a service error. Both refresh indicators are stopped because
        // this path does not know which one started the request.
        if (entity == null) {
            AppMessageUtils.showAlert(mThis, getString(R.string.service_error));

            PullToRefreshManager.getInstance().onHeaderRefreshComplete();
            PullToRefreshManager.getInstance().onFooterRefreshComplete();
            return;
        } else {

            if (entity.isSuccessResult()) {
                int key = entity.getConfig().getKey();  // 拿到key  判断成第几次请求

                if (key == REQUEST_REFRESH) { // 1，刷新
                    // 获取筛选器
                    JSONObject content = JsonUtils.getJson(entity.getContentJson(), "content");
                    // Filters are built only from the first successful refresh. Later refreshes
                    // keep the existing label views and their selections.
                    if (!hasAddFilterOptions) {
                        RentCarSeriesFilters filters = new RentCarSeriesFilters(JsonUtils.getJson(content, "rentCarSeriesTypes"));
                        if (filters != null) {
                            seriesFilters = filters;
                            addFilterOptions(seriesFilters);
                        }
                        hasAddFilterOptions = true;
                    }

                    // A null list clears the displayed items and shows the empty state, while an
                    // empty list is handled by the size check below.
                    ArrayList<RentCarTypeData> arrayList = (ArrayList<RentCarTypeData>) entity.getObject();

                    if (arrayList != null) {
                        rentCarTypeDatas.clear();
                        rentCarTypeDatas.addAll(arrayList);
                        adapter.notifyDataSetChanged();
                    } else {
                        rentCarTypeDatas.clear();
                        adapter.notifyDataSetChanged();
                        rentcar_type_list_nodata_ll.setVisibility(View.VISIBLE);
                    }

                    // The empty-state view reflects the list after this refresh, whatever the
                    // server returned.
                    if (rentCarTypeDatas.size() == 0) {
                        rentcar_type_list_nodata_ll.setVisibility(View.VISIBLE);
                    } else {
                        rentcar_type_list_nodata_ll.setVisibility(View.GONE);
                    }
                } else if (key == REQUEST_MORE) { // 2，加载更多
                    ArrayList<RentCarTypeData> arrayList = (ArrayList<RentCarTypeData>) entity.getObject();

                    // A null load-more result leaves the list as it is. currentPage moves forward
                    // here, once the page has been answered.
                    currentPage++;
                    if (arrayList != null) {
                        rentCarTypeDatas.addAll(arrayList);
                        adapter.notifyDataSetChanged();
                    }
                }

            } else {
                // A reply with a failed result shows the server's message and leaves the list and
                // page unchanged.
                AppMessageUtils.showAlert(mThis, entity.getMessage());
            }

            // Both indicators are completed whatever the key, since the same handler serves
            // pull-down and pull-up requests.
            PullToRefreshManager.getInstance().onHeaderRefreshComplete();
            PullToRefreshManager.getInstance().onFooterRefreshComplete();
        }
    }

    @InjectHttpErr
    private void failed(ResponseEntity entity) {
        // No page correction is needed here, because pullToRefresh already restored currentPage
        // after sending the request.
        AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
        PullToRefreshManager.getInstance().onFooterRefreshComplete();
    }

    /**
     * Both times are parsed with the BOAT_D_T format.
     */
    private void setPriceTypeAndHours(String startTime, String endTime, RentCarWriteOrderInfoData data) {
        Date start = CommonUtils.getDateFromFormatTime(startTime, CommonUtils.TimeFormatReq.BOAT_D_T);
        Date end = CommonUtils.getDateFromFormatTime(endTime, CommonUtils.TimeFormatReq.BOAT_D_T);
        // Integer division truncates, so a span of 167 h 59 min counts as 167 hours.
        long hours = (end.getTime() - start.getTime()) / (60 * 60 * 1000);
        data.setRentHours(hours);
        // Price type by length: 72 h (3 days) gives 0, 240 h (10 days) gives 1, and 960 h (40
        // days) gives 2. The limits are 168 h and 720 h.
        if (hours < 24 * 7) {
            data.setPriceType(0);
        } else if (hours < 24 * 30) {
            data.setPriceType(1);
        } else {
            data.setPriceType(2);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finishes this screen when an order-created event for a car type arrives; other event types
     * are ignored.
     */
    public void onEventMainThread(MsgEvent msg) {
        if (msg.getEventType() == EventConstant.EVENT_RENT_CAR_TYPE_ORDER_CREATED) {
            this.finish();
        }
    }


}

/*
 * Shows one paginated list of a user's orders for a single order type and status, fetched from the
 * server and shown through a LazyAdapter. The order type and status come from the arguments set by
 * getInstance, and the first page loads only when the fragment first becomes visible.
 * requestOrderList builds the JSON request and picks the endpoint and the parser class from
 * orderType; the injected success and failed callbacks then replace or extend orderListDatas. When
 * a refresh or load-more brings in rows and statusType is 1 or lower, a handler loop ticks once
 * per second, counting down each payable order's remaining pay time until none has time left.
 */
package com.wellebex.ticket.sichuan.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.utilsplus.JsonUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.customline.CustomLineOrderDetailActivity;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusOrderDetailActivity;
import com.wellebex.ticket.sichuan.activity.order.BusOrderDetailActivity;
import com.wellebex.ticket.sichuan.activity.rentcar.RentCarOrderDetailActivity;
import com.wellebex.ticket.sichuan.activity.tour.TourOrderDetailActivity;
import com.wellebex.ticket.sichuan.activity.tourbus.TourBusOrderDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.TicketBaseSupportFragment;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.CusLineListData;
import com.wellebex.ticket.sichuan.object.HireBusOrderListData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderListData;
import com.wellebex.ticket.sichuan.object.RentCarOrderListData;
import com.wellebex.ticket.sichuan.object.TourOrderListData;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.view.holder.OrderListViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.fragment_order_list)
public class OrderListFragment extends TicketBaseSupportFragment {

    /**
     * Bundle key for the order type read back in setUserVisibleHint.
     */
    private static final String ORDER_TYPE = "order_type";

    /**
     * Bundle key for the status type; the status is sent to the server as queryType.
     */
    private static final String STATUS_TYPE = "status_type";

    /**
     * Guards the lazy first load so that showing the fragment again does not queue another
     * request; refreshDataLater clears it to force a reload on the next show.
     */
    private boolean mHasLoadedOnce = false;

    /**
     * The injector routes item taps to itemClick; the pull and down flags go to the
     * pull-to-refresh support, whose callbacks arrive in pullToRefresh.
     */
    @InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), down = true, pull = true)
    ListView order_list_lv;
    /**
     * Shown only when a refresh leaves the list empty; tapping it reloads through click.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    LinearLayout order_list_empty_layout;
    /**
     * Host view for the inline progress indicator used when requestOrderList gets progress type 6.
     */
    @InjectView
    RelativeLayout order_list_content_rl;

    /**
     * 1-based page index sent to the server; load-more advances it before the request, and failed
     * steps it back if that request fails.
     */
    private int currentPage = 1;

    private final int pageSize = 20;

    /**
     * Starts high so load-more is allowed before any response; success overwrites it with the
     * server's pageTotal.
     */
    private int totalPage = 1000;

    /**
     * Single backing list shared by the adapter, the countdown in startTimer and the position
     * lookup in itemClick; refresh replaces its contents and load-more appends.
     */
    private List<OrderListData> orderListDatas = new ArrayList<>();

    private LazyAdapter<?, ?> adapter;

    /**
     * Request keys passed as httpConstant and compared in success and failed to tell a full reload
     * from an appended page.
     */
    private static final int REQUEST_REFRESH = 1;

    private static final int REQUEST_MORE = 2;

    private static final int REQUEST_PAY = 3;

    private static final int REQUEST_CANCEL = 4;

    /**
     * -1 means not yet read from the arguments; setUserVisibleHint fills both fields lazily.
     */
    private int orderType = -1;
    private int statusType = -1;

    /**
     * Stores both values in the arguments Bundle, so they come back after the fragment is
     * recreated rather than living only in fields.
     */
    public static OrderListFragment getInstance(int orderType, int statusType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_TYPE, orderType);
        bundle.putInt(STATUS_TYPE, statusType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Arguments are read here instead of in a constructor because this callback can run before
        // any other lifecycle hook that touches the type.
        if (orderType == -1) {
            orderType = getArguments().getInt(ORDER_TYPE);
        }
        if (statusType == -1) {
            statusType = getArguments().getInt(STATUS_TYPE);
        }
        // Only the first time the fragment becomes visible triggers a load; the flag is set right
        // away, before the posted task runs, so quick show/hide toggles cannot queue several
        // loads.
        if (visible && !mHasLoadedOnce) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // wait until the views have been injected
                    if (order_list_content_rl == null) {
                        // Re-posts itself every 10 ticks of the handler delay until injection has
                        // filled the views, since requestOrderList passes order_list_content_rl as
                        // the progress host.
                        handler.postDelayed(this, 10);
                        return;
                    }
                    // Progress type 6 puts the loading indicator inside order_list_content_rl.
                    requestOrderList(REQUEST_REFRESH, 6);
                }
            });
            mHasLoadedOnce = true;
        }
    }

    @InjectInit
    private void init() {
        adapter = LazyAdapter.createAdapter(order_list_lv, orderListDatas, OrderListViewHolder.class);
        order_list_lv.setAdapter(adapter);
    }

    /**
     * Switches the order type and rewinds to page 1 without fetching; a caller must follow with
     * refreshDataImmediately or rely on the next visibility change.
     */
    public void setOrderType(int type) {
        this.orderType = type;
        currentPage = 1;
    }

    /**
     * Reloads page 1 at once, replacing the current rows in success.
     */
    public void refreshDataImmediately() {
        currentPage = 1;
        requestOrderList(REQUEST_REFRESH, 6);
    }

    @Override
    public void onDestroy() {
        // Drops any pending view-wait retry, countdown tick and queued message, so none of them
        // runs against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only marks the data stale; the reload happens in setUserVisibleHint when the fragment is
     * next shown.
     */
    public void refreshDataLater() {
        mHasLoadedOnce = false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the per-second tick sent by runnable. If startTimer reports that no
            // order is still counting, removing runnable cancels the re-post it queued just before
            // sending this message, which ends the loop.
            if (msg.what == 0) {
                boolean isAllTimerFinish = startTimer();
                if (isAllTimerFinish) {
                    handler.removeCallbacks(runnable);
                }
            }
        }
    };

    /**
     * 开始订单支付的计时
     */
    private boolean startTimer() {
        // Stays true unless some payable order still had time left before this tick.
        boolean isAllTimerFinish = true;
        for (OrderListData list : orderListDatas) {
            // The remaining time is stored as a string on each order, so it is parsed and written
            // back on every tick.
            long time = Long.parseLong(list.getOrderPayRemainTime());
            // Only payable orders with time above zero count down, by 1000 per one-second tick;
            // for example 3000 becomes 2000 and then 1000. An order reaching 0 stops counting from
            // the next tick.
            if (list.getCanPay() && time > 0) {
                time -= 1000;
                list.setOrderPayRemainTime("" + time);
                isAllTimerFinish = false;
            }
        }
        // Redraws every row on each tick so the visible countdowns change together.
        adapter.notifyDataSetChanged();
        return isAllTimerFinish;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends the tick before re-posting itself, so when the handler decides the timers are
            // done, the delayed re-post is already queued and removeCallbacks can cancel it.
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

    private void requestOrderList(int httpConstant, int progressConstant) {

        if (handler != null) {
            // Stops the countdown during a reload, so the handler.post in success starts exactly
            // one new loop instead of stacking a second one that would subtract twice per second.
            handler.removeCallbacks(runnable);
        }

        HttpRequestData httpRequestData = new HttpRequestData();
        // Body shape is {content: {userId, queryType, currentPage, pageSize}, common: ...}; for
        // example the second load-more page sends currentPage 2 with pageSize 20.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonContent = new JSONObject();
        try {
            jsonContent.put("userId", MainApplication.getInstance().getUserData().getUserId());
            // queryType is sent as a string, unlike the numeric paging fields.
            jsonContent.put("queryType", "" + statusType);
            jsonContent.put("currentPage", currentPage);
            jsonContent.put("pageSize", pageSize);
            jsonObject.put("content", jsonContent);
            jsonObject.put("common", httpRequestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mParent, progressConstant, jsonObject);
        // Stays empty when orderType matches no case, in which case no parser class is set either.
        String path = "";
        switch (orderType) {
            case 73:
                path = "/rentCarOrder/getOrderList.htm";
                // setxPath names the entity class and the JSON key holding the array, which is how
                // res.getObject in success comes back as a list of that type.
                config.setxPath(RentCarOrderListData.class, "pagerList");
                break;
            case 654:
                path = "/charterCarOrder/getOrderList.htm";
                config.setxPath(HireBusOrderListData.class, "pagerList");
                break;
            case 580:
                path = "/tourOrder/orderList.htm";
                config.setxPath(TourOrderListData.class, "tourOrderList");
                break;
            case 174:
                path = "/tourBusOrder/tourBusOrderList.htm";
                config.setxPath(BusOrderListData.class, "billList");
                break;
            case 693:
                path = "/order/billListByType.htm";
                config.setxPath(BusOrderListData.class, "billList");
                break;
            case 404:
                path = "/customizeBusOrder/orderList.htm";
                config.setxPath(CusLineListData.class, "billList");
                break;
            default:
                break;
        }
        config.setPath(path);
        // Registers this fragment as the receiver of the annotated success and failed callbacks.
        config.setObject(this);
        config.setHttpConstant(httpConstant);
        // progress type 6 shows its progress inside the content view
        if (progressConstant == 6) {
            config.setView(order_list_content_rl);
        }
        RequestEntity.sendRequest(config);
    }

    @InjectHttpOk
    private void success(ResponseEntity res) {
        // Both pull-to-refresh indicators are ended whatever the outcome, because the same
        // callback serves refreshes and load-more.
        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
        PullToRefreshManager.getInstance().onFooterRefreshComplete();
        if (res == null) {
            AppMessageUtils.showAlert(getActivity(), getString(R.string.service_error));
        } else if (res.isSuccessResult()) {
            // pageTotal is read from the content object and limits further load-more calls in
            // pullToRefresh.
            totalPage = JsonUtils.getInt(JsonUtils.getJson(res.getContentJson(), "content"), "pageTotal");//总页数
            // Compared against REQUEST_REFRESH and REQUEST_MORE, the values requestOrderList
            // passes as httpConstant.
            int result = res.getConfig().getKey();
            // Tags the adapter with the current order type, the same value used to pick the parser
            // class.
            adapter.setTag(orderType);
            if (result == REQUEST_REFRESH) {
                switch (orderType) {
                    case 73:
                        // Each branch casts to the class set by setxPath for the same orderType. A
                        // null list on refresh still clears the old rows, so stale orders from an
                        // earlier load never remain.
                        ArrayList<RentCarOrderListData> rentCarOrders = (ArrayList<RentCarOrderListData>) res.getObject();
                        if (rentCarOrders != null) {
                            orderListDatas.clear();
                            orderListDatas.addAll(rentCarOrders);
                            adapter.notifyDataSetChanged();
                        } else {
                            orderListDatas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 654:
                        ArrayList<HireBusOrderListData> hireBusOrders = (ArrayList<HireBusOrderListData>) res.getObject();
                        if (hireBusOrders != null) {
                            orderListDatas.clear();
                            orderListDatas.addAll(hireBusOrders);
                            adapter.notifyDataSetChanged();
                        } else {
                            orderListDatas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 580:
                        ArrayList<TourOrderListData> tourOrders = (ArrayList<TourOrderListData>) res.getObject();
                        if (tourOrders != null) {
                            orderListDatas.clear();
                            orderListDatas.addAll(tourOrders);
                            adapter.notifyDataSetChanged();
                        } else {
                            orderListDatas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 174:
                        ArrayList<BusOrderListData> tourBusOrders = (ArrayList<BusOrderListData>) res.getObject();
                        if (tourBusOrders != null) {
                            orderListDatas.clear();
                            orderListDatas.addAll(tourBusOrders);
                            adapter.notifyDataSetChanged();
                        } else {
                            orderListDatas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 693:
                        ArrayList<BusOrderListData> busOrders = (ArrayList<BusOrderListData>) res.getObject();
                        if (busOrders != null) {
                            orderListDatas.clear();
                            orderListDatas.addAll(busOrders);
                            adapter.notifyDataSetChanged();
                        } else {
                            orderListDatas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 404:
                        ArrayList<CusLineListData> cusLineOrders = (ArrayList<CusLineListData>) res.getObject();
                        if (cusLineOrders != null) {
                            orderListDatas.clear();
                            orderListDatas.addAll(cusLineOrders);
                            adapter.notifyDataSetChanged();
                        } else {
                            orderListDatas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                // The empty view is decided only on refresh, since load-more can only add rows.
                if (orderListDatas.size() == 0) {
                    order_list_empty_layout.setVisibility(View.VISIBLE);
                } else {
                    order_list_empty_layout.setVisibility(View.GONE);
                }
                // Starts the countdown only for status types 1 and lower, and only when there are
                // rows to count.
                if (statusType <= 1 && orderListDatas.size() > 0) {
                    handler.post(runnable);
                }
            } else if (result == REQUEST_MORE) {
                switch (orderType) {
                    case 73:
                        // On load-more, the new page is appended; a null page leaves the current
                        // rows unchanged.
                        ArrayList<RentCarOrderListData> rentCarOrders = (ArrayList<RentCarOrderListData>) res.getObject();
                        if (rentCarOrders != null) {
                            orderListDatas.addAll(rentCarOrders);
                            adapter.notifyDataSetChanged();
                        }
                        // The countdown is restarted after each appended page because
                        // requestOrderList stopped it before sending.
                        if (statusType <= 1 && orderListDatas.size() > 0) {
                            handler.post(runnable);
                        }
                        break;
                    case 654:
                        ArrayList<HireBusOrderListData> hireBusOrders = (ArrayList<HireBusOrderListData>) res.getObject();
                        if (hireBusOrders != null) {
                            orderListDatas.addAll(hireBusOrders);
                            adapter.notifyDataSetChanged();
                        }
                        if (statusType <= 1 && orderListDatas.size() > 0) {
                            handler.post(runnable);
                        }
                        break;
                    case 580:
                        ArrayList<TourOrderListData> tourOrders = (ArrayList<TourOrderListData>) res.getObject();
                        if (tourOrders != null) {
                            orderListDatas.addAll(tourOrders);
                            adapter.notifyDataSetChanged();
                        }
                        if (statusType <= 1 && orderListDatas.size() > 0) {
                            handler.post(runnable);
                        }
                        break;
                    case 174:
                        ArrayList<BusOrderListData> tourBusOrders = (ArrayList<BusOrderListData>) res.getObject();
                        if (tourBusOrders != null) {
                            orderListDatas.addAll(tourBusOrders);
                            adapter.notifyDataSetChanged();
                        }
                        if (statusType <= 1 && orderListDatas.size() > 0) {
                            handler.post(runnable);
                        }
                        break;
                    case 693:
                        ArrayList<BusOrderListData> busOrders = (ArrayList<BusOrderListData>) res.getObject();
                        if (busOrders != null) {
                            orderListDatas.addAll(busOrders);
                            adapter.notifyDataSetChanged();
                        }
                        if (statusType <= 1 && orderListDatas.size() > 0) {
                            handler.post(runnable);
                        }
                        break;
                    case 404:
                        ArrayList<CusLineListData> cusLineOrders = (ArrayList<CusLineListData>) res.getObject();
                        if (cusLineOrders != null) {
                            orderListDatas.addAll(cusLineOrders);
                            adapter.notifyDataSetChanged();
                        }
                        if (statusType <= 1 && orderListDatas.size() > 0) {
                            handler.post(runnable);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @InjectHttpErr
    private void failed(ResponseEntity res) {
        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
        PullToRefreshManager.getInstance().onFooterRefreshComplete();
        // Undoes the page advance made by pullToRefresh, so the next load-more asks for the same
        // page again; a failed refresh keeps page 1.
        if (res != null && res.getConfig() != null && res.getConfig().getKey() == REQUEST_MORE) {
            currentPage--;
        }
    }

    @InjectPullRefresh
    private void pullToRefresh(int refresh) {
        switch (refresh) {
            case 1:
                // Post-increment compares before advancing: with currentPage 1 and totalPage 3, it
                // tests 1 < 3, moves to 2 and requests page 2.
                if (currentPage++ < totalPage) {
                    requestOrderList(REQUEST_MORE, 9);
                } else {
                    // No request is made here, so the footer indicator must be ended by hand, and
                    // a short notice tells the user there are no more orders.
                    PullToRefreshManager.getInstance().onFooterRefreshComplete();
                    AppMessageUtils.showInfo(getActivity(), "没有更多了");
                }
                break;
            case 2:
                // Pull-down reloads from page 1; progress type 9 is passed instead of 6, so no
                // inline progress view is set.
                currentPage = 1;
                requestOrderList(REQUEST_REFRESH, 9);
                break;
            default:
                break;
        }
    }

    public void click(View v) {
        // Tapping the empty layout reloads page 1 with progress shown inside the content
        // view.
        if (v == order_list_empty_layout) {
            refreshDataImmediately();
        }
    }

    public void itemClick(final AdapterView<?> view, View v, int position, long id) {
        // Position indexes orderListDatas directly. Most types pass the order number, type 404
        // passes it under a separate key, and types 580, 174 and 693 pass the whole row object.
        // Each branch also logs an analytics event whose id is read from config.
        switch (orderType) {
            case 73:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("OrderListFragment_rentcar_order_detail"));
                Intent intentOrderDetail = new Intent(getActivity(), RentCarOrderDetailActivity.class);
                intentOrderDetail.putExtra("orderNo", orderListDatas.get(position).getOrderNo());
                startActivity(intentOrderDetail);
                break;
            case 654:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("OrderListFragment_hirebus_order_detail"));
                Intent intentHireBusOrderDetail = new Intent(getActivity(), HireBusOrderDetailActivity.class);
                intentHireBusOrderDetail.putExtra("orderNo", orderListDatas.get(position).getOrderNo());
                startActivity(intentHireBusOrderDetail);
                break;
            case 580:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("OrderListFragment_tour_order_detail"));
                Intent intentTourOrderDetail = new Intent(getActivity(), TourOrderDetailActivity.class);
                intentTourOrderDetail.putExtra("orderData", orderListDatas.get(position));
                startActivity(intentTourOrderDetail);
                break;
            case 174:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("OrderListFragment_tourbus_order_detail"));
                Intent intentTourbusOrderDetail = new Intent(getActivity(), TourBusOrderDetailActivity.class);
                intentTourbusOrderDetail.putExtra("orderData", orderListDatas.get(position));
                startActivity(intentTourbusOrderDetail);
                break;
            case 693:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("OrderListFragment_bus_order_detail"));
                Intent intentOrderDetailBus = new Intent(getActivity(), BusOrderDetailActivity.class);
                intentOrderDetailBus.putExtra("orderData", orderListDatas.get(position));
                startActivity(intentOrderDetailBus);
                break;
            case 404:
                MobclickAgent.onEvent(mParent, ConfigUtils.getConfigValue("OrderListFragment_customline_order_detail"));
                Intent intentCusLineOrderDetail = new Intent(getActivity(), CustomLineOrderDetailActivity.class);
                intentCusLineOrderDetail.putExtra("cusOrderNo", orderListDatas.get(position).getOrderNo());
                startActivity(intentCusLineOrderDetail);
                break;
            default:
                break;
        }
    }
}

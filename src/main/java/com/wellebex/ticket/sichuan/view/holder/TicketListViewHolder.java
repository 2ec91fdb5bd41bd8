/*
 * Binds one bus-ticket search result to a list row and turns taps on the row into server requests.
 * didDealedItemView stores the row's BusTicketData, the begin and end cities from the adapter tag,
 * and the context, then fills the views. The click handlers and the HTTP callbacks all read those
 * fields, so they act on the item bound last. A tap on the middle area posts an order-write
 * request, and a tap on the stations icon posts a stop-list request. success routes each reply by
 * its key to a confirm dialog, the order page, the sign-in page or a stop popup.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.order.OrderCreateActivity;
import com.wellebex.ticket.sichuan.activity.search.BusTicketListActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.constant.DictionaryConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.BusTicketData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderData;
import com.wellebex.ticket.sichuan.object.SchdStationData;
import com.wellebex.ticket.sichuan.popwindow.TicketListRouteDetailPopwindow;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;
import com.wellebex.ticket.sichuan.view.dialog.SweetDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(value = R.layout.listview_search_ticket_item)
public class TicketListViewHolder implements OnAdapterListener {

    private Context context;
    private BusTicketData mData;                // 巴士车票数据
    /**
     * Begin and end city names taken from the adapter tag; showUserAlert reads index 0 and 1, so
     * the array needs at least two entries.
     */
    private String[] mCities;
    /**
     * Keys passed to setHttpConstant; success compares entity.getKey() against them to tell a
     * stop-list reply (1) from an order-write reply (0).
     */
    private static int REQUEST_SCHDSTATION = 1;
    private static int REQUEST_WRITEORDER = 0;
    MultipleLazyAdapter adapter;

    @InjectView
    TextView listitem_search_ticket_reservation_tv,
            listitem_search_ticket_departure_time_tv,
            listitem_search_ticket_remain_tv,
            listitem_search_ticket_price_tv,
            listitem_search_ticket_station_from_tv,
            listitem_search_ticket_station_to_tv,
            listitem_search_route_name_tv;

    /**
     * The middle area and the stations icon both route to click, which tells them apart by
     * comparing the view reference.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    LinearLayout listitem_search_ticket_middle_layout;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "busTypeClick")})
    TextView listitem_search_ticket_bustype_tv;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageView listitem_search_ticket_stations_iv;


    /**
     * Returns false, and valueOfItemView returns null; this holder fills its own views in
     * didDealedItemView.
     */
    @Override
    public boolean willDealItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        return false;
    }

    @Override
    public Object valueOfItemView(MultipleLazyAdapter multipleLazyAdapter, int i, String s) {
        return null;
    }

    /**
     * Caches the item, the cities and the context for later clicks and replies, then sets the
     * reservation button style and whether the middle area reacts to taps.
     */
    @Override
    public void didDealedItemView(MultipleLazyAdapter multipleLazyAdapter, int i) {
        mData = (BusTicketData) multipleLazyAdapter.getData(i);
        // The adapter tag must be a HashMap whose "busTicket" entry is a String[]; any other tag
        // type throws a ClassCastException here.
        mCities = (String[]) ((HashMap) multipleLazyAdapter.getTag()).get("busTicket");
        this.context = multipleLazyAdapter.context;
        setData(mData);
        // getRemainCount is compared with equals, so it must not be null. A sold-out row is grayed
        // but left enabled; click itself skips the order request when the count is "0".
        if (mData.getRemainCount().equals("0")) {
            listitem_search_ticket_reservation_tv.setBackgroundResource(R.drawable.new_bg_gray_btn);
            listitem_search_ticket_middle_layout.setEnabled(true);
        } else {
            // With tickets left but allowTicket "0", the row is grayed and disabled so taps do
            // nothing; any other value, null included, gives the orange enabled button.
            if ("0".equals(mData.getAllowTicket())) {
                listitem_search_ticket_reservation_tv.setBackgroundResource(R.drawable.new_bg_gray_btn);
                listitem_search_ticket_middle_layout.setEnabled(false);

            } else {
                listitem_search_ticket_reservation_tv.setBackgroundResource(R.drawable.selector_button_orange);
                listitem_search_ticket_middle_layout.setEnabled(true);

            }
        }
    }

    public void busTypeClick(View v) {
        // Shows the bus type rules layout, which the user can close with back or a tap outside.
        SweetDialog dialog = new SweetDialog(context, R.layout.dialog_bustype_role);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * For the middle area an analytics event is logged on every tap, even when no order is sent
     * because the remaining count is "0".
     */
    public void click(View v) {
        if (v == listitem_search_ticket_stations_iv) {
            requestSchdStation(mData);
        } else if (v == listitem_search_ticket_middle_layout) {
            MobclickAgent.onEvent(context, ConfigUtils.getConfigValue("TicketListViewHolder_listitem_search_ticket_reservation"));
            if (!mData.getRemainCount().equals("0")) {
                requestWriteOrder(mData);// 下单
            }
        }
    }

    /**
     * Sends the order request only when a user is signed in; otherwise it opens the sign-in page
     * instead.
     */
    private void requestTicket(View v) {
        if (MainApplication.getInstance().getUserData() != null) {
            requestWriteOrder(mData);
        } else {
            Intent i = new Intent(context, UserSignActivity.class);
            context.startActivity(i);
        }
    }

    /**
     * The airport or tour badge is set only when dedicatedLine matches one of those two constants.
     * Any other value, or null, shows no badge.
     */
    private void setData(BusTicketData data) {
        listitem_search_ticket_departure_time_tv
                .setText(data.getLeaveTime());
        listitem_search_ticket_departure_time_tv
                .setCompoundDrawablePadding(20);
        // Clears any compound drawable before the badge check, so when neither constant matches,
        // the view ends with no icon rather than keeping an earlier one.
        listitem_search_ticket_departure_time_tv
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (data.getDedicatedLine() != null) {
            if (data.getDedicatedLine().equals(
                    DictionaryConstant.TICKET_LIST_AIRPORT)) {
                listitem_search_ticket_departure_time_tv
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.icon_ticket_list_item_airport, 0);
            } else if (data.getDedicatedLine().equals(
                    DictionaryConstant.TICKET_LIST_TOUR)) {
                listitem_search_ticket_departure_time_tv
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.icon_ticket_list_item_tour, 0);
            }
        }
        // A non-empty depot name is shown in place of the begin station.
        if (StringUtils.isStrNotEmpty(data.getDepotName())) {
            listitem_search_ticket_station_from_tv.setText(data.getDepotName());
        } else {
            listitem_search_ticket_station_from_tv
                    .setText(data.getBeginStation());
        }
        listitem_search_ticket_station_to_tv.setText(data.getEndStation());
        // With fullPrice 45 and remainCount 3 the row reads "￥45" and "余3张".
        listitem_search_ticket_price_tv.setText("￥" + data.getFullPrice());
        listitem_search_ticket_remain_tv.setText("余" + data.getRemainCount()
                + "张");
        listitem_search_route_name_tv.setText(context
                .getString(R.string.ticket_search_route)
                + data.getRouteName());
        // The stop-list icon shows only for routes with way stations; GONE also removes its space
        // from the layout.
        listitem_search_ticket_stations_iv
                .setVisibility(data.isWayStation() ? View.VISIBLE : View.GONE);
        if (StringUtils.isStrNotEmpty(data.getBusType())) {
            listitem_search_ticket_bustype_tv.setVisibility(View.VISIBLE);
            listitem_search_ticket_bustype_tv.setText(data.getBusType());
        } else {
            // INVISIBLE, unlike GONE, keeps the space of the bus type slot.
            listitem_search_ticket_bustype_tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Continues to ordering: without a signed-in user it opens the sign-in page; otherwise it
     * opens order creation with the bus item and the begin and end cities as extras.
     */
    private void showUserAlert() {
        if (MainApplication.getInstance().getUserData() == null) {
            Intent i = new Intent(context, UserSignActivity.class);
            context.startActivity(i);
        } else {
            Intent i = new Intent(context, OrderCreateActivity.class);
            i.putExtra("busInfo", mData);
            i.putExtra("beginCity", mCities[0]);
            i.putExtra("endCity", mCities[1]);
            context.startActivity(i);
        }
    }

    /**
     * Builds a body with "content" holding the trip fields and "common" holding HttpRequestData's
     * JSON, then posts it to /order/writerorder.htm. The reply is parsed as OrderData, and this
     * holder is set as the callback object.
     */
    private void requestWriteOrder(BusTicketData busInfo) {
        HttpRequestData request = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();

        // With no signed-in user, the request carries userId -1.
        int userId = -1;
        try {
            if (MainApplication.getInstance().getUserData() != null) {
                userId = MainApplication.getInstance().getUserData().getUserId();
            }
            content.put("userId", userId);
            content.put("depotId", busInfo.getDepotId());
            content.put("sbId", busInfo.getSbId());
            content.put("stId", busInfo.getStId());
            content.put("busId", busInfo.getBusId());
            content.put("leaveDate", busInfo.getLeaveDate());
            content.put("beginStationId", busInfo.getBeginStationId());
            content.put("beginStationName", busInfo.getBeginStation());
            content.put("endStationId", busInfo.getEndStationId());
            content.put("endStationName", busInfo.getEndStation());
            content.put("realLeaveTime", busInfo.getRealLeaveTime());
            content.put("fullPrice", busInfo.getFullPrice());
            content.put("busCode", busInfo.getBusCode());

            json.put("content", content);
            json.put("common", request.toJson());
        } catch (JSONException e) {
            // If a put throws, only the trace is printed, and the request below is still sent with
            // the fields added so far.
            e.printStackTrace();
        }

        RequestConfig config = new RequestConfig(context, 5,
                "/order/writerorder.htm", json);
        config.setBeanClass(OrderData.class);
        config.setObject(this);
        config.setHttpConstant(REQUEST_WRITEORDER);
        RequestEntity.sendRequest(config);
    }

    /**
     * Asks /ticket/schdStationsList.htm for the stops of this bus on its leave date, starting from
     * the item's begin station; the reply is parsed as SchdStationData.
     */
    private void requestSchdStation(BusTicketData busInfo) {
        HttpRequestData request = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            content.put("depotId", busInfo.getDepotId());
            content.put("busId", busInfo.getBusId());
            content.put("leaveDate", busInfo.getLeaveDate());
            content.put("beginStationId", busInfo.getBeginStationId());
            content.put("beginStationName", busInfo.getBeginStation());
            json.put("content", content);
            json.put("common", request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestConfig config = new RequestConfig(context, 7,
                "/ticket/schdStationsList.htm", json);
        config.setBeanClass(SchdStationData.class);
        config.setObject(this);
        config.setHttpConstant(REQUEST_SCHDSTATION);
        RequestEntity.sendRequest(config);
    }


    /**
     * Dispatches on the success flag, then on the key. For an order reply, allowTicket "2" asks
     * the user to confirm before continuing, "0" shows the refusal message and refreshes the list
     * on OK, and any other value continues straight away.
     */
    @InjectHttpOk
    private void success(ResponseEntity entity) {
        if (entity != null) {
            if (entity.isSuccessResult()) {
                if (entity.getKey() == REQUEST_WRITEORDER) {
                    final OrderData mOrderData = (OrderData) entity.getObject();
                    if (mOrderData.getAllowTicket().equals("2")) {
                        CustomDialogStyle style = new CustomDialogStyle(
                                "提示", mOrderData.getNotAllowTicketsMsg());
                        style.setConfirmText("继续购票");
                        style.setCancelText("取消");
                        CustomDialog dialog = new CustomDialog(context, style,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showUserAlert();
                                    }
                                });
                        dialog.show();
                    } else if (mOrderData.getAllowTicket().equals("0")) {
                        CustomDialogStyle style = new CustomDialogStyle(
                                "提示", mOrderData.getNotAllowTicketsMsg());
                        style.setConfirmText("好的");
                        // The OK handler casts the context to BusTicketListActivity, so this path
                        // needs the holder to be hosted by that activity.
                        CustomDialog dialog = new CustomDialog(context, style,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((BusTicketListActivity)context).refreshData();
                                    }
                                });
                        dialog.show();
                    } else {
                        showUserAlert();
                    }
                } else if (entity.getKey() == REQUEST_SCHDSTATION) {
                    List<SchdStationData> stations = (List<SchdStationData>) entity.getObject();
                    // The popup appears only when more than one stop comes back; a list of zero or
                    // one stop shows nothing.
                    if (stations.size() > 1) {
                        final TicketListRouteDetailPopwindow popwindow = new TicketListRouteDetailPopwindow(context, stations);
                        popwindow.setOnMainViewClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popwindow.dismiss();
                            }
                        });
                        popwindow.show(listitem_search_ticket_stations_iv.getRootView(), 0, 0);
                    }
                }
            } else if (entity.getKey() == REQUEST_WRITEORDER) {
                // A failed order reply shows the server message and, on OK, reloads the ticket
                // list through the hosting BusTicketListActivity.
                CustomDialogStyle style = new CustomDialogStyle("提示", entity.getMessage());
                style.setConfirmText("好的");
                CustomDialog dialog = new CustomDialog(context, style, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BusTicketListActivity)context).refreshData();
                    }
                });
                dialog.show();
            } else if (entity.getKey() == REQUEST_SCHDSTATION) {
                // A failed stop-list reply only shows its message as a short toast.
                Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request errors from either call end in a short toast with the entity message.
     */
    @InjectHttpErr
    private void failed(ResponseEntity entity) {
        Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
    }
}

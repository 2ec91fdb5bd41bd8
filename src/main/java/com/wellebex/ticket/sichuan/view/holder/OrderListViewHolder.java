/*
 * Binds one row of an order list whose order kind comes from the adapter's integer tag, and
 * handles the row's pay, cancel and rebuy buttons. didDealedItemView reads the tag and the row,
 * fills the price, status and countdown views through initDate, and sets the button listeners. Pay
 * and cancel taps send requests whose replies return to success or failed on this same holder,
 * with REQUEST_PAY and REQUEST_CANCEL telling them apart. A pay reply starts the payment activity
 * for that kind from the fetched detail plus mPayOrderListData. A cancel reply posts an
 * OrderStatusChangeMsg on the EventBus. mContext, orderType and the row fields are shared by all
 * of these, so replies act on whatever the holder was last bound to.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.customline.CustomLineOrderPayActivity;
import com.wellebex.ticket.sichuan.activity.hirebus.HireBusOrderPayActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderPayActivity;
import com.wellebex.ticket.sichuan.activity.rentcar.RentCarOrderPayActivity;
import com.wellebex.ticket.sichuan.activity.tour.TourOrderCreateActivity;
import com.wellebex.ticket.sichuan.activity.tour.TourOrderPayActivity;
import com.wellebex.ticket.sichuan.activity.tourbus.TourBusOrderPayActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.CusLineListData;
import com.wellebex.ticket.sichuan.object.CusLineOrderDetailData;
import com.wellebex.ticket.sichuan.object.CusLineOrderPayDate;
import com.wellebex.ticket.sichuan.object.HireBusOrderDetailData;
import com.wellebex.ticket.sichuan.object.HireBusOrderListData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.InsuranceData;
import com.wellebex.ticket.sichuan.object.OrderData;
import com.wellebex.ticket.sichuan.object.OrderDetailData;
import com.wellebex.ticket.sichuan.object.OrderListData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.RentCarOrderDetailData;
import com.wellebex.ticket.sichuan.object.RentCarOrderListData;
import com.wellebex.ticket.sichuan.object.RentCarPayData;
import com.wellebex.ticket.sichuan.object.TicketDetailData;
import com.wellebex.ticket.sichuan.object.TourOrderDetailData;
import com.wellebex.ticket.sichuan.object.TourOrderListData;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表viewHolder
 */
@InjectLayer(R.layout.listview_order_list_item)
public class OrderListViewHolder implements OnAdapterListener {

    /**
     * Key given to pay requests through setHttpConstant; success compares the reply's config key
     * against it to choose the pay branch.
     */
    private static final int REQUEST_PAY = 169;
    /**
     * Key given to cancel requests; it must differ from REQUEST_PAY or success could not tell the
     * two replies apart.
     */
    private static final int REQUEST_CANCEL = 75;
    /**
     * Assigned only in willDealItemView, yet every bind, dialog, request, activity start and toast
     * reads it, so that method must run before anything else here.
     */
    private Context mContext;

    // 剩余支付时间
    private long payRemainTime;

    /**
     * One span object reused for every countdown; initDate applies it to builder again on each
     * bind.
     */
    private final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(254, 159, 23));
    /**
     * Cleared and refilled by initDate for each countdown, so an earlier row's time never stays in
     * it.
     */
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Formats a millisecond count as minutes, the character 分 and seconds; 125000 gives "02分05".
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm分ss", Locale.CHINA);

    /**
     * Only records the adapter's context for the rest of the holder; it fills no views and returns
     * false.
     */
    @Override
    public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
        mContext = adapter.context;
        return false;
    }

    /**
     * Supplies no values; every view of the row is set in didDealedItemView instead.
     */
    @Override
    public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
        return null;
    }

    @InjectView
    private TextView listitem_orderlist_remain_time_tv;
    @InjectView
    private LinearLayout listitem_orderlist_remain_time_rl;
    @InjectView
    private TextView listitem_orderlist_status_tv;
    @InjectView
    private TextView listitem_orderlist_station_tv;
    @InjectView
    private TextView listitem_orderlist_leave_date_tv;
    @InjectView
    private TextView listitem_orderlist_ticket_number_tv;
    @InjectView
    private Button listitem_orderlist_cancel_bt;
    @InjectView
    private Button listitem_orderlist_pay_bt;
    @InjectView
    private Button listitem_tourorderlist_rebuy_bt;
    @InjectView
    private TextView listitem_orderlist_totalprice_tv;
    @InjectView
    private Button listitem_orderlist_wait_bt;
    @InjectView
    private Button listitem_tourorderlist_refund_bt;
    /**
     * Copied from the adapter tag on every bind, then read again by both request builders and by
     * success, which all switch on the same six codes.
     */
    private int orderType;
    /**
     * The row from the latest bind; the branch casts and initDate use it, while the button
     * listeners look their row up through the adapter.
     */
    private OrderListData mOrderListData;
    // The row whose pay button was tapped last; pay replies read it instead of the bound row.
    private OrderListData mPayOrderListData;
    /**
     * Built on each bind of a bus row. The 693 pay callback rebuilds it from the row whose pay
     * button was tapped.
     */
    private OrderData mOrderData;

    /**
     * Binds the row at position. It first resets views that an earlier bind of this holder may
     * have changed. It then picks a branch from the adapter tag, casts the row to that kind's list
     * type, runs initDate and writes the type label and price. A tag outside the six cases leaves
     * label, price and countdown untouched. The cancel and pay listeners are set for every kind.
     */
    @Override
    public void didDealedItemView(final MultipleLazyAdapter adapter, final int position) {

        // The tag must be an Integer; unboxing a null tag throws here.
        orderType = (int) adapter.getTag();
        mOrderListData = (OrderListData) adapter.getData(position);

        // Cleared first because initDate writes this text only when time remains.
        listitem_orderlist_remain_time_tv.setText("");
        // 重新购买按钮隐藏
        listitem_tourorderlist_rebuy_bt.setVisibility(View.GONE);
        // Only the 654 branch can show the wait button, so it is hidden again for every other row.
        listitem_orderlist_wait_bt.setVisibility(View.GONE);
        switch (orderType) {
            case 693:
                // Rows under tag 693 must be BusOrderListData, or this cast throws
                // ClassCastException.
                BusOrderListData mBusOrderListData = (BusOrderListData) mOrderListData;
                initDate(mBusOrderListData);
                listitem_orderlist_ticket_number_tv.setText(adapter.context.getString(R.string.order_type_bus));
                // Example: bill 30 with coupon "5" gives "￥30{(已优惠5元)}"; with no coupon the text
                // stays "￥30". A coupon string that is not a number throws in parseDouble.
                String busOrderTotalPrice = "￥" + mBusOrderListData.getBillAmount();
                // A coupon shows only when it is non-empty and not zero ("0.00" is no coupon).
                if (StringUtils.isStrNotEmpty(mBusOrderListData.getCouponAmount())
                        && Double.parseDouble(mBusOrderListData.getCouponAmount()) != 0) {
                    busOrderTotalPrice = "￥" + mBusOrderListData.getBillAmount() + "{(已优惠" + mBusOrderListData
                        .getCouponAmount() + "元)}";
                }
                // innerSize takes pixels, so 12sp is converted through the display metrics; inner
                // and outer colours are both orange_text.
                CharSequence billPriceText = ColorPhrase.from(busOrderTotalPrice)
                        .innerSize(
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, mContext
                                    .getResources()
                                    .getDisplayMetrics())).innerColor(
                        ContextCompat.getColor(adapter.context, R.color.orange_text))
                    .outerColor(ContextCompat.getColor(mContext, R.color.orange_text)).format();
                listitem_orderlist_totalprice_tv.setText(billPriceText);

                // Made anew on each bind from this row's stations and times.
                mOrderData = new OrderData();
                mOrderData.setBeginStation(mBusOrderListData.getBeginStation());
                mOrderData.setEndStation(mBusOrderListData.getEndStation());
                mOrderData.setLeaveDate(mBusOrderListData.getLeaveDate());
                mOrderData.setLeaveTime(mBusOrderListData.getLeaveTime());

                break;
            case 404:
                CusLineListData mCusLineOrderListData = (CusLineListData) mOrderListData;
                initDate(mCusLineOrderListData);
                listitem_orderlist_ticket_number_tv.setText(adapter.context.getString(R.string.order_type_cus_line));
                // The amount is shown as returned, with no ￥ sign or coupon note.
                listitem_orderlist_totalprice_tv.setText(mCusLineOrderListData.getOrderAmount());
                break;
            case 580:
                final TourOrderListData mTourOrderListData = (TourOrderListData) mOrderListData;
                initDate(mTourOrderListData);
                listitem_orderlist_ticket_number_tv.setText(adapter.context.getString(R.string.order_type_tour));
                listitem_orderlist_totalprice_tv.setText("￥" + mTourOrderListData.getAmount());

                // Rebuy shows only when the tour order can no longer be paid but the product can
                // still be bought; otherwise it stays hidden from the reset above.
                if (!mTourOrderListData.getCanPay() && mTourOrderListData.getCanBuy()) {
                    listitem_tourorderlist_rebuy_bt.setVisibility(View.VISIBLE);
                }

                // Set on every tour bind and capturing this row's data, so a reused holder reopens
                // the product of its current row.
                listitem_tourorderlist_rebuy_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, TourOrderCreateActivity.class);
                        i.putExtra("data", mTourOrderListData.getProductId());
                        mContext.startActivity(i);

                    }
                });
                break;
            case 174:

                // Same list type and price layout as 693, but no OrderData is built here; the pay
                // reply fills mOrderData from the fetched detail.
                BusOrderListData mTourBusOrderListData = (BusOrderListData) mOrderListData;
                initDate(mTourBusOrderListData);
                listitem_orderlist_ticket_number_tv.setText(adapter.context.getString(R.string.order_type_tour_bus));
                String tourBusOrderTotalPrice = "￥" + mTourBusOrderListData.getBillAmount();
                if (StringUtils.isStrNotEmpty(mTourBusOrderListData.getCouponAmount())
                        && Double.parseDouble(mTourBusOrderListData.getCouponAmount()) != 0) {
                    tourBusOrderTotalPrice = "￥" + mTourBusOrderListData.getBillAmount() + "{(已优惠" + mTourBusOrderListData
                        .getCouponAmount() + "元)}";
                }
                CharSequence tourbillPriceText = ColorPhrase.from(tourBusOrderTotalPrice)
                        .innerSize(
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, adapter.context
                                    .getResources()
                                    .getDisplayMetrics())).innerColor(
                        ContextCompat.getColor(adapter.context, R.color.orange_text))
                    .outerColor(ContextCompat.getColor(adapter.context, R.color.orange_text)).format();
                listitem_orderlist_totalprice_tv.setText(tourbillPriceText);

                break;
            case 654:
                HireBusOrderListData mHireBusOrderListData = (HireBusOrderListData) mOrderListData;
                mHireBusOrderListData.setContext(mContext);
                initDate(mHireBusOrderListData);
                listitem_orderlist_ticket_number_tv.setText(adapter.context.getString(R.string.order_type_hire_bus));
                // getPayAmount goes through Double.valueOf and the shared decimal formatter before
                // the ￥ sign is added.
                String hireBusOrderTotalPrice = "￥"
                        + DecimalFormatUtils.decimalFormat(Double.valueOf(mHireBusOrderListData.getPayAmount()));
                CharSequence priceText = hireBusOrderTotalPrice;
                // Order status "1" appends an estimate note with a dark_bg inner colour.
                if ("1".equals(mHireBusOrderListData.getOrderStatus())) {
                    hireBusOrderTotalPrice = hireBusOrderTotalPrice + "{(预估金额)}";
                    priceText = ColorPhrase
                            .from(hireBusOrderTotalPrice)
                            .innerSize(
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, adapter.context
                                            .getResources().getDisplayMetrics()))
                            .innerColor(ContextCompat.getColor(adapter.context, R.color.dark_bg))
                            .outerColor(ContextCompat.getColor(adapter.context, R.color.orange_text)).format();
                }
                // Built on hireBusOrderTotalPrice, which already carries the estimate note when
                // status is "1", so both notes can appear. This result replaces the estimate-only
                // text, and the inner colour becomes orange_text for both.
                if (mHireBusOrderListData.getCouponAmount() != 0.0) {
                    priceText = ColorPhrase
                        .from(hireBusOrderTotalPrice + "{(已优惠"
                                + DecimalFormatUtils.decimalFormat(Double.valueOf(mHireBusOrderListData
                                    .getCouponAmount()))
                            + "元)}")
                        .innerSize(
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, adapter.context
                                    .getResources().getDisplayMetrics()))
                        .innerColor(ContextCompat.getColor(adapter.context, R.color.orange_text))
                        .outerColor(ContextCompat.getColor(adapter.context, R.color.orange_text)).format();
                }
                listitem_orderlist_totalprice_tv.setText(priceText);

                // Status "1" makes cancel and wait visible even when initDate hid cancel because
                // the order cannot be paid or its time ran out.
                if ("1".equals(mHireBusOrderListData.getOrderStatus())) {
                    listitem_orderlist_cancel_bt.setVisibility(View.VISIBLE);
                    listitem_orderlist_wait_bt.setVisibility(View.VISIBLE);
                }
                break;
            case 73:
                RentCarOrderListData mRentCarOrderListData = (RentCarOrderListData) mOrderListData;
                initDate(mRentCarOrderListData);
                listitem_orderlist_ticket_number_tv.setText(adapter.context.getString(R.string.order_type_rent_car));
                String totalPriceStr = "￥" + DecimalFormatUtils.decimalFormat(Double.valueOf(mRentCarOrderListData.getPayAmount()));
                CharSequence priceStr = totalPriceStr;
                // Same pattern as the hire-bus price without the estimate case; a zero coupon
                // leaves the plain formatted amount.
                if(mRentCarOrderListData.getCouponAmount() != 0.0){
                    priceStr = ColorPhrase.from(totalPriceStr
                            + "{(已优惠"
                            + DecimalFormatUtils.decimalFormat(Double.valueOf(mRentCarOrderListData.getCouponAmount()))
                            + "元)}")
                            .innerSize(
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, adapter.context.getResources().getDisplayMetrics()))
                            .innerColor(ContextCompat.getColor(adapter.context, R.color.orange_text))
                            .outerColor(ContextCompat.getColor(adapter.context, R.color.orange_text)).format();
                }
                listitem_orderlist_totalprice_tv.setText(priceStr);
                break;
        }

        // Looks the row up through the adapter at click time instead of using mOrderListData.
        listitem_orderlist_cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCancelOrder(((OrderListData) adapter.getData(position)).getOrderNo());
            }
        });

        // The tapped row is stored before the request because success later needs its stations and
        // remaining time when the detail reply arrives.
        listitem_orderlist_pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayOrderListData = (OrderListData) adapter.getData(position);
                requestPayOrder(mPayOrderListData.getOrderNo());
            }
        });

    }

    /**
     * Shows the countdown and the pay and cancel buttons only when the row can be paid and has
     * time left. Otherwise it hides the countdown area and removes both buttons; INVISIBLE keeps
     * the area's space while GONE does not. Status, title and date are written for every row at
     * the end.
     */
    private void initDate(OrderListData mOrderListData) {
        if (mOrderListData.getCanPay()) {
            // The remaining time must be a numeric string, read as milliseconds; anything else
            // throws NumberFormatException during the bind.
            this.payRemainTime = Long.parseLong(mOrderListData.getOrderPayRemainTime());
            if (payRemainTime > 0) {
                String formatTimeStr = format.format(payRemainTime);
                builder.clear();
                builder.append(formatTimeStr);
                // Colours only the character at index 2, the 分 between minutes and seconds in
                // "02分05".
                builder.setSpan(colorSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                listitem_orderlist_remain_time_rl.setVisibility(View.VISIBLE);
                listitem_orderlist_cancel_bt.setVisibility(View.VISIBLE);
                listitem_orderlist_pay_bt.setVisibility(View.VISIBLE);
                listitem_orderlist_remain_time_tv.setText(builder);
            } else {
                listitem_orderlist_remain_time_rl.setVisibility(View.INVISIBLE);
                listitem_orderlist_cancel_bt.setVisibility(View.GONE);
                listitem_orderlist_pay_bt.setVisibility(View.GONE);
                listitem_orderlist_status_tv.setText("支付超时作废");
            }
        } else {
            // 订单不能支付, 隐藏倒计时
            listitem_orderlist_remain_time_rl.setVisibility(View.INVISIBLE);
            listitem_orderlist_cancel_bt.setVisibility(View.GONE);
            listitem_orderlist_pay_bt.setVisibility(View.GONE);
        }
        listitem_orderlist_status_tv.setText(mOrderListData.getStatusValue());
        listitem_orderlist_station_tv.setText(mOrderListData.getOrderTitle());
        listitem_orderlist_leave_date_tv.setText(mOrderListData.getOrderDate());

    }

    /**
     * 请求支付订单接口
     */
    private void requestPayOrder(String orderStatus) {

        // Fetches the order's detail rather than paying. Each kind puts the order number under its
        // own key, picks its own path, and sets the bean class that success later casts the reply
        // object to. success then starts the payment activity from that detail.
        HttpRequestData requestData = new HttpRequestData();

        JSONObject info = new JSONObject();
        JSONObject content = new JSONObject();
        RequestConfig config = new RequestConfig(mContext, 5, info);
        String path = "";
        try {
            switch (orderType) {
            case 693:
                content.put("billNo", orderStatus);
                path = "/order/billById.htm";
                config.setBeanClass(OrderDetailData.class);
                break;
            case 404:
                content.put("custOrderNo", orderStatus);
                path = "/customizeBusOrder/orderDetail.htm";
                config.setBeanClass(CusLineOrderDetailData.class);
                break;
            case 580:
                content.put("tourOrderNo", orderStatus);
                path = "/tourOrder/orderDetail.htm";
                config.setBeanClass(TourOrderDetailData.class);
                break;
            case 174:
                content.put("billNo", orderStatus);
                path = "/tourBusOrder/tourBusOrderDetail.htm";
                config.setBeanClass(OrderDetailData.class);
                break;
            case 654:
                content.put("orderNo", orderStatus);
                path = "/charterCarOrder/getOrderDetail.htm";
                config.setBeanClass(HireBusOrderDetailData.class);
                break;
            case 73:
                content.put("orderNo", orderStatus);
                path = "/rentCarOrder/getOrderDetail.htm";
                config.setBeanClass(RentCarOrderDetailData.class);
                break;
            }
            config.setPath(path);

            // The body has two parts: content with the order number, and common from
            // HttpRequestData.
            info.put("content", content);
            info.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The holder itself is the reply target, so success and failed run here with orderType as
        // it stands when the reply comes back.
        config.setObject(this);
        config.setHttpConstant(REQUEST_PAY);
        RequestEntity.sendRequest(config);
    }

    /**
     * 请求取消订单接口
     */
    private void requestCancelOrder(final String orderStatus) {

        // The request is built and sent only inside the positive-button callback, so nothing goes
        // out until the user confirms.
        DialogUtil.simpleTwoButtonDialog(mContext, "提示", "是否取消订单？", "确定", new DialogUtil.onPositiveClickListener() {

            @Override
            public void click(DialogInterface dialog, int which) {

                HttpRequestData requestData = new HttpRequestData();

                JSONObject info = new JSONObject();
                JSONObject content = new JSONObject();
                RequestConfig config = new RequestConfig(mContext, 5, info);

                String path = "";
                try {
                    // 693, 580 and 174 also send the signed-in user's id, and 693 and 174 send the
                    // user name; the other kinds send only the order number.
                    switch (orderType) {
                    case 693:
                        content.put("billNo", orderStatus);
                        content.put("userId", MainApplication.getInstance().getUserData().getUserId());
                        content.put("userName", MainApplication.getInstance().getUserData().getUserName());
                        path = "/order/cancelorder.htm";
                        break;
                    case 404:
                        path = "/customizeBusOrder/revokeOrders.htm";
                        content.put("custOrderNo", orderStatus);
                        break;
                    case 580:
                        content.put("tourOrderNo", orderStatus);
                        content.put("userId", MainApplication.getInstance().getUserData().getUserId());
                        path = "/tourOrder/cancelorder.htm";
                        break;
                    case 174:
                        content.put("billNo", orderStatus);
                        content.put("userId", MainApplication.getInstance().getUserData().getUserId());
                        content.put("userName", MainApplication.getInstance().getUserData().getUserName());
                        path = "/tourBusOrder/cancelorder.htm";
                        break;
                    case 654:
                        content.put("orderNo", orderStatus);
                        path = "/charterCarOrder/cancelOrder.htm";
                        break;
                    case 73:
                        content.put("orderNo", orderStatus);
                        path = "/rentCarOrder/cancelOrder.htm";
                        break;
                    }
                    config.setPath(path);

                    info.put("content", content);
                    info.put("common", requestData.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // No bean class is set, unlike pay; success checks only the key and the result for
                // cancel replies.
                config.setHttpConstant(REQUEST_CANCEL);
                config.setObject(OrderListViewHolder.this);
                RequestEntity.sendRequest(config);

            }
        });

    }

    /**
     * Handles replies to both request kinds. A null entity is ignored, and a non-success result
     * shows the server message. Otherwise the config key picks the pay or cancel branch and
     * orderType picks the order kind.
     */
    @InjectHttpOk
    private void success(ResponseEntity responseEntity) {
        if (responseEntity != null) {
            if (responseEntity.isSuccessResult()) {
                int requestKey = responseEntity.getConfig().getKey();
                if (requestKey == REQUEST_PAY) {
                    switch (orderType) {
                    case 693: // 普通公交
                        // This cast matches the OrderDetailData bean class that requestPayOrder
                        // sets for 693.
                        OrderDetailData mOrderDetailData = (OrderDetailData) responseEntity.getObject();
                        if (mOrderDetailData != null) {
                            // 跳转到普通公交支付界面
                            Intent intent = new Intent(mContext, OrderPayActivity.class);
                            intent.putExtra("billNo", mOrderDetailData.getBillNo());

                            String halfPrice = "";
                            String fullPrice = "";
                            List<TicketDetailData> ticketDetailDatas = mOrderDetailData.getTicketLists();
                            ArrayList<Passenger> mPassengers = new ArrayList<Passenger>();
                            ArrayList<InsuranceData> insuranceDatas = new ArrayList<InsuranceData>();
                            // Each ticket yields one passenger, marked half when its type is "2".
                            // fullPrice keeps the fee of the last type "1" ticket and halfPrice
                            // the fee of the last ticket of any other type. For tickets [type 1 at
                            // 30, type 2 at 15] that gives passengers [full, half], fullPrice "30"
                            // and halfPrice "15". A null ticket type throws.
                            for (int i = 0; i < ticketDetailDatas.size(); i++) {
                                TicketDetailData p = ticketDetailDatas.get(i);
                                Passenger pa = new Passenger();
                                pa.setIsHalf(p.getTicketType().equals("2"));
                                mPassengers.add(pa);

                                if (p.getTicketType().equals("1")) {
                                    fullPrice = p.getTicketFee();

                                } else {
                                    halfPrice = p.getTicketFee();
                                }
                                InsuranceData d = p.getInsurance();
                                // Only insurance that carries an id is passed on.
                                if (d != null && d.getInsuranceId() != null) {
                                    insuranceDatas.add(d);
                                }
                            }
                            // mOrderData is rebuilt from the row whose pay button was tapped, and
                            // here it gets the prices and details of the order just fetched.
                            BusOrderListData payBusOrder = (BusOrderListData) mPayOrderListData;
                            mOrderData = new OrderData();
                            mOrderData.setBeginStation(payBusOrder.getBeginStation());
                            mOrderData.setEndStation(payBusOrder.getEndStation());
                            mOrderData.setLeaveDate(payBusOrder.getLeaveDate());
                            mOrderData.setLeaveTime(payBusOrder.getLeaveTime());
                            mOrderData.setFullPrice(fullPrice);
                            mOrderData.setHalfPrice(halfPrice);
                            mOrderData.setOrderDetailData(mOrderDetailData);

                            intent.putExtra("passengers", mPassengers);
                            intent.putExtra("orderData", mOrderData);
                            intent.putExtra("totalPrice", mOrderDetailData.getBillAmount());

                            // The countdown comes from the tapped list row, not from the fetched
                            // detail.
                            intent.putExtra("timeRemain", Long.parseLong(payBusOrder.getOrderPayRemainTime()));

                            // With coupons already used, isUsedCoupon is 1 and that list is sent;
                            // otherwise the coupon list goes and isUsedCoupon is left out.
                            if (null != mOrderDetailData.getHasUsedCouponList()
                                    && !mOrderDetailData.getHasUsedCouponList().isEmpty()) {
                                // 已使用优惠券
                                intent.putExtra("isUsedCoupon", 1);
                                intent.putExtra("couponList", (ArrayList) mOrderDetailData
                                        .getHasUsedCouponList());

                            } else {
                                intent.putExtra("couponList", (ArrayList) mOrderDetailData.getCouponList());
                            }
                            // The insurance extra is added only when at least one ticket had
                            // insurance with an id.
                            if (!insuranceDatas.isEmpty()) {
                                InsuranceData[] d = new InsuranceData[insuranceDatas.size()];
                                intent.putExtra("insurance", insuranceDatas.toArray(d));
                            }
                            mContext.startActivity(intent);
                        }
                        break;
                    case 404:
                        // 跳转到定制线路支付界面
                        CusLineOrderDetailData mCusLineOrderDetailData = (CusLineOrderDetailData) responseEntity
                            .getObject();
                        // Cities, stations, date, time and shift come from the fetched detail.
                        BusTicketInfoData mBusTicketInfoData = new BusTicketInfoData(
                                mCusLineOrderDetailData.getLeaveDate(), "",
                                mCusLineOrderDetailData.getBeginCity(),
                                mCusLineOrderDetailData.getBeginStation(),
                                mCusLineOrderDetailData.getEndCity(),
                                mCusLineOrderDetailData.getEndStation(), mCusLineOrderDetailData.getShiftBusId(),
                                mCusLineOrderDetailData.getLeaveTime());
                        // The ticket count is the size of the detail's ticket list; the remaining
                        // time is the tapped row's string, passed unparsed.
                        CusLineOrderPayDate date = new CusLineOrderPayDate(mBusTicketInfoData,
                                mPayOrderListData.getOrderPayRemainTime(), mCusLineOrderDetailData.getTicketList()
                                    .size(), mCusLineOrderDetailData.getFullPrice(),
                                mCusLineOrderDetailData.getCustOrderNo());
                        date.setHalfTickets(mCusLineOrderDetailData.getHalfPrice(), mCusLineOrderDetailData.getHalfTicketCount());
                        // Used coupons are sent locked; with none used, the usable list is offered
                        // and selection is allowed.
                        if (null != mCusLineOrderDetailData.getHasUsedCouponList()
                                && !mCusLineOrderDetailData.getHasUsedCouponList().isEmpty()) {
                            date.setCouponDatas(mCusLineOrderDetailData.getHasUsedCouponList());
                            date.setCouponCanSelect(false);

                        } else {
                            date.setCouponDatas(mCusLineOrderDetailData.getCanUseCouponList());
                            date.setCouponCanSelect(true);
                        }
                        Intent intent = new Intent(mContext, CustomLineOrderPayActivity.class);
                        intent.putExtra("cusLineOrderPayData", date);
                        mContext.startActivity(intent);
                        break;
                    case 580:
                        // Every extra, the remaining time included, comes from the fetched detail;
                        // mPayOrderListData is not read in this branch.
                        TourOrderDetailData mTourOrderDetailData = (TourOrderDetailData) responseEntity.getObject();
                        if (mTourOrderDetailData != null) {
                            Intent i = new Intent(mContext, TourOrderPayActivity.class);
                            i.putExtra("productId", mTourOrderDetailData.getProductId());
                            i.putExtra("productName", mTourOrderDetailData.getProductName());
                            i.putExtra("tourOrderNo", mTourOrderDetailData.getTourOrderNo());
                            i.putExtra("price", mTourOrderDetailData.getPrice());
                            i.putExtra("tourDate", mTourOrderDetailData.getTourDate());
                            i.putExtra("quantity", mTourOrderDetailData.getQuantity());
                            i.putExtra("createTime", mTourOrderDetailData.getCreateTime());
                            i.putExtra("timeRemain", mTourOrderDetailData.getPayRemainTime());
                            mContext.startActivity(i);
                        }
                        break;
                    case 174:
                        OrderDetailData mTourOrderDetailData2 = (OrderDetailData) responseEntity.getObject();
                        if (mTourOrderDetailData2 != null) {
                            // 跳转到旅游公交支付界面
                            Intent intent2 = new Intent(mContext, TourBusOrderPayActivity.class);
                            intent2.putExtra("billNo", mTourOrderDetailData2.getBillNo());

                            String halfPrice = "";
                            String fullPrice = "";
                            List<TicketDetailData> ticketDetailDatas = mTourOrderDetailData2.getTicketLists();
                            ArrayList<Passenger> mPassengers = new ArrayList<Passenger>();
                            ArrayList<InsuranceData> insuranceDatas = new ArrayList<InsuranceData>();
                            for (int i = 0; i < ticketDetailDatas.size(); i++) {
                                TicketDetailData p = ticketDetailDatas.get(i);
                                Passenger pa = new Passenger();
                                pa.setIsHalf(p.getTicketType().equals("2"));
                                mPassengers.add(pa);

                                if (p.getTicketType().equals("1")) {
                                    fullPrice = p.getTicketFee();

                                } else {
                                    halfPrice = p.getTicketFee();
                                }
                                InsuranceData d = p.getInsurance();
                                if (d != null && d.getInsuranceId() != null) {
                                    insuranceDatas.add(d);
                                }
                            }
                            // Keeps any OrderData the holder already has, overwriting its stations
                            // and times from the detail's bus info and its prices and detail from
                            // this reply.
                            if (mOrderData == null) {
                                mOrderData = new OrderData();
                            }
                            mOrderData.setBeginStation(mTourOrderDetailData2.getBusInfo().getBeginStation());
                            mOrderData.setEndStation(mTourOrderDetailData2.getBusInfo().getEndStation());
                            mOrderData.setLeaveDate(mTourOrderDetailData2.getBusInfo().getLeaveDate());
                            mOrderData.setLeaveTime(mTourOrderDetailData2.getBusInfo().getLeaveTime());
                            mOrderData.setFullPrice(fullPrice);
                            mOrderData.setHalfPrice(halfPrice);
                            mOrderData.setOrderDetailData(mTourOrderDetailData2);

                            intent2.putExtra("passengers", mPassengers);
                            intent2.putExtra("orderData", mOrderData);
                            intent2.putExtra("totalPrice", mTourOrderDetailData2.getBillAmount());
                            // As with 693, the countdown is parsed from the tapped row.
                            intent2.putExtra("timeRemain", Long.parseLong(mPayOrderListData.getOrderPayRemainTime()));
                            intent2.putExtra("productName", mTourOrderDetailData2.getTourBusTicketData()
                                .getProductName());
                            if (null != mTourOrderDetailData2.getHasUsedCouponList()
                                    && !mTourOrderDetailData2.getHasUsedCouponList().isEmpty()) {
                                // 已使用优惠券
                                intent2.putExtra("isUsedCoupon", 1);
                                intent2.putExtra("couponList", (ArrayList) mTourOrderDetailData2
                                        .getHasUsedCouponList());

                            } else {
                                intent2.putExtra("couponList", (ArrayList) mTourOrderDetailData2
                                    .getCouponList());
                            }
                            if (!insuranceDatas.isEmpty()) {
                                InsuranceData[] d = new InsuranceData[insuranceDatas.size()];
                                intent2.putExtra("insurance", insuranceDatas.toArray(d));
                            }
                            mContext.startActivity(intent2);
                        }
                        break;
                    case 654:
                        HireBusOrderDetailData mHireBusOrderDetailData = (HireBusOrderDetailData) responseEntity
                            .getObject();
                        // The fetched detail is handed to the pay activity whole.
                        Intent intent1 = new Intent(mContext, HireBusOrderPayActivity.class);
                        intent1.putExtra("orderData", mHireBusOrderDetailData);
                        mContext.startActivity(intent1);
                        break;
                    case 73:
                        RentCarOrderDetailData rentCarOrderDetailData = (RentCarOrderDetailData) responseEntity.getObject();
                        Intent intent3 = new Intent(mContext, RentCarOrderPayActivity.class);
                        // Service and order amounts are reformatted with the shared decimal
                        // formatter; the other fields, the detail's remaining time among them,
                        // pass through as returned.
                        RentCarPayData rentCarPayData = new RentCarPayData(rentCarOrderDetailData.getRemainTime(), rentCarOrderDetailData.getOrderNo(), rentCarOrderDetailData.getRentCarAddress(),
                                rentCarOrderDetailData.getReturnCarAddress(), rentCarOrderDetailData.getRentStartTime(), rentCarOrderDetailData.getRentEndTime(),
                                DecimalFormatUtils.decimalFormat(Double.valueOf(rentCarOrderDetailData.getRentServiceAmount())), rentCarOrderDetailData.getFactorage(),
                                rentCarOrderDetailData.getUnexpectedInsurance(), rentCarOrderDetailData.getDepositReceipt(), rentCarOrderDetailData.getRentCarSeriesVo().getSeriesName(),
                                DecimalFormatUtils.decimalFormat(Double.valueOf(rentCarOrderDetailData.getOrderAmount())), rentCarOrderDetailData.getCreateTime());
                        intent3.putExtra("rentCarPayData", rentCarPayData);
                        mContext.startActivity(intent3);
                        break;
                    }
                } else if (requestKey == REQUEST_CANCEL) {
                    // Each kind sets its own flag on a new OrderStatusChangeMsg, so EventBus
                    // subscribers can tell which kind of order changed; this holder does not
                    // update the row itself.
                    switch (orderType) {
                    case 693:
                        EventBus.getDefault().post(new OrderStatusChangeMsg().setBusTicketStatusChanged(true));
                        break;
                    case 404:
                        EventBus.getDefault().post(new OrderStatusChangeMsg().setCusLineTicketStatusChanged(true));
                        break;
                    case 580:
                        EventBus.getDefault().post(new OrderStatusChangeMsg().setTourTicketStatusChanged(true));
                        break;
                    case 174:
                        EventBus.getDefault().post(new OrderStatusChangeMsg().setTourBusTicketStatusChanged(true));
                        break;
                    case 654:
                        EventBus.getDefault().post(new OrderStatusChangeMsg().setHireBusTicketStatusChanged(true));
                        break;
                    case 73:
                        EventBus.getDefault().post(new OrderStatusChangeMsg().setRentCarTicketStatusChanged(true));
                        break;
                    }
                }
            } else {
                // Shown for unsuccessful replies of either request kind.
                Toast.makeText(mContext, responseEntity.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called for errors on either request kind; it shows the message and does nothing else.
     */
    @InjectHttpErr
    private void failed(ResponseEntity responseEntity) {
        Toast.makeText(mContext, responseEntity.getMessage(), Toast.LENGTH_SHORT).show();
    }
}

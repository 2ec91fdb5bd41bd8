/*
 * Shows one charter-bus order fetched from the server by order number and turns its status into
 * page state: which buttons, status icon, driver rows and price text appear. init stores the order
 * number and sends the detail request. success routes each response by its request key, rendering
 * through initViewData, which may call parseDriverInfo and initDriverInfo. initViewData leaves
 * currentAction set, and click reads it to choose between the refund screen and the pay screen. A
 * confirmed cancel posts a request whose success triggers a fresh detail fetch, and a pay-success
 * event marks the page to refetch when it restarts.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.customer.CustomerServiceCenterActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderRefundActivity;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.DriverInfoData;
import com.wellebex.ticket.sichuan.object.HireBusDriverData;
import com.wellebex.ticket.sichuan.object.HireBusOrderDetailData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderRefundIntentData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;
import com.wellebex.ticket.sichuan.view.dialog.SweetDialog;
import com.wellebex.ticket.sichuan.view.holder.DriverCallViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title:HireBusOrderDetailActivity
 * @description:包车订单详情页面
 */

@InjectLayer(R.layout.activity_hirebus_order_detail)
public class HireBusOrderDetailActivity extends TicketBaseFragmentActivity {

    /**
     * Container for the per-vehicle driver rows; initDriverInfo clears and refills it on each
     * render.
     */
    @InjectView
    LinearLayout hire_bus_order_detail_bus_info_ll;
    @InjectView
    TextView hire_bus_order_detail_start_address_tv;
    @InjectView
    TextView hire_bus_order_detail_end_address_tv;
    @InjectView
    TextView hire_bus_order_detail_trip_date_tv;
    @InjectView
    TextView hire_bus_order_detail_trip_type_tv;
    @InjectView
    TextView hire_bus_order_detail_demand_tv;
    @InjectView
    TextView hire_bus_order_detail_num_of_prople_tv;
    @InjectView
    TextView hire_bus_order_detail_contact_tv;
    @InjectView
    TextView hire_bus_order_detail_invoice_title_tv;
    @InjectView
    LinearLayout hire_bus_order_detail_invoice_title_ll;
    @InjectView
    TextView hire_bus_order_detail_order_no_tv;
    @InjectView
    TextView hire_bus_order_detail_create_time_tv;
    @InjectView
    TextView hire_bus_order_detail_total_price_tv;

    /**
     * click is bound to the cancel, action, customer-service and refund-detail views, and tells
     * them apart by comparing view references.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button hire_bus_order_detail_cancel_bt;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button hire_bus_order_detail_action_bt;
    @InjectView
    TextView hire_bus_order_detail_bus_type_tv;
    @InjectView
    TextView hire_bus_order_detail_total_price_title;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView hire_bus_order_detail_customer_service_tv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView hire_bus_order_detail_refund_detail_tv;
    @InjectView
    ImageView hire_bus_order_detail_status_iv;
    /**
     * Reminder banner, hidden whenever the order carries no remind message.
     */
    @InjectView
    TextView module_view_remind_tv;
    /**
     * Refund-success block, made visible only for order status "7"; no branch hides it again.
     */
    @InjectView
    RelativeLayout hire_bus_order_detail_refund_success_rl;

    /**
     * Keys passed to setHttpConstant; success compares the response config's key against them to
     * tell detail responses from cancel responses.
     */
    private static final int REQUEST_CANCEL = 1;
    private static final int REQUEST_DETAIL = 4;

    /**
     * Values for currentAction. They are only compared against each other, and currentAction stays
     * 0 until a render assigns one.
     */
    private static final int ACTION_WAIT = 959;        //等待报价
    private static final int ACTION_PAY = 109;        //立即支付
    private static final int ACTION_REFUND = 519;    //申请退单


    /**
     * Countdown helper for the payment window, created in init and cancelled in onDestroy.
     */
    private TimeCountDownUtils.TimeCountDownPrepare mTimeCountDownPrepare;

    /**
     * Order number received as the "orderNo" launch parameter; both the detail request and the
     * cancel request send it.
     */
    private String orderNo;
    /**
     * Last parsed detail response. It is null until the first successful detail request, so click
     * handlers that read it rely on a render having happened.
     */
    private HireBusOrderDetailData mHireBusOrderDetailData;
    /**
     * Chosen by initViewData and read by click to decide what the action button does.
     */
    private int currentAction;

    @InjectInit
    private void init(@InjectParam("orderNo") String orderNo) {
        Navigation.setBack(mThis);
        Navigation.setTitle(mThis, "订单详情");
        this.orderNo = orderNo;
        // Must be created before requestOrderDetail, because rendering the response either starts
        // or hides this countdown.
        mTimeCountDownPrepare = TimeCountDownUtils.with(this);
        // Registration is undone in onDestroy; while registered, onEventMainThread receives order
        // status messages.
        EventBus.getDefault().register(this);
        requestOrderDetail();
    }


    /**
     * 请求订单详情
     */
    private void requestOrderDetail() {
        // The body carries the order number under "content" and the shared request fields from
        // HttpRequestData under "common".
        HttpRequestData requestData = new HttpRequestData();
        JSONObject json = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            content.put("orderNo", orderNo);
            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is parsed into HireBusOrderDetailData and tagged with REQUEST_DETAIL so
        // that success can route it.
        RequestConfig config = new RequestConfig(mThis, 6, "/charterCarOrder/getOrderDetail.htm", json);
        config.setHttpConstant(REQUEST_DETAIL);
        config.setBeanClass(HireBusOrderDetailData.class);
        RequestEntity.sendRequest(config);
    }

    @InjectHttpOk
    public void success(ResponseEntity entity) {
        // Responses that are null or not successful are ignored, leaving the page as it was last
        // rendered.
        if (null != entity && entity.isSuccessResult()) {
            int key = entity.getConfig().getKey();
            if (key == REQUEST_DETAIL) {
                // The cast relies on setBeanClass in requestOrderDetail, which tied this key to
                // HireBusOrderDetailData.
                mHireBusOrderDetailData = (HireBusOrderDetailData) entity.getObject();
                initViewData();
            } else if (key == REQUEST_CANCEL) {
                // A successful cancel is not rendered from its own response; the detail is fetched
                // again so that status, buttons and title come from the server.
                requestOrderDetail();
            }
        }
    }

    @InjectHttpErr
    private void failed(ResponseEntity entity) {

    }

    /**
     * 展示页面数据
     */
    private void initViewData() {
        // The page title becomes the server's status text, replacing the title set in init.
        Navigation.setTitle(mThis, mHireBusOrderDetailData.getStatusValue());

        if (TextUtils.isEmpty(mHireBusOrderDetailData.getRemindMsg())) {
            module_view_remind_tv.setVisibility(View.GONE);
        } else {
            module_view_remind_tv.setVisibility(View.VISIBLE);
            module_view_remind_tv.setText(mHireBusOrderDetailData.getRemindMsg());
        }

        // The cancel button and the price title are reset to their defaults first, so only the
        // status branches below change them. Statuses 1 and 2 show the cancel button, and only
        // status 1 labels the price as a pre-quote.
        hire_bus_order_detail_cancel_bt.setVisibility(View.GONE);
        hire_bus_order_detail_total_price_title.setText(getString(R.string.hirebus_order_total_price));
        // Statuses 1, 3 and 4 set currentAction. Statuses 2, 5 and 7 and any other value do not,
        // so it keeps the value from an earlier render (0 on the first) unless canPay below sets
        // ACTION_PAY. Status 3 shows a blank driver row, 4 and 5 show parsed drivers, and 5, 7 and
        // unknown statuses hide the action button and the status icon.
        if ("1".equals(mHireBusOrderDetailData.getOrderStatus())) {
            hire_bus_order_detail_status_iv.setVisibility(View.VISIBLE);
            hire_bus_order_detail_status_iv.setImageResource(R.drawable.icon_hire_bus_order_detail_status_1);
            hire_bus_order_detail_cancel_bt.setVisibility(View.VISIBLE);
            hire_bus_order_detail_total_price_title.setText(getString(R.string.hirebus_order_pre_price));
            currentAction = ACTION_WAIT;
        } else if ("2".equals(mHireBusOrderDetailData.getOrderStatus())) {
            hire_bus_order_detail_status_iv.setImageResource(R.drawable.icon_hire_bus_order_detail_status_2);
            hire_bus_order_detail_cancel_bt.setVisibility(View.VISIBLE);
        } else if ("3".equals(mHireBusOrderDetailData.getOrderStatus())) {
            hire_bus_order_detail_status_iv.setImageResource(R.drawable.icon_hire_bus_order_detail_status_3);
            currentAction = ACTION_REFUND;
            initDriverInfo(null);
        } else if ("4".equals(mHireBusOrderDetailData.getOrderStatus())) {
            hire_bus_order_detail_status_iv.setImageResource(R.drawable.icon_hire_bus_order_detail_status_4);
            currentAction = ACTION_REFUND;
            parseDriverInfo();
        } else if ("5".equals(mHireBusOrderDetailData.getOrderStatus())) {
            parseDriverInfo();
            hire_bus_order_detail_action_bt.setVisibility(View.GONE);
            hire_bus_order_detail_status_iv.setVisibility(View.GONE);
        } else if ("7".equals(mHireBusOrderDetailData.getOrderStatus())) {
            hire_bus_order_detail_refund_success_rl.setVisibility(View.VISIBLE);
            hire_bus_order_detail_action_bt.setVisibility(View.GONE);
            hire_bus_order_detail_status_iv.setVisibility(View.GONE);
        } else {
            hire_bus_order_detail_action_bt.setVisibility(View.GONE);
            hire_bus_order_detail_status_iv.setVisibility(View.GONE);
        }
        // A payable order overrides whatever the status chose: the countdown runs from the
        // server's remaining time, both buttons go to setShouldHideView, and the action becomes
        // pay. Otherwise the countdown is hidden.
        if (mHireBusOrderDetailData.getCanPay()) {
            mTimeCountDownPrepare.setShouldHideView(hire_bus_order_detail_cancel_bt,hire_bus_order_detail_action_bt)
                    .setTimeMillisInFuture(mHireBusOrderDetailData.getRemainTime() )
                    .startTimeCount();
            currentAction = ACTION_PAY;
        } else {
            mTimeCountDownPrepare.hide();
        }

        // Counts order models by their vehicle type value joined to their seat type value. For the
        // models (Coach,45), (Coach,45) and (Van,12) the map holds Coach45→2 and Van12→1, giving
        // text such as "Coach45X2,Van12X1". HashMap iteration order decides the order of the
        // entries.
        Map<String, Integer> map = new HashMap<>();
        for (HireBusOrderDetailData.OrderModel orderModel : mHireBusOrderDetailData.getOrderModelList()) {
            if (map.containsKey(orderModel.getVehicleTypeValue() + orderModel.getSeatTypeValue())) {
                Integer integer = map.get(orderModel.getVehicleTypeValue() + orderModel.getSeatTypeValue());
                integer++;
                map.put(orderModel.getVehicleTypeValue() + orderModel.getSeatTypeValue(), integer);
            } else {
                map.put(orderModel.getVehicleTypeValue() + orderModel.getSeatTypeValue(), 1);
            }
        }

        String busType = "";
        for (Map.Entry<String, Integer> next : map.entrySet()) {
            busType += next.getKey() + "X" + String.valueOf(next.getValue()) + ",";
        }
        // Drops the trailing comma. With no models the text stays empty and substring is skipped.
        busType = busType.isEmpty() ? busType : busType.substring(0, busType.length() - 1);
        hire_bus_order_detail_bus_type_tv.setText(busType);
        hire_bus_order_detail_start_address_tv.setText(mHireBusOrderDetailData.getStartPlace());
        hire_bus_order_detail_end_address_tv.setText(mHireBusOrderDetailData.getEndPlace());
        // Start and end times arrive with seconds; each is parsed, reformatted to minute
        // precision, and the two are joined with "-".
        hire_bus_order_detail_trip_date_tv.setText(CalendarUtils.dateToStr(CalendarUtils.strToDate(mHireBusOrderDetailData.getStartTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm")
                + "-" + CalendarUtils.dateToStr(CalendarUtils.strToDate(mHireBusOrderDetailData.getEndTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm"));
        // Order type "1" shows one-way text; every other value shows round-trip text.
        hire_bus_order_detail_trip_type_tv.setText("1".equals(mHireBusOrderDetailData.getOrderType()) ? "单程" : "往返");
        hire_bus_order_detail_num_of_prople_tv.setText(mHireBusOrderDetailData.getPeopleNumber());
        hire_bus_order_detail_contact_tv.setText(getString(R.string.hirebus_name_and_phone, mHireBusOrderDetailData.getContactMan(), mHireBusOrderDetailData.getContactPhone()));
        String invoiceName = mHireBusOrderDetailData.getInvoiceName();
        // The invoice row is hidden when there is no invoice name.
        if (TextUtils.isEmpty(invoiceName)) {
            hire_bus_order_detail_invoice_title_ll.setVisibility(View.GONE);
        } else {
            hire_bus_order_detail_invoice_title_ll.setVisibility(View.VISIBLE);
            hire_bus_order_detail_invoice_title_tv.setText(invoiceName);
        }
        // An empty extra-demand description shows the text for none.
        hire_bus_order_detail_demand_tv.setText(TextUtils.isEmpty(mHireBusOrderDetailData.getOtherDesc())?"无":mHireBusOrderDetailData.getOtherDesc());
        hire_bus_order_detail_order_no_tv.setText(getString(R.string.hirebus_order_number, mHireBusOrderDetailData.getOrderNo()));
        hire_bus_order_detail_create_time_tv.setText(getString(R.string.hirebus_order_create_time, mHireBusOrderDetailData.getCreateTime()));
        // With a positive coupon, the pay amount is followed by a braced coupon note. The braces
        // mark the segment that gets ColorPhrase's inner 15sp size and colour, and the rest takes
        // the outer colour. The sp value is converted to pixels for the current display.
        if (mHireBusOrderDetailData.getCouponAmount()>0) {
            String s = "￥" + DecimalFormatUtils.decimalFormat(mHireBusOrderDetailData.getPayAmount()) + " {(红包抵扣" + DecimalFormatUtils.decimalFormat(mHireBusOrderDetailData.getCouponAmount()) + "元)}";
            CharSequence c = ColorPhrase.from(s)
                    .innerSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, mThis.getResources().getDisplayMetrics()))
                    .innerColor(ContextCompat.getColor(mThis, R.color.white_bg))
                    .outerColor(ContextCompat.getColor(mThis, R.color.orange_text))
                    .format();
            hire_bus_order_detail_total_price_tv.setText(c);
        } else {
            hire_bus_order_detail_total_price_tv.setText("￥" + DecimalFormatUtils.decimalFormat(mHireBusOrderDetailData.getPayAmount()));
        }


        // Renders the action button from currentAction. When currentAction is still 0, no branch
        // runs and the button keeps its earlier look. Refund is enabled only when the order allows
        // a ticket return; otherwise the button is greyed out and disabled but still labelled for
        // refund.
        if (currentAction == ACTION_WAIT) {
            hire_bus_order_detail_action_bt.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_bg));
            hire_bus_order_detail_action_bt.setEnabled(false);
            hire_bus_order_detail_action_bt.setText("等待报价");
        } else if (currentAction == ACTION_PAY) {
            hire_bus_order_detail_action_bt.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_bg));
            hire_bus_order_detail_action_bt.setEnabled(true);
            hire_bus_order_detail_action_bt.setText("立即支付");
        } else if (currentAction == ACTION_REFUND) {
            if (mHireBusOrderDetailData.getCanReturnTicket()) {
                hire_bus_order_detail_action_bt.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_bg));
                hire_bus_order_detail_action_bt.setEnabled(true);
            } else {
                hire_bus_order_detail_action_bt.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_bg));
                hire_bus_order_detail_action_bt.setEnabled(false);
            }
            hire_bus_order_detail_action_bt.setText("申请退单");
        }
    }


    /**
     * 解析司机信息
     */
    private void parseDriverInfo() {
        // Builds one HireBusDriverData for each vehicle that has a driver list; vehicles whose
        // driver list is null are skipped.
        ArrayList<HireBusDriverData> driverDatas = new ArrayList<>();
        List<HireBusOrderDetailData.OrderVehicle> orderVehicleList = mHireBusOrderDetailData.getOrderVehicleList();
        // With no vehicle list it returns before initDriverInfo, so the driver section keeps
        // whatever it showed before.
        if (null == orderVehicleList) return;
        for (HireBusOrderDetailData.OrderVehicle orderVehicle : orderVehicleList) {
            HireBusOrderDetailData.OrderVehicle.Vehicle vehicle = orderVehicle.getVehicle();
            String carInfo = "";
            // The plate number is wrapped in braces so ColorPhrase colours it as the inner
            // segment. Brand and seat count with the seat suffix follow it.
            carInfo += "{" + vehicle.getPlateNo() + "}" + "  " + vehicle.getBrandValue() + vehicle.getSeat() + "座";
            List<HireBusOrderDetailData.OrderVehicle.OrderDriver> orderDriverList = orderVehicle.getOrderDriverList();
            if (null != orderDriverList) {
                HireBusDriverData driverData = new HireBusDriverData();
                // setDriverName and setPhoneNum are called once per driver on the same object.
                // initDriverInfo later reads the names and phones back as lists and pairs them by
                // index.
                for (HireBusOrderDetailData.OrderVehicle.OrderDriver orderDriver : orderDriverList) {
                    HireBusOrderDetailData.OrderVehicle.OrderDriver.Driver driver = orderDriver.getDriver();
                    driverData.setDriverName(driver.getDriverName());
                    driverData.setPhoneNum(driver.getContactPhone());
                }
                driverData.setCarInfo(ColorPhrase.from(carInfo)
                        .innerColor(ContextCompat.getColor(this, R.color.orange_text))
                        .outerColor(ContextCompat.getColor(this, R.color.dark_bg))
                        .format());
                // Rows built here always allow calling; the blank row shown for status 3 does not
                // come from here.
                driverData.setEnableCall(true);
                driverDatas.add(driverData);
            }
        }
        initDriverInfo(driverDatas);
    }

    /**
     * Kept in a field so that the selection listener created inside it can dismiss it after
     * dialling. Each click with several drivers replaces it.
     */
    private BottomListViewDialog driverPhoneCallDialog;

    /**
     * 展示司机信息
     *
     * @param driverDatas
     */
    private void initDriverInfo(List<HireBusDriverData> driverDatas) {
        // Clearing first keeps a re-render from stacking rows from earlier responses.
        hire_bus_order_detail_bus_info_ll.setVisibility(View.VISIBLE);
        hire_bus_order_detail_bus_info_ll.removeAllViews();
        if (null != driverDatas) {
            for (final HireBusDriverData driverData : driverDatas) {
                View v = View.inflate(this, R.layout.item_hire_bus_driver_info, null);
                String name = "";
                final ArrayList<DriverInfoData> driverInfoDatas = new ArrayList<>();
                // Joins the driver names with commas and pairs each name with the phone at the
                // same index, so the phone list must be at least as long as the name list. Drivers
                // A and B give "A,B" and two DriverInfoData entries.
                for (int i = 0; i < driverData.getDriverName().size(); i++) {
                    name += driverData.getDriverName().get(i);
                    if (i != driverData.getDriverName().size() - 1) {
                        name += ",";
                    }
                    driverInfoDatas.add(new DriverInfoData(driverData.getDriverName().get(i), driverData.getPhoneNum().get(i)));
                }
                ((TextView) v.findViewById(R.id.item_hire_bus_driver_name_tv)).setText(name);
                ((TextView) v.findViewById(R.id.item_hire_bus_car_info_tv)).setText(driverData.getCarInfo());
                View callView = v.findViewById(R.id.item_hire_bus_driver_call_tv);
                callView.setEnabled(driverData.isEnableCall());
                callView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With more than one driver, the user picks one from a single-select
                        // bottom list, and choosing an entry dials that phone. Otherwise the first
                        // phone is dialled directly, which needs at least one entry.
                        if (driverData.getDriverName().size() > 1) {
                            driverPhoneCallDialog = new BottomListViewDialog(mThis, "联系司机", new BottomListViewDialog.BottomListViewDialogListener() {
                                @Override
                                public void init(final Context context, ListView v) {
                                    new ListSelectWrapperUtil(v, driverInfoDatas, DriverCallViewHolder.class, ListSelectWrapperUtil.SelectedMode.SINGLE)
                                            .setCanCancelable(false)
                                            .setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {
                                                @Override
                                                public void onSelected(SelectedBaseData selectedData, int position) {
                                                    CommonUtils.goCallPhone(context, ((DriverInfoData) selectedData).getPhoneNum());
                                                    driverPhoneCallDialog.dismiss();
                                                }
                                            }).wrapper();
                                }
                            }, null);
                            driverPhoneCallDialog.show();
                        } else {
                            CommonUtils.goCallPhone(v.getContext(), driverData.getPhoneNum().get(0));
                        }
                    }
                });
                hire_bus_order_detail_bus_info_ll.addView(v);
            }
        } else {
            // A null list, passed for status 3, shows one row with the layout's default contents.
            View v = View.inflate(this, R.layout.item_hire_bus_driver_info, null);
            hire_bus_order_detail_bus_info_ll.addView(v);
        }
    }

    /**
     * @parame view
     * @Description 按钮点击事件
     */
    public void click(View view) {
        // Cancel first asks for confirmation in requestCancelOrder. The action button follows
        // currentAction and does nothing for ACTION_WAIT, whose button initViewData has disabled.
        if (view == hire_bus_order_detail_cancel_bt) {
            //取消订单
            requestCancelOrder();
        } else if (view == hire_bus_order_detail_action_bt) {
            //立即支付 申请退单
            if (currentAction == ACTION_REFUND) {
                // The refund screen receives the order number and a summary built from the places,
                // the raw start and end times and the bus-type text already rendered, so this
                // relies on initViewData having run.
                Intent intent = new Intent(this, OrderRefundActivity.class);
                OrderRefundIntentData data = new OrderRefundIntentData(OrderRefundIntentData.OrderType.HIREBUS,
                        mHireBusOrderDetailData.getOrderNo(),
                        getString(R.string.hirebus_refund_content_text,
                                mHireBusOrderDetailData.getStartPlace(),
                                mHireBusOrderDetailData.getEndPlace(),
                                mHireBusOrderDetailData.getStartTime(),
                                mHireBusOrderDetailData.getEndTime(),
                                hire_bus_order_detail_bus_type_tv.getText().toString()));
                intent.putExtra("refundData", data);
                startActivity(intent);
            } else if (currentAction == ACTION_PAY) {
                Intent intent = new Intent(this, HireBusOrderPayActivity.class);
                // The remaining time is copied from the running countdown so the pay screen
                // continues from the current point rather than from the value first received.
                mHireBusOrderDetailData.setRemainTime(mTimeCountDownPrepare.getTimeRemain());
                intent.putExtra("orderData", mHireBusOrderDetailData);
                intent.putExtra("busType", hire_bus_order_detail_bus_type_tv.getText().toString());
                startActivity(intent);
            }
        } else if (view == hire_bus_order_detail_customer_service_tv) {
            startActivity(new Intent(mThis, CustomerServiceCenterActivity.class));
        } else if (view == hire_bus_order_detail_refund_detail_tv) {
            // The refund breakdown dialog lists the total paid, refund fee, coupon deduction and
            // actual refund from the current detail data. An empty refund message falls back to a
            // generic heading.
            SweetDialog sweetDialog = new SweetDialog(mThis, R.layout.dialog_refunds_detail);
            sweetDialog.setCancelable(true);
            sweetDialog.setCanceledOnTouchOutside(true);
            sweetDialog.show();
            if(TextUtils.isEmpty(mHireBusOrderDetailData.getRefundMessage())){
                ((TextView) sweetDialog.findViewById(R.id.refunds_message)).setText("退款明细");
            }else {
                ((TextView) sweetDialog.findViewById(R.id.refunds_message)).setText(mHireBusOrderDetailData.getRefundMessage());
            }
            ((TextView) sweetDialog.findViewById(R.id.refunds_total_price)).setText("￥" + DecimalFormatUtils.decimalFormat(mHireBusOrderDetailData.getPayAmount()));//订单总金额
            ((TextView) sweetDialog.findViewById(R.id.refunds_charge)).setText("￥" + DecimalFormatUtils.decimalFormat(mHireBusOrderDetailData.getRefundFee()));//退款时手续费
            // The coupon row and its label show for any non-zero coupon amount, while the price
            // line in initViewData only marks coupons above zero.
            boolean hasCoupon = mHireBusOrderDetailData.getCouponAmount() != 0;//是否显示 红包抵扣
            sweetDialog.findViewById(R.id.refunds_coupon).setVisibility(hasCoupon?View.VISIBLE:View.GONE);
            ((TextView) sweetDialog.findViewById(R.id.refunds_coupon)).setText("- ￥" + DecimalFormatUtils.decimalFormat(mHireBusOrderDetailData.getCouponAmount()));//红包抵扣
            TextView amountTv = (TextView) sweetDialog.findViewById(R.id.refunds_amount);
            amountTv.setText("￥" + DecimalFormatUtils.decimalFormat(mHireBusOrderDetailData.getRefundAmount()));//实退金额
            amountTv.setTextColor(ContextCompat.getColor(this,R.color.hs_blue_bg));//设置颜色
            ((TextView) sweetDialog.findViewById(R.id.dialog_refund_name_tv1)).setText("订单总额");
            ((TextView) sweetDialog.findViewById(R.id.dialog_refund_name_tv2)).setText("退款手续费");
            ((TextView) sweetDialog.findViewById(R.id.dialog_refund_name_tv3)).setVisibility(hasCoupon?View.VISIBLE:View.GONE);
            ((TextView) sweetDialog.findViewById(R.id.dialog_refund_name_tv4)).setText("实退金额");
        }
    }

    /**
     * 取消订单
     */
    private void requestCancelOrder() {
        // The cancel request is built only when the user confirms; dismissing the dialog sends
        // nothing.
        DialogUtil.simpleTwoButtonDialog(mThis, "提示", "是否取消订单？",
                "取消订单", new DialogUtil.onPositiveClickListener() {
                    @Override
                    public void click(DialogInterface dialog, int which) {
                        HttpRequestData requestData = new HttpRequestData();
                        JSONObject json = new JSONObject();
                        JSONObject content = new JSONObject();
                        // The path is set through setPath rather than the constructor. No bean
                        // class is set, since success only uses the key of a cancel response to
                        // trigger a refetch.
                        RequestConfig config = new RequestConfig(mThis, 5, json);
                        try {
                            String path = "/charterCarOrder/cancelOrder.htm";
                            // Sends the launch order number held in orderNo, not the number from
                            // the parsed detail.
                            content.put("orderNo", orderNo);
                            config.setPath(path);
                            json.put("content", content);
                            json.put("common", requestData.toJson());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        config.setHttpConstant(REQUEST_CANCEL);
                        RequestEntity.sendRequest(config);
                    }
                });
    }


    /**
     * Only a charter-bus pay-success message matters here. It sets a flag instead of refetching at
     * once, and onRestart does the refetch when the page comes back.
     */
    public void onEventMainThread(OrderStatusChangeMsg msg) {
        if (msg.isHireBusTicketPaySuccess()) {
            statusChangeRefresh = true;
        }
    }

    private boolean statusChangeRefresh = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches once per pay-success message and clears the flag, so later restarts without a
        // new message do not reload.
        if (statusChangeRefresh) {
            requestOrderDetail();
            statusChangeRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and undoes the EventBus registration made in init before the
        // activity is destroyed.
        mTimeCountDownPrepare.cancelCountTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

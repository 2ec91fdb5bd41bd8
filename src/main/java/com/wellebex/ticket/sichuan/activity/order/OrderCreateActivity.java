/*
 * Runs the order-filling screen for one bus run. On start it sends a write-order request, and its
 * response (mOrderData) drives everything after: limits, insurance defaults, refund text and a
 * passenger-list request. The user builds a passenger list, per-passenger insurance
 * (passengerInsurances, keyed by friend id), a ticket holder, and free-child entries that pair in
 * order with full-price passengers. After each edit, initializePassengerView rebuilds the rows and
 * calculateTotalPrice recomputes the total and the detail panel. The pay button checks the input,
 * shows a confirmation dialog and sends the create-order request, whose answer opens the pay
 * screen and closes this one.
 */
package com.wellebex.ticket.sichuan.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.animation.lib.BaseAnimation;
import com.android.animation.lib.Techniques;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.dialog.SweetAlertDialog;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.android.pc.utilsplus.JsonUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.android.ui.widget.view.checkbox.AnimationCheckBox;
import com.android.ui.widget.view.checkbox.AnimationCheckBox.OnCheckedChangeListener;
import com.android.ui.widget.view.edittext.ClearEditText;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.user.PassengerAddActivity;
import com.wellebex.ticket.sichuan.activity.user.UserContactUpdateActivity;
import com.wellebex.ticket.sichuan.adapter.OrderCreatePassengerAddAdapter;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.BusTicketData;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.CouponData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.InsuranceData;
import com.wellebex.ticket.sichuan.object.OrderChildData;
import com.wellebex.ticket.sichuan.object.OrderCreateData;
import com.wellebex.ticket.sichuan.object.OrderData;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.object.SpannableStringData;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils.Func;
import com.wellebex.ticket.sichuan.utils.CheckNullUtils;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil.SelectedMode;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil.onSingleItemSelectedListener;
import com.wellebex.ticket.sichuan.utils.SpannableStringUtils;
import com.wellebex.ticket.sichuan.utils.SpannableStringUtils.SpannableStringListener;
import com.wellebex.ticket.sichuan.view.SlideDeleteView;
import com.wellebex.ticket.sichuan.view.SlideDeleteView.onDeleteBtClickListener;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;
import com.wellebex.ticket.sichuan.view.dialog.BottomViewDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;
import com.wellebex.ticket.sichuan.view.holder.InsuranceListViewHolder;
import com.wellebex.ticket.sichuan.view.holder.PassengerAddViewHolder;
import com.wellebex.ticket.sichuan.view.holder.PassengerOrderCreateViewHolder;
import com.wellebex.ticket.sichuan.view.holder.TicketerListViewHolder;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Destion 订单创建
 */
@InjectLayer(R.layout.activity_ticket_order)
public class OrderCreateActivity extends TicketBaseActivity {

    /**
     * Keys are passed to setHttpConstant and read back in success through
     * entity.getConfig().getKey(), which is how each response is matched to its request. The three
     * values only need to differ from each other.
     */
    private static final int NET_REQUEST_WRITE_ORDER = 1;// 请求填写订单
    private static final int NET_REQUEST_CREATE_ORDER = 2;// 请求创建订单
    private static final int NET_REQUEST_PASSENGER_LIST = 3;// 获取乘车人列表
    /**
     * Request codes checked in onActivityResult; each branch there also requires a RESULT_OK
     * result code.
     */
    private static final int REQUEST_PASSENGERS = 10;// 乘客选择
    private static final int REQUEST_INSURANCE = 11;
    private static final int REQUEST_EDIT_USER_INFO = 12;
    /**
     * Derived from REQUEST_EDIT_USER_INFO, giving 13 and 14; they are public, so code outside this
     * class can use the same values. REQUEST_ADD_PASSENGER_INFO is the code used when this screen
     * opens PassengerAddActivity.
     */
    public static final int REQUEST_EDIT_PASSENGER_INFO = REQUEST_EDIT_USER_INFO + 1;
    public static final int REQUEST_ADD_PASSENGER_INFO = REQUEST_EDIT_USER_INFO + 2;
    /**
     * Insurance id for the synthetic "no insurance" entry; requestCreateOrder leaves out
     * insuranceId for any passenger whose stored entry carries this id.
     */
    public static final String NOT_BUY_INSURANCE = "-1";

    /**
     * Views with a binder route their clicks to click(View), which tells them apart by comparing
     * the clicked view with each field.
     */
    @InjectView(binders = @InjectBinder(method = "click", listeners = {OnClick.class}))
    ImageView ticket_order_notice_iv;
    @InjectView(binders = @InjectBinder(method = "click", listeners = {OnClick.class}))
    TextView ticket_order_passenger_add_tv, ticket_order_ticket_holder_add_tv,
            ticket_order_add_child_tv;
    @InjectView
    LinearLayout ticket_order_passenger_ll;
    @InjectView
    TextView ticket_order_passenger_limit_amount_tv, ticket_order_tip_tv, ticket_order_tip_tv_line2;

    /**
     * Passengers on the order, in display order. Row positions matter: delete listeners capture
     * indexes into this list, and children are paired with full-price entries by walking it from
     * the start.
     */
    private ArrayList<Passenger> passengers = new ArrayList<Passenger>();

    @InjectView
    TextView ticket_order_ticket_price_tv, ticket_order_amount_price_tv,
            ticket_order_passenger_amount_tv, order_create_service_amount_tv;
    @InjectView
    LinearLayout ticket_order_ticket_holder_ll;
    @InjectView(binders = @InjectBinder(method = "click", listeners = {OnClick.class}))
    TextView ticket_order_can_online_refund_tv;

    @InjectView(binders = @InjectBinder(method = "click", listeners = {OnClick.class}))
    ImageView ticket_order_price_detail_iv;

    @InjectView
    RelativeLayout ticket_order_price_detail_bg_rl;
    @InjectView
    LinearLayout ticket_order_price_detail_ll;
    @InjectView(binders = @InjectBinder(method = "click", listeners = {OnClick.class}))
    Button ticket_order_pay_bt;

    // 选乘客
    private ArrayList<Passenger> allPassengers = new ArrayList<Passenger>();
    /**
     * allTicketer gets its own copyPassengerList call rather than sharing allPassengers, and
     * unlike allPassengers it has no empty head entry.
     */
    private ArrayList<Passenger> allTicketer = new ArrayList<Passenger>();
    /**
     * Kept so that a newly arriving passenger-list response can dismiss a picker that is still
     * open.
     */
    private BottomListViewDialog passengerDialog;

    // 取票人信息
    @InjectView
    ClearEditText ticket_order_ticket_holder_mobile_et;
    @InjectView
    EditText ticket_order_ticket_holder_name_et;
    // 取票人选择
    private BottomListViewDialog ticketerDialog;
    // 保险选择
    private InsuranceData defaultInsurance;
    /**
     * Replaced by the station list from the write-order response; when it is empty, passenger rows
     * show that no insurance can be bought and the insurance row is disabled.
     */
    private ArrayList<InsuranceData> insuranceDatas = new ArrayList<InsuranceData>();

    // 儿童票
    private ArrayList<OrderChildData> childDatas = new ArrayList<OrderChildData>();
    /**
     * childViewCache holds the row views of the open child dialog; these rows are the working copy
     * that its confirm button turns into childDatas.
     */
    private ArrayList<OrderChildData> childDatasCache = new ArrayList<OrderChildData>();
    private ArrayList<SlideDeleteView> childViewCache = new ArrayList<SlideDeleteView>();
    private BottomViewDialog childTicketDialog;
    /**
     * Recounted by initializePassengerView as the number of passengers whose ageRange is 1;
     * together with the remaining child seats it caps how many free children can be entered.
     */
    private int maxChildCount = 0;// 最大儿童票数目

    /**
     * True until the first passenger-list response arrives; that response only picks out the
     * remembered passenger, and later responses open the picker instead.
     */
    private boolean isLoadForDefaultPassenger = true;// 取主乘车人
    /**
     * Filled with the first passenger when it is still null; the contact id type and id code sent
     * with the order come from this object, while name and phone come from the edit fields.
     */
    private Passenger ticketer;// 取票人

    /**
     * A value can be a real insurance, the NOT_BUY_INSURANCE entry, or null (set when an insurance
     * result carries none). initializePassengerView rebuilds this map so that only current
     * passengers keep entries.
     */
    private Map<Integer, InsuranceData> passengerInsurances = new HashMap<Integer, InsuranceData>();
    private BottomListViewDialog insuranceDialog;
    /**
     * Friend id to chosen ticket type: 1 means half and 2 means with child. The picker's confirm
     * applies these again to freshly selected passengers.
     */
    private Map<Integer, Integer> passengerTicketTypes = new HashMap<Integer, Integer>();
    /**
     * Null until the write-order response succeeds; almost every method below reads it.
     */
    private OrderData mOrderData;
    private BusTicketData busInfo;// 车次信息
    private String beginCityName, endCityName;// 起始位 目的地
    /**
     * Written only by calculateTotalPrice and passed as a string to the pay screen.
     */
    private float totalPrice;
    /**
     * Seat cap for the passenger picker. It is the remaining count when the order has no positive
     * max, and otherwise the smaller of remaining and max. It stays 0 if no remaining count is
     * known.
     */
    private int userAlowBuyNumber;// 用户可购买票数
    private CustomDialog dialog;// 详细规则
    private CustomDialog userCheckDialog;// 信息确认

    /**
     * Order matters: showTicketTypeList maps positions 0, 1 and 2 to full, half and with-child,
     * and the adapter compares these exact strings with the button text.
     */
    private ArrayList<String> TYPES = new ArrayList<String>() {// 票类型
        private static final long serialVersionUID = 3208501225918128379L;

        {
            add("全票");
            add("半票");
            add("携童票");
        }
    };

    /**
     * Rebuilt every time showInsuranceList opens: the station list plus one fresh "no insurance"
     * entry.
     */
    private ArrayList<InsuranceData> insuranceDataList = new ArrayList<InsuranceData>();
    private BottomListViewDialog ticketTypeDialog;
    /**
     * The click handler and the back key read these three flags. isInAnimation blocks a second
     * toggle during the 300 ms animations, and canShowPriceDetail stays false while there are no
     * passengers.
     */
    private boolean isPriceDetailShow = false;// 价格明细是否显示
    private boolean isInAnimation = false;// 是否正处于动画中
    private boolean canShowPriceDetail = false;// 是否展示价格详情，主要是在没计算价格之前不响应点击

    /**
     * Injected entry point; the bus run and city names come from intent extras. It sets up
     * navigation and fires the write-order request at once, so mOrderData is still null when this
     * method returns. It then builds the clickable service-terms text and the agreement checkbox.
     */
    @InjectInit
    private void init(@InjectParam("busInfo") BusTicketData bus, @InjectParam("beginCity") String beginCityName, @InjectParam("endCity") String endCityName) {
        Navigation.setTitle(mThis, getString(R.string.title_order_fill_in));
        Navigation.setBack(mThis, null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                backPressed();
            }
        });

        this.busInfo = bus;
        this.beginCityName = beginCityName;
        this.endCityName = endCityName;

        // The rest of setup continues in success once the write-order response arrives.
        requestWriteOrder();

        // 同意服务条款
        final String rule = getResources().getString(R.string.ticket_order_user_role);

        // One clickable range covering characters 8 to 16 of the rule string; the first argument
        // to SpannableStringData is the number of ranges.
        int[] starts = {8};
        int[] ends = {16};
        List<SpannableStringListener> listeners = new ArrayList<SpannableStringListener>();
        listeners.add(new SpannableStringListener() {

            @Override
            public void onClick(View v) {
                CustomDialogShow(mThis,
                        v.getContext().getResources().getString(R.string.service_role_title),
                        v.getContext().getResources().getString(R.string.service_role),
                        v.getContext().getResources().getString(R.string.service_role_confirm),
                        CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
            }
        });

        SpannableStringData spannableStringData = new SpannableStringData(1, starts, ends, listeners);
        ticket_order_user_role_tv.setText(SpannableStringUtils.getClickableSpan(ContextCompat.getColor(mThis, R.color.light_blue_text), ContextCompat.getColor(mThis, R.color.transparent_bg), rule, spannableStringData));
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the terms dialog would never open.
        ticket_order_user_role_tv.setMovementMethod(LinkMovementMethod.getInstance());

        // The listener is attached only after the box is checked, so the pay button's enabled look
        // is set by the check just below.
        ticket_order_user_role_cb.setChecked(true);
        ticket_order_user_role_cb.setOnCheckedChangeListener(mOnCheckedChangeListener);

        if (ticket_order_user_role_cb.isChecked()) {
            ticket_order_pay_bt.setEnabled(true);
            ticket_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay);
        }

    }

    @InjectView
    TextView ticket_order_support_barcode_tv;

    @InjectView
    LinearLayout ticket_order_user_role_ll;
    @InjectView
    TextView ticket_order_user_role_tv;

    @InjectView
    AnimationCheckBox ticket_order_user_role_cb;

    /**
     * Fills in the run summary once mOrderData exists; it is called only from the write-order
     * branch of success. The wrapper receives a supplier that turns the order into display data,
     * with the city names passed into init, and then renders it.
     */
    private void initData() {
        ticket_order_ticket_price_tv.setText("￥" + mOrderData.getFullPrice());

        BusTicketInfoWrapperUtils.with(this).changeData(
                new Func<BusTicketInfoData>() {

                    @Override
                    public BusTicketInfoData call() {
                        BusTicketInfoData data = mOrderData.toInfoData();
                        data.setBeginCity(beginCityName);
                        data.setEndCity(endCityName);
                        data.setBeginStation(mOrderData.getDepotName());

                        return data;
                    }
                }).invokeData();

        // INVISIBLE rather than GONE, so the layout keeps the same space whether or not barcode
        // support is shown.
        ticket_order_support_barcode_tv.setVisibility(mOrderData.getIsDbarcode() ? View.VISIBLE : View.INVISIBLE);

        // A station that allows no children disables and hides the add-child link.
        // initializePassengerView later makes the link visible again once passengers exist, but it
        // stays disabled, so taps do nothing.
        if (mOrderData.getAllowHasChild() == 0) {
            ticket_order_add_child_tv.setEnabled(false);
            ticket_order_add_child_tv.setTextColor(getResources().getColor(R.color.gray_text));
            ticket_order_add_child_tv.setText(getString(R.string.order_create_request_child_disallow));
            ticket_order_add_child_tv.setVisibility(View.INVISIBLE);
        } else {
            ticket_order_add_child_tv.setEnabled(true);
            ticket_order_add_child_tv.setTextColor(getResources().getColor(R.color.hs_blue_bg));
            ticket_order_add_child_tv.setText(getString(R.string.order_create_request_child));
        }

        ticket_order_tip_tv.setText(Html.fromHtml(getString(R.string.ticket_order_tip_line1)));
        ticket_order_tip_tv_line2.setText(Html.fromHtml(getString(R.string.ticket_order_tip_line2)));

        // With no passengers yet this shows ￥0.0 and keeps the price detail panel locked.
        calculateTotalPrice();
    }

    /**
     * 请求填写订单信息
     */
    private void requestWriteOrder() {
        // Sends the run identifiers and the user id; progress type 6 is passed to RequestConfig,
        // and the reply is parsed as OrderData under NET_REQUEST_WRITE_ORDER. The station names go
        // under beginStationName and endStationName here, but under beginStation and endStation in
        // the create request.
        HttpRequestData requestData = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            // 用户信息
            content.put("userId", MainApplication.getInstance().getUserData().getUserId());
            // 车次信息
            content.put("depotId", busInfo.getDepotId());
            content.put("sbId", busInfo.getSbId());
            content.put("stId", busInfo.getStId());
            content.put("busId", busInfo.getBusId());
            content.put("leaveDate", busInfo.getLeaveDate());
            content.put("busCode", busInfo.getBusCode());
            content.put("beginStationId", busInfo.getBeginStationId());// 传入站点ID
            content.put("beginStationName", busInfo.getBeginStation());
            content.put("endStationId", busInfo.getEndStationId());// 传入站点ID
            content.put("endStationName", busInfo.getEndStation());
            content.put("realLeaveTime", busInfo.getRealLeaveTime());
            content.put("fullPrice", busInfo.getFullPrice());

            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestConfig config = new RequestConfig(mThis, 6, "/order/writerorder.htm", json);
        config.setBeanClass(OrderData.class);
        config.setHttpConstant(NET_REQUEST_WRITE_ORDER);

        RequestEntity.sendRequest(config);
    }

    /**
     * 预定汽车票
     */
    private void requestCreateOrder() {
        // Builds the create-order body: run identifiers, a contactMan object and one entry per
        // passenger carrying ticket type, optional insurance, unit price and child data. It is
        // called only from the confirm button of the confirmation dialog, after the passenger and
        // contact checks in click.
        HttpRequestData requestData = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject contactMan = new JSONObject();
        JSONArray passengerList = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            // 用户信息
            content.put("userId", MainApplication.getInstance().getUserData().getUserId());
            content.put("userName", MainApplication.getInstance().getUserData().getUserName());
            // 车次信息
            content.put("depotId", busInfo.getDepotId());
            content.put("sbId", busInfo.getSbId());
            content.put("stId", busInfo.getStId());
            content.put("busId", busInfo.getBusId());
            content.put("leaveDate", busInfo.getLeaveDate());
            content.put("busCode", busInfo.getBusCode());
            content.put("beginStationId", busInfo.getBeginStationId());// 传入站点ID
            content.put("beginStation", busInfo.getBeginStation());
            content.put("endStationId", busInfo.getEndStationId());// 传入站点ID
            content.put("endStation", busInfo.getEndStation());
            content.put("realLeaveTime", busInfo.getRealLeaveTime());
            content.put("fullPrice", busInfo.getFullPrice());
            content.put("halfPrice", mOrderData.getHalfPrice());

            // Name and phone are read from the edit fields, so text typed over the chosen ticket
            // holder is what gets sent; only the id type and code come from the ticketer object.
            contactMan.put("contactName", ticket_order_ticket_holder_name_et.getText().toString());
            contactMan.put("contactIdType", ticketer.getIdType());
            contactMan.put("contactIdCode", ticketer.getIdCode());
            contactMan.put("contactPhone", ticket_order_ticket_holder_mobile_et.getText().toString());
            contactMan.put("contactEmail", "");
            content.put("contactMan", contactMan);

            // 乘客信息
            int childIndex = 0;
            // Walks passengers in display order; childIndex advances only on full-price
            // passengers, which matches the pairing that initializePassengerView draws.
            for (int i = 0; i < passengers.size(); i++) {
                Passenger p = passengers.get(i);
                JSONObject passenger = new JSONObject();
                passenger.put("userName", p.getName());
                passenger.put("idType", p.getIdType());
                passenger.put("idCode", p.getIdCode());
                // A passenger marked half is sent as type "2" only when the station allows half
                // tickets; otherwise it goes as full type "1". calculateTotalPrice uses the same
                // condition.
                passenger.put("ticketType", p.isHalf() && mOrderData.getAllowHalfTicket() == 1 ? "2" : "1");
                // 保险
                InsuranceData data = passengerInsurances.get(p.getFriendId());
                // No insuranceId is written when the passenger has no entry, a null entry, or the
                // NOT_BUY_INSURANCE entry.
                if (data != null && !data.getInsuranceId().equals(NOT_BUY_INSURANCE))
                    passenger.put("insuranceId", data.getInsuranceId());
                // 单价
                String price = (p.isHalf() && mOrderData.getAllowHalfTicket() == 1)
                        ? ("" + DecimalFormatUtils.decimalFloatDivide(mOrderData.getFullPrice(), "2", 2, BigDecimal.ROUND_HALF_UP))
                        : mOrderData.getFullPrice();
                passenger.put("ticketPrice", price);

                // 携童信息
                if (!p.isHalf() && childIndex < childDatas.size()) {
                    // Children pair with full-price passengers in order, as the passenger view
                    // shows them. Other passengers get hasChild "0".
                    passenger.put("hasChild", "1");
                    // Example: with passengers [full A, half B, full C] and one child k1, A is
                    // sent with k1, while B and C both get hasChild "0".
                    OrderChildData orderChildData = childDatas.get(childIndex++);
                    passenger.put("childName", orderChildData.getName());
                    passenger.put("childIdCode", orderChildData.getIdCode());
                } else {
                    passenger.put("hasChild", "0");
                }

                passengerList.put(passenger);
            }

            content.put("passengerList", passengerList);

            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Progress type 5; the reply is parsed as OrderCreateData under NET_REQUEST_CREATE_ORDER.
        RequestConfig config = new RequestConfig(mThis, 5, "/order/createorder.htm", json);
        config.setHttpConstant(NET_REQUEST_CREATE_ORDER);
        config.setBeanClass(OrderCreateData.class);

        RequestEntity.sendRequest(config);
    }

    /**
     * Rebuilds every passenger row (and any paired child row) from passengers. It is called after
     * each change to passengers, insurance or children. It also recounts maxChildCount and
     * rebuilds passengerInsurances, so it must run before calculateTotalPrice whenever passengers
     * change, or the total would use stale insurance entries.
     */
    @SuppressLint("InflateParams")
    private void initializePassengerView() {
        ticket_order_passenger_ll.removeAllViews();

        if (!passengers.isEmpty()) {
            ticket_order_add_child_tv.setVisibility(View.VISIBLE);

            ticket_order_passenger_amount_tv.setText(String.format(getString(R.string.number_view), passengers.size()));
            ticket_order_ticket_holder_ll.setVisibility(View.VISIBLE);

            if (mOrderData.getIsServiceAmount()) {
                order_create_service_amount_tv.setVisibility(View.VISIBLE);
                order_create_service_amount_tv.setText(getString(R.string.order_create_service_amount, DecimalFormatUtils.decimalFormat(mOrderData.getServiceAmount())));
            } else {
                order_create_service_amount_tv.setVisibility(View.GONE);
            }
            // The new map collects entries only for passengers still listed. When it replaces
            // passengerInsurances at the end, entries for removed passengers disappear.
            Map<Integer, InsuranceData> p2iNew = new HashMap<Integer, InsuranceData>();

            int childIndex = 0;
            maxChildCount = 0;

            for (int i = 0; i < passengers.size(); i++) {

                final Passenger p = passengers.get(i);
                final int index = i;
                // The child slot this passenger would take if it is full price. The child row
                // below and the delete listener both use this captured value.
                final int childIndexf = childIndex;

                final SlideDeleteView root = new SlideDeleteView(mThis);
                LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                root.setLayoutParams(rootLp);

                final View v = LayoutInflater.from(mThis).inflate(R.layout.item_passenger, null);

                TextView name = (TextView) v.findViewById(R.id.item_passenger_name_tv);
                TextView idCode = (TextView) v.findViewById(R.id.item_passenger_idcode_tv);
                TextView ticketType = (TextView) v.findViewById(R.id.item_passenger_ticket_type_tv);
                TextView insuranceType = (TextView) v.findViewById(R.id.item_passenger_insurance_type_tv);

                ImageView insuranceInfo = (ImageView) v.findViewById(R.id.item_passenger_insurance_info_iv);
                insuranceInfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CustomDialogShow(mThis,
                                v.getContext().getResources().getString(R.string.insurance_role_title),
                                v.getContext().getResources().getString(R.string.insurance_role),
                                v.getContext().getResources().getString(R.string.insurance_role_confirm),
                                CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
                    }
                });
                RelativeLayout insuranceRl = (RelativeLayout) v.findViewById(R.id.item_passenger_insurance_type_rl);

                if (insuranceDatas != null && !insuranceDatas.isEmpty()) {
                    // An existing entry is kept as it is, and a null entry shows as no insurance.
                    // A newly added passenger with id type "1" gets defaultInsurance; any other id
                    // type gets a fresh NOT_BUY_INSURANCE entry.
                    if (passengerInsurances.containsKey(p.getFriendId())) {

                        InsuranceData insuranceData = passengerInsurances.get(p.getFriendId());
                        if (insuranceData == null) {
                            insuranceType.setText("不购买保险");
                            p2iNew.put(p.getFriendId(), null);
                        } else {
                            insuranceType.setText(insuranceData.getInsuranceName());
                            p2iNew.put(p.getFriendId(), insuranceData);
                        }

                    } else {
                        if (p.getIdType().equals("1")) {// 可购买
                            p2iNew.put(p.getFriendId(), defaultInsurance);
                            insuranceType.setText(p2iNew.get(p.getFriendId()).getInsuranceName());
                        } else {
                            insuranceType.setText("不购买保险");
                            InsuranceData cancelInsurance = new InsuranceData();
                            cancelInsurance.setInsuranceName("不购买保险");
                            cancelInsurance.setInsuranceAmount("0");
                            cancelInsurance.setInsuranceId(NOT_BUY_INSURANCE);
                            p2iNew.put(p.getFriendId(), cancelInsurance);
                        }

                    }
                } else {// 该车站暂无可购保险
                    // No map entry is made on this path, so p2iNew stays empty and the insurance
                    // map is cleared for everyone.
                    insuranceType.setText("无可购买的保险");
                    insuranceRl.setEnabled(false);
                }

                insuranceRl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("OrderCreateActivity_item_passenger_insurance_type"));
                        showInsuranceList(p, index);
                    }
                });

                name.setText(p.getName());

                idCode.setText(p.getIdTypeValue() + " " + CommonUtils.setSecureIDNumber(p.getIdCode()));
                // ageRange 1 only sets the label and counts toward maxChildCount; the isHalf flag
                // used for pricing is not changed here. When the station allows no half tickets,
                // the label is forced to full just below.
                if (p.getAgeRange() == 1) {
                    ticketType.setText("全票");
                    maxChildCount++;
                } else {
                    ticketType.setText("半票");
                }

                if (mOrderData.getAllowHalfTicket() != 1) {
                    ticketType.setText("全票");
                }

                root.setContainerView(v);
                // The captured index stays valid because every removal ends by rebuilding all rows
                // with fresh indexes. When the removed passenger held a child slot, that child is
                // dropped, and the children after it shift to the next full-price passengers.
                root.setOnDeleteBtClickListener(new onDeleteBtClickListener() {

                    @Override
                    public void onClick(SlideDeleteView slideDeleteView) {
                        // 删除乘客信息
                        Passenger p = passengers.remove(index);
                        passengerInsurances.remove(p.getFriendId());
                        passengerTicketTypes.remove(p.getFriendId());

                        if (!p.isHalf() && childIndexf < childDatas.size()) {
                            childDatas.remove(childIndexf);
                        }

                        calculateTotalPrice();
                        initializePassengerView();
                    }
                });
                // Row numbers are 1-based.
                root.setIndexNumber(index + 1);
                ticket_order_passenger_ll.addView(root);

                // 儿童票
                if (!p.isHalf() && childIndexf < childDatas.size()) {
                    childIndex++;

                    View v1 = LayoutInflater.from(mThis).inflate(R.layout.item_passenger, null);
                    TextView name1 = (TextView) v1.findViewById(R.id.item_passenger_name_tv);
                    TextView idCode1 = (TextView) v1.findViewById(R.id.item_passenger_idcode_tv);
                    TextView ticketType1 = (TextView) v1.findViewById(R.id.item_passenger_ticket_type_tv);

                    OrderChildData orderChildData = childDatas.get(childIndexf);

                    name1.setText(orderChildData.getName());
                    idCode1.setText(CommonUtils.setSecureIDNumber(orderChildData.getIdCode()));
                    ticketType1.setText("免票儿童");

                    RelativeLayout insuranceRl1 = (RelativeLayout) v1.findViewById(R.id.item_passenger_insurance_type_rl);
                    insuranceRl1.setVisibility(View.GONE);

                    v1.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mThis.getResources()
                            .getDisplayMetrics()), 10, 10, 10);

                    ticket_order_passenger_ll.addView(v1);
                }

            }

            // 更新保险字典
            passengerInsurances.clear();
            passengerInsurances.putAll(p2iNew);

            if (passengers.size() > 0) {
                // Only an unset holder is replaced, so a holder the user picked stays in place
                // even if that passenger is later deleted.
                if (ticketer == null) {
                    ticketer = passengers.get(0);
                    setTicketer();
                }
            }
        } else {
            // With no passengers, the fee line and the holder section are hidden; the add-child
            // link is hidden only when the station allows no children.
            order_create_service_amount_tv.setVisibility(View.GONE);
            ticket_order_passenger_amount_tv.setText("");

            ticket_order_ticket_holder_ll.setVisibility(View.INVISIBLE);

            if (mOrderData.getAllowHasChild() == 0) {
                ticket_order_add_child_tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the station's insurance list plus a "no insurance" entry, with the passenger's current
     * choice marked. Picking an entry stores it for that friend id, rebuilds the rows, recomputes
     * the total and closes the dialog. The "no insurance" entry carries amount "0", so it adds
     * nothing to the total and gets no detail row.
     */
    private void showInsuranceList(final Passenger p, final int index) {
        insuranceDataList.clear();
        insuranceDataList.addAll(mOrderData.getInsuranceList());
        InsuranceData cancelInsurance = new InsuranceData();
        cancelInsurance.setInsuranceName("不购买保险");
        cancelInsurance.setInsuranceAmount("0");
        cancelInsurance.setInsuranceId(NOT_BUY_INSURANCE);
        insuranceDataList.add(cancelInsurance);

        // 当前选中的保险
        InsuranceData selectedInsurance = null;
        if (passengerInsurances.containsKey(p.getFriendId())) {
            selectedInsurance = passengerInsurances.get(p.getFriendId());
        }

        // A missing or null entry falls back to the station default when marking the current
        // choice.
        if (selectedInsurance == null) {
            selectedInsurance = defaultInsurance;
        }

        // Matching is by insuranceId, because the "no insurance" entry is a new object each time.
        // The selected flag is set directly on the station's InsuranceData objects.
        for (InsuranceData insuranceData : insuranceDataList) {
            if (insuranceData.getInsuranceId().equals(selectedInsurance.getInsuranceId())) {
                insuranceData.setIsSelected(true);
            } else {
                insuranceData.setIsSelected(false);
            }
        }

        insuranceDialog = new BottomListViewDialog(mThis, "选择保险", new BottomListViewDialog.BottomListViewDialogListener() {

            @Override
            public void init(Context context, ListView insurance_lv) {
                new ListSelectWrapperUtil(insurance_lv, insuranceDataList, InsuranceListViewHolder.class,
                        SelectedMode.SINGLE)
                        .setCanCancelable(false)
                        .setSingleItemSelectedListener(new onSingleItemSelectedListener() {

                    @Override
                    public void onSelected(SelectedBaseData selectedData, int position) {
                        InsuranceData data = (InsuranceData) selectedData;

                        passengerInsurances.put(p.getFriendId(), data);
                        initializePassengerView();
                        calculateTotalPrice();

                        insuranceDialog.dismiss();
                    }
                }).wrapper();
            }
        }, null);
        insuranceDialog.setTip(Html.fromHtml(getString(R.string.ticket_order_insurance_tip)));
        insuranceDialog.show();
    }

    /**
     * Asks for the user's saved passengers with an empty friendType; the reply is a Passenger list
     * handled in the NET_REQUEST_PASSENGER_LIST branch. Startup passes progress type 9, and user
     * actions pass 5.
     */
    private void requestPassengerList(int progressType) {
        HttpRequestData requestData = new HttpRequestData();

        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            // 用户信息
            content.put("userId", MainApplication.getInstance().getUserData().getUserId());
            content.put("friendType", "");

            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis, progressType, "/user/friendlist.htm", json);
        config.setBeanClass(Passenger.class);
        config.setHttpConstant(NET_REQUEST_PASSENGER_LIST);

        RequestEntity.sendRequest(config);
    }

    /**
     * 填充取票人信息视图
     */
    private void setTicketer() {
        // Copies the holder's name and mobile into the editable fields; the user can still
        // overwrite them before paying.
        if (ticketer != null) {
            ticket_order_ticket_holder_name_et.setText(ticketer.getName());
            ticket_order_ticket_holder_mobile_et.setText(ticketer.getMobilePhone());
        }
    }

    /**
     * 选择票类型
     *
     * @param parentBt
     * @param index
     */
    private void showTicketTypeList(final Button parentBt, final int index) {
        // Ticket-type picker for one passenger. Position 1 (half) and position 2 (with child) are
        // refused with a toast when the station does not allow them, and the dialog stays open. An
        // accepted choice updates the passenger flags, records the type by friend id, relabels the
        // button and recomputes the total.
        ticketTypeDialog = new BottomListViewDialog(mThis, "选择票类型", new BottomListViewDialog.BottomListViewDialogListener() {

            @Override
            public void init(Context context, ListView v) {
                MyTicketTypeAdapter adapter = new MyTicketTypeAdapter(mThis, parentBt.getText().toString());
                v.setAdapter(adapter);
                v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {
                            if (mOrderData.getAllowHalfTicket() != 1) {
                                Toast.makeText(mThis, "此车站不设半票", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                passengers.get(index).setIsHalf(true);
                                passengers.get(index).setHasChild(false);

                                passengerTicketTypes.put(passengers.get(index).getFriendId(), 1);// 半票
                            }
                        } else if (position == 2) {
                            if (mOrderData.getAllowHasChild() != 1) {
                                Toast.makeText(mThis, "此车站不设携童票", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                passengers.get(index).setIsHalf(false);
                                passengers.get(index).setHasChild(true);

                                passengerTicketTypes.put(passengers.get(index).getFriendId(), 2);// 携童票
                            }
                        } else {
                            passengers.get(index).setIsHalf(false);
                            passengers.get(index).setHasChild(false);
                        }
                        
                        parentBt.setText(TYPES.get(position));

                        calculateTotalPrice();

                        ticketTypeDialog.dismiss();

                    }
                });
            }
        }, null);
        // The station's message, when present, is appended in parentheses and colored with
        // ColorPhrase; otherwise the plain tip is shown.
        String tip = "身高在1.2~1.5米之间的儿童，可购买半票。";
        if (StringUtils.isStrNotEmpty(mOrderData.getIsAllowHalfTicketMsg())) {
            tip += "(" + mOrderData.getIsAllowHalfTicketMsg() + ")";
            CharSequence s = ColorPhrase.from(tip)
                    .innerColor(ContextCompat.getColor(mThis, R.color.orange_text))
                    .outerColor(ContextCompat.getColor(mThis, R.color.dark_text))
                    .format();
            ticketTypeDialog.setTip(s);
        } else {
            ticketTypeDialog.setTip(tip);
        }
        ticketTypeDialog.show();
    }

    /**
     * Single click handler for all bound views; it decides by comparing v with each field.
     */
    public void click(View v) {
        if (v == ticket_order_passenger_add_tv) {
            MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("OrderCreateActivity_ticket_order_passenger_add"));
            // While the application flag is unset, the first tap only shows the notice image and
            // sets the flag. Tapping the notice (last branch) hides it and loads passengers; later
            // taps load at once.
            if (!MainApplication.mainApplication.isLoadedOrderCreate()) {
                ticket_order_notice_iv.setVisibility(View.VISIBLE);
                MainApplication.mainApplication.setLoadedOrderCreate(true);
            } else {
                requestPassengerList(5);// 加载乘客信息
            }
        } else if (v == ticket_order_ticket_holder_add_tv) {
            MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("OrderCreateActivity_ticket_order_ticket_holder_add"));
            showTicketerList();
        } else if (v == ticket_order_pay_bt) {
            MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("OrderCreateActivity_ticket_order_pay_bt"));
            // Paying requires the terms box to be checked, at least one passenger, a non-empty
            // holder name and a phone of exactly 11 characters (only the length is checked). The
            // order is sent only from the confirmation dialog's confirm button.
            if (ticket_order_user_role_cb.isChecked()) {

                if (passengers.isEmpty()) {
                    AppMessageUtils.showAlert(mThis, "至少选择一位旅客");
                } else {
                    if (ticket_order_ticket_holder_name_et.getText().toString().isEmpty()) {
                        AppMessageUtils.showAlert(mThis, "取票人姓名必填。");
                    } else if (ticket_order_ticket_holder_mobile_et.getText().toString().length() != 11) {
                        AppMessageUtils.showAlert(mThis, "取票人手机号位数有误，请检查。");
                    } else {// 验证通过

                        @SuppressLint("InflateParams")
                        View dialogView = View.inflate(mThis, R.layout.dialog_user_info_check, null);
                        TextView userNameTv = (TextView) dialogView.findViewById(R.id.user_info_check_username_tv);
                        TextView userIdTv = (TextView) dialogView.findViewById(R.id.user_info_check_userid_tv);
                        TextView userIdSetTv = (TextView) dialogView.findViewById(R.id.user_info_check_setting_tv);
                        TextView ticketorNameTv = (TextView) dialogView.findViewById(R.id.user_info_check_ticketor_name_tv);
                        TextView ticketorPhoneTv = (TextView) dialogView.findViewById(R.id.user_info_check_ticketor_phone_tv);

                        userNameTv.setText(MainApplication.getInstance().getUserData().getUserName());
                        // The account's id number is shown masked by setSecureIDNumber, or "未设置"
                        // when it is empty.
                        String idCode = MainApplication.getInstance().getUserData().getIdCode();
                        if (StringUtils.isStrNotEmpty(idCode)) {
                            idCode = CommonUtils.setSecureIDNumber(idCode);
                        } else {
                            idCode = "未设置";
                        }
                        userIdTv.setText(idCode);

                        ticketorNameTv.setText("【" + ticket_order_ticket_holder_name_et.getText().toString() + "】");
                        ticketorPhoneTv.setText("【" + ticket_order_ticket_holder_mobile_et.getText().toString() + "】");

                        userIdSetTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        CustomDialogStyle style = new CustomDialogStyle("信息确认", dialogView);
                        style.setConfirmText("确认");
                        style.setCancelText("取消");
                        style.setGravity(Gravity.CENTER);
                        userCheckDialog = new CustomDialog(this, style,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestCreateOrder();
                                    }
                                });
                        userCheckDialog.show();
                    }
                }

            }
        } else if (v == ticket_order_price_detail_iv) {
            MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("OrderCreateActivity_ticket_order_price_detail"));
            // Taps are ignored during an animation and before a price has been calculated.
            if (isInAnimation || !canShowPriceDetail) return;

            if (isPriceDetailShow) hidePriceDetailView();
            else showPriceDetailView();

        } else if (v == ticket_order_can_online_refund_tv) {

            CustomDialogShow(mThis,
                    v.getContext().getResources().getString(R.string.ticket_role_title),
                    v.getContext().getResources().getString(R.string.ticket_role),
                    v.getContext().getResources().getString(R.string.ticket_role_confirm),
                    CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
        } else if (v == ticket_order_add_child_tv) {
            showChildTicketDialog();
        }else if (v == ticket_order_notice_iv) {
            ticket_order_notice_iv.setVisibility(View.GONE);
            requestPassengerList(5);
        }
    }

    /**
     * Handles every successful HTTP result and branches on the request key. The write-order reply
     * initialises the screen and then asks for passengers. The create-order reply opens payment.
     * The passenger-list reply either picks the remembered passenger (first time) or opens the
     * picker.
     */
    @InjectHttpOk
    private void success(ResponseEntity entity) {
        if (entity != null) {
            if (entity.isSuccessResult()) {
                int key = entity.getConfig().getKey();

                if (key == NET_REQUEST_WRITE_ORDER) {
                    mOrderData = (OrderData) entity.getObject();
                    // A reply without a full price is treated as a changed run: a dialog offers
                    // only to close the screen.
                    if (mOrderData != null && StringUtils.isStrNotEmpty(mOrderData.getFullPrice())) {
                        // the station's insurance, and its default, come with this answer
                        insuranceDatas = mOrderData.getInsuranceList();
                        for (InsuranceData insurance : insuranceDatas) {
                            if ("1".equals(insurance.getInsuranceDefault())) {
                                defaultInsurance = insurance;
                            }
                        }
                        if (StringUtils.isStrNotEmpty(mOrderData.getCanCancelTicket()) && mOrderData.getCanCancelTicket().equals("1")) {
                            ticket_order_can_online_refund_tv.setText(getResources().getString(R.string.station_can_refunds));
                        } else {
                            ticket_order_can_online_refund_tv.setText(getResources().getString(R.string.station_cannot_refunds));
                        }
                        // Example: remaining "8" with max 5 allows 5; remaining "3" with max 5
                        // allows 3. A max of 0 or less means no per-order cap, so remaining alone
                        // applies.
                        String remainCount = mOrderData.getRemainCount(); // 优先使用预定车次数据，没有在使用车次数据
                        if (StringUtils.isStrEmpty(remainCount)) {
                            remainCount = busInfo.getRemainCount();
                        }
                        if (StringUtils.isStrNotEmpty(remainCount)) {
                            int count = mOrderData.getTicketMaxCount();
                            if (count <= 0) {
                                userAlowBuyNumber = Integer.parseInt(remainCount);
                                ticket_order_passenger_limit_amount_tv.setText(String.format(getString(R.string.ticket_order_remain_count), remainCount));
                            } else {
                                if (Integer.parseInt(remainCount) < count) {
                                    userAlowBuyNumber = Integer.parseInt(remainCount);
                                } else {
                                    userAlowBuyNumber = count;
                                }
                                ticket_order_passenger_limit_amount_tv.setText(String.format(getString(R.string.ticket_order_tickets_remind), remainCount, count));
                            }
                        }

                        // A refusal message is shown in a dialog that cannot be cancelled, and its
                        // button closes the screen; setup below still runs while it is open.
                        if (mOrderData.getAllowTicket().equals("0")) {
                            CustomDialogStyle style = new CustomDialogStyle("提示", mOrderData.getNotAllowTicketsMsg());
                            style.setConfirmText("好的");
                            CustomDialog dialog = new CustomDialog(mThis, style, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        // The passenger request goes out only after mOrderData is set, because its
                        // handler builds rows that read mOrderData.
                        initData();

                        requestPassengerList(9);
                    } else {
                        CustomDialogStyle style = new CustomDialogStyle("提示", "车次信息有变动，请尝试重新购票！");
                        style.setConfirmText("确认");
                        style.setGravity(Gravity.CENTER);
                        CustomDialog dialog = new CustomDialog(this, style, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                } else if (key == NET_REQUEST_CREATE_ORDER) {
                    try {
                        // Any exception in this branch is printed, and the screen stays open.
                        OrderCreateData createData = (OrderCreateData) entity.getObject();

                        String billNo = createData.getBillNo();
                        List<CouponData> couponListDatas = createData.getCouponList();
                        @SuppressWarnings("unchecked")
                        ArrayList<CouponData> couponListDatas_v2 = (ArrayList<CouponData>) couponListDatas;

                        Intent intent = new Intent(this, OrderPayActivity.class);
                        intent.putExtra("billNo", billNo);
                        mOrderData.setBeginCity(beginCityName);
                        mOrderData.setEndCity(endCityName);

                        intent.putExtra("orderData", mOrderData);
                        intent.putExtra("passengers", passengers);
                        intent.putExtra("totalPrice", "" + totalPrice);// 总额
                        intent.putExtra("timeRemain", createData.getPayRemainTime());
                        if (couponListDatas_v2 != null && !couponListDatas_v2.isEmpty()) {
                            intent.putExtra("couponList", couponListDatas_v2);
                        }
                        if (!passengerInsurances.isEmpty()) {
                            InsuranceData[] d = new InsuranceData[passengerInsurances.size()];
                            // The array holds the map values as stored, so it can include
                            // NOT_BUY_INSURANCE entries or nulls.
                            intent.putExtra("insurance", passengerInsurances.values().toArray(d));// 保险信息
                        }

                        // 记录常用乘车人
                        for (Passenger passenger : passengers) {
                            // Remembers the first full-price passenger; the first passenger-list
                            // response on a later order matches this friend id to preselect that
                            // passenger.
                            if (!passenger.isHalf()) {
                                MainApplication.mainApplication.setBusTicketOrderPassengerId(passenger.getFriendId());
                                break;
                            }
                        }

                        // Only the first child is remembered; showChildTicketDialog offers it as a
                        // prefill.
                        if (!childDatas.isEmpty())
                            MainApplication.mainApplication.setBusTicketOrderChildInfo(childDatas.get(0));// 默认记录一个儿童信息

                        startActivity(intent);

                        // Finishing means the back key on the pay screen does not return to this
                        // form.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (key == NET_REQUEST_PASSENGER_LIST) {
                    // An open picker is closed first, so a reload can show a fresh one.
                    if (passengerDialog != null && passengerDialog.isShowing()) {
                        passengerDialog.dismiss();
                    }

                    final List<Passenger> plist = (List<Passenger>) entity.getObject();

                    // The first load adds only the remembered passenger, if one of the list
                    // matches. An empty list instead opens the add-passenger screen after a 500 ms
                    // pause on a separate thread.
                    if (isLoadForDefaultPassenger) {
                        if (CheckNullUtils.isListNotEmpty(plist)) {
                            for (Passenger passenger : plist) {
                                if (passenger.getFriendId() == MainApplication.mainApplication
                                        .getBusTicketOrderPassengerId()) {
                                    passengers.add(passenger);
                                    break;
                                }
                            }

                            initializePassengerView();
                            calculateTotalPrice();
                        } else {
                            // 没乘车人的话，跳转到乘车人添加页面
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                        openActivityForResult(REQUEST_ADD_PASSENGER_INFO, PassengerAddActivity.class, true);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                        }

                        isLoadForDefaultPassenger = false;
                    } else {
                        allPassengers.clear();
                        allTicketer.clear();

                        if (plist != null && !plist.isEmpty()) {
                            allPassengers.addAll(copyPassengerList(plist));
                            allTicketer.addAll(copyPassengerList(plist));
                        }

                        // An empty Passenger is placed first in allPassengers only. The picker's
                        // adapter gets two view holder classes and a selectable-holder index of 1.
                        allPassengers.add(0, new Passenger());

                        showPassengerList();
                    }
                }
            } else {
                // Unsuccessful results are only handled for create-order. Codes "0057" and
                // "BIZ006" offer to open the order list. Codes "0059" and "0060" offer the contact
                // settings screen, and returning from it with RESULT_OK clicks pay again. Any
                // other code shows the server message.
                int key = entity.getConfig().getKey();
                if (key == NET_REQUEST_CREATE_ORDER) {
                    JSONObject contentJson = entity.getContentJson();
                    String returnNo = JsonUtils.getStr(contentJson, "returnNo");

                    if ("0057".equals(returnNo) || "BIZ006".equals(returnNo)) {
                        showOrderWarningDialog(entity.getMessage(), 693);
                    } else if (returnNo.equals("0059") || returnNo.equals("0060")) {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(entity.getMessage())
                                .setCancelText("取消")
                                .setConfirmText("去设置")
                                .showContentText(false)
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        openActivityForResult(REQUEST_EDIT_USER_INFO, UserContactUpdateActivity.class, null);
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        AppMessageUtils.showAlert(mThis, entity.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Warning dialog whose confirm button opens OrderListActivity with the given type value; 693
     * is passed from success.
     */
    private void showOrderWarningDialog(String message, final int type) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(message)
                .setCancelText("取消")
                .setConfirmText("去处理")
                .showContentText(false)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        openActivity(OrderListActivity.class, type);
                        sDialog.dismissWithAnimation();
                    }
                }).show();
    }

    /**
     * Every failed request, whatever its key, gets the same network error alert.
     */
    @InjectHttpErr
    private void failed(ResponseEntity entity) {
        AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
    }

    /**
     * Returns a new list holding passenger.clone() of each element, in the same order.
     */
    private List<Passenger> copyPassengerList(List<Passenger> list) {
        List<Passenger> pList = new ArrayList<Passenger>();
        for (Passenger passenger : list) {
            pList.add(passenger.clone());
        }

        return pList;
    }

    /**
     * Latest picker selection. It is cleared on every selection change and applied to passengers
     * only when confirm is pressed.
     */
    private List<Passenger> mPassengersCache = new ArrayList<Passenger>();

    /**
     * Opens the multi-select passenger picker. Rows already on the order are marked by friend id,
     * every row is told whether half tickets are allowed, and selection is capped at
     * userAlowBuyNumber. Selection flags are only set here, never cleared, and the lists come from
     * the latest passenger-list response.
     */
    private void showPassengerList() {
        if (mOrderData.getAllowHalfTicket() != 1)
            MessageUtils.showMessage(mThis, StringUtils.isStrEmpty(mOrderData.getIsAllowHalfTicketMsg()) ? "该站暂不支持半价票\n默认为您购买全票" : mOrderData.getIsAllowHalfTicketMsg());

        ArrayList<Integer> selectedPassengerId = new ArrayList<Integer>();
        for (Passenger passenger : passengers) {
            selectedPassengerId.add(passenger.getFriendId());
        }

        for (Passenger allPassenger : allPassengers) {
            if (selectedPassengerId.contains(allPassenger.getFriendId())) {
                allPassenger.setIsSelected(true);
            }

            allPassenger.setAllowHalf(mOrderData.getAllowHalfTicket() == 1);
        }
        passengerDialog = new BottomListViewDialog(this, "", new BottomListViewDialog.BottomListViewDialogListener() {

            @Override
            public void init(Context context, ListView v) {
                new ListSelectWrapperUtil(v, allPassengers, SelectedMode.MULTIPLE)
                        .setAdapter(
                                new OrderCreatePassengerAddAdapter(v, allPassengers, PassengerAddViewHolder.class, PassengerOrderCreateViewHolder.class))
                        .setTag(mThis)
                        .setCanSelectedViewHolderIndex(1)
                        .setMaxSelected(userAlowBuyNumber)
                        .setMultipleItemSelectedListener(new ListSelectWrapperUtil.onMultipleItemSelectedListener() {

                    @Override
                    public void onSelected(List<SelectedBaseData> selectedDatas) {
                        mPassengersCache.clear();

                        if (selectedDatas != null && !selectedDatas.isEmpty()) {
                            // When the selection is over the cap, the alert is shown and the cache
                            // stays empty after the clear above.
                            if (selectedDatas.size() > userAlowBuyNumber) {
                                AppMessageUtils.showAlert(mThis, "最多能购" + userAlowBuyNumber + "张");
                            } else {
                                for (SelectedBaseData selectedData : selectedDatas) {
                                    mPassengersCache.add((Passenger) selectedData);
                                }
                            }

                        }
                    }
                })
                        .wrapper();

            }
        }, new BottomListViewDialog.BottomListViewDialogClickListener() {

            @Override
            public void confirm() {
                // Confirm replaces the whole passenger list with the cached selection. Stored
                // ticket types are applied again by friend id: for example, {12→1} makes friend 12
                // half, and {12→2} marks it as with child.
                passengers.clear();

                for (Integer integer : passengerTicketTypes.keySet()) {
                    for (Passenger passenger : mPassengersCache) {
                        if (passenger.getFriendId() == integer) {

                            if (passengerTicketTypes.get(integer) == 1) {
                                passenger.setIsHalf(true);
                            } else if (passengerTicketTypes.get(integer) == 2) {
                                passenger.setHasChild(true);
                            }

                        }
                    }
                }

                passengers.addAll(mPassengersCache);
                initializePassengerView();
                calculateTotalPrice();

                passengerDialog.dismiss();
            }
        });

        passengerDialog.show();
    }

    private void showTicketerList() {
        // Marks the current holder in allTicketer by friend id; friend id 0 is skipped. Flags from
        // earlier selections are not cleared here.
        if (ticketer != null && ticketer.getFriendId() != 0) {
            for (Passenger passenger : allTicketer) {
                if (passenger.getFriendId() == ticketer.getFriendId()) {
                    passenger.setIsSelected(true);
                    break;
                }
            }
        }

        ticketerDialog = new BottomListViewDialog(mThis, "选择取票人", new BottomListViewDialog.BottomListViewDialogListener() {

            @Override
            public void init(Context context, ListView v) {
                new ListSelectWrapperUtil(v, allTicketer, TicketerListViewHolder.class, SelectedMode.SINGLE)
                        .setCanCancelable(false)
                        .setSingleItemSelectedListener(new onSingleItemSelectedListener() {

                    @Override
                    public void onSelected(SelectedBaseData selectedData, int position) {
                        // The holder becomes the allTicketer object itself, and its name and phone
                        // are copied into the fields.
                        ticketer = (Passenger) selectedData;

                        ticketerDialog.dismiss();

                        setTicketer();
                    }
                }).wrapper();
            }
        }, null);

        ticketerDialog.show();
    }

    /**
     * 儿童票信息填写
     */
    @SuppressLint("InflateParams")
    private void showChildTicketDialog() {
        // Opens the free-child editor. One row is shown per current child, and the remembered
        // child is added first when the list is empty and the cap allows. Rows can be added up to
        // the cap. Only the confirm button turns the rows back into childDatas and rebuilds the
        // passenger rows.
        childViewCache.clear(); // 清空缓存
        childDatasCache.clear();// 清空缓存

        // Example: three full-price adults on a run with 2 child seats left allow 2 children; no
        // full-price adult allows 0.
        final int childCount = Math.min(maxChildCount, mOrderData.getRemainChildSeat());// 可申请的免票儿童数

        MessageUtils.showMessage(this, "最多可申请" + childCount + "位免票儿童");

        childTicketDialog = new BottomViewDialog(this);

        View v = View.inflate(this, R.layout.dialog_order_create_add_child, null);
        TextView remain_tv = (TextView) v.findViewById(R.id.ticket_order_create_add_child_remain_tv);
        // The part inside the braces, the remaining child seat count, is drawn in the red inner
        // color.
        remain_tv.setText(ColorPhrase.from("免票儿童票占班车总座10%，此班车还剩{" + mOrderData.getRemainChildSeat() + "}张票").innerColor(getResources().getColor(R.color.red_normal_bg)).format());
        final TextView childNum = (TextView) v.findViewById(R.id.ticket_order_create_add_child_num_tv);
        childNum.setText(getString(R.string.order_create_add_child_num, childDatas.size()));

        Button addBt = (Button) v.findViewById(R.id.ticket_order_create_add_child_add_bt);

        // 构建儿童信息
        final LinearLayout childLl = (LinearLayout) v.findViewById(R.id.ticket_order_create_add_child_ll);

        // 没有儿童信息时带入默认儿童信息
        OrderChildData childData = MainApplication.mainApplication.getBusTicketOrderChildInfo();
        // The remembered child goes straight into childDatas, so it stays there even if the dialog
        // is then cancelled.
        if (childDatas.isEmpty() && childData != null && childCount > 0) {
            childDatas.add(childData);
        }

        for (int i = 0; i < childDatas.size(); i++) {
            SlideDeleteView dView = new SlideDeleteView(this);

            View view = View.inflate(this, R.layout.item_add_child, null);

            OrderChildData orderChildData = childDatas.get(i);

            ((EditText) view.findViewById(R.id.item_add_child_name_et)).setText(orderChildData.getName());
            ((EditText) view.findViewById(R.id.item_add_child_id_code_et)).setText(orderChildData.getIdCode());

            dView.setContainerView(view);
            dView.setIndexNumber(i + 1);
            dView.setOnDeleteBtClickListener(new onDeleteBtClickListener() {

                // Deleting a row only removes its view. If the row matches the remembered default
                // child by name and id code, that default is also cleared. childDatas itself
                // changes only on confirm.
                @Override
                public void onClick(SlideDeleteView slideDeleteView) {
                    childViewCache.remove(slideDeleteView);

                    OrderChildData childData = MainApplication.mainApplication.getBusTicketOrderChildInfo();
                    String name = ((EditText) slideDeleteView.getContainerView().findViewById(R.id.item_add_child_name_et)).getText().toString();
                    String idCode = ((EditText) slideDeleteView.getContainerView().findViewById(R.id.item_add_child_id_code_et)).getText().toString();
                    // 如果删除的儿童信息是默认儿童信息，清空默认儿童信息
                    if (childData != null && childData.getName().equals(name) && childData.getIdCode().equals(idCode))
                        MainApplication.mainApplication.removeBusTicketOrderChildInfo();

                    refreshChildViewLayout(childLl, childViewCache, childNum);
                }
            });
            childViewCache.add(dView);
            childLl.addView(dView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        childNum.setText(getString(R.string.order_create_add_child_num, childViewCache.size()));

        addBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new blank row is allowed only below the cap and when every existing row has
                // both a name and an id code.
                if (childViewCache.size() < childCount) {

                    boolean canAdd = true;// 说明之前的数据都是有填写的

                    for (SlideDeleteView slideDeleteView : childViewCache) {
                        String name = ((EditText) slideDeleteView.getContainerView().findViewById(R.id.item_add_child_name_et)).getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            canAdd = false;
                            break;
                        }
                        String idCode = ((EditText) slideDeleteView.getContainerView().findViewById(R.id.item_add_child_id_code_et)).getText().toString();
                        if (TextUtils.isEmpty(idCode)) {
                            canAdd = false;
                            break;
                        }
                    }

                    if (canAdd) {
                        SlideDeleteView dView = new SlideDeleteView(OrderCreateActivity.this);
                        View view = View.inflate(OrderCreateActivity.this, R.layout.item_add_child, null);
                        dView.setContainerView(view);
                        dView.setIndexNumber(childViewCache.size() + 1);
                        childViewCache.add(dView);
                        childLl.addView(dView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                        childNum.setText(getString(R.string.order_create_add_child_num, childViewCache.size()));

                        // Rows added here do not touch the remembered default child on delete;
                        // they only leave the cache and renumber.
                        dView.setOnDeleteBtClickListener(new onDeleteBtClickListener() {

                            @Override
                            public void onClick(SlideDeleteView slideDeleteView) {
                                childViewCache.remove(slideDeleteView);

                                refreshChildViewLayout(childLl, childViewCache, childNum);
                            }
                        });
                    } else {
                        MessageUtils.showMessage(mThis, "请先填写完信息");
                    }

                } else {
                    MessageUtils.showMessage(mThis, "已达到最大申请个数");
                }
            }
        });

        childTicketDialog.setMainContentView(v).setOnBtClickListener(new BottomViewDialog.OnBtClickListener() {

            @Override
            public void cancel(Dialog dialog) {
            }

            // Confirm rebuilds childDatas from the rows in order, dropping any row with an empty
            // name or id code. Then the passenger rows are rebuilt so the children pair with
            // adults again. Children are free, so the total is not recomputed.
            @Override
            public void confirm(Dialog dialog) {
                // 提交携童信息
                childDatas.clear();
                for (SlideDeleteView slideDeleteView : childViewCache) {
                    OrderChildData da = new OrderChildData();

                    boolean canAdd = true;

                    String name = ((EditText) slideDeleteView.getContainerView().findViewById(R.id.item_add_child_name_et)).getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        canAdd = false;
                    }

                    String idCode = ((EditText) slideDeleteView.getContainerView().findViewById(R.id.item_add_child_id_code_et)).getText().toString();
                    if (TextUtils.isEmpty(idCode)) {
                        canAdd = false;
                    }

                    if (canAdd) {
                        da.setName(name);
                        da.setIdCode(idCode);
                        childDatas.add(da);
                    }
                }
                initializePassengerView();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 刷新儿童票录入子视图布局
     *
     * @param childViewCache
     */
    private void refreshChildViewLayout(LinearLayout rootLl, ArrayList<SlideDeleteView> childViewCache, TextView childNum) {
        // Puts the remaining rows back and renumbers them from 1; with rows 1, 2 and 3, deleting 2
        // makes the old row 3 become row 2.
        rootLl.removeAllViews();

        for (int i = 0; i < childViewCache.size(); i++) {
            final SlideDeleteView slideDeleteView = childViewCache.get(i);
            slideDeleteView.setIndexNumber(i + 1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rootLl.addView(slideDeleteView, params);
        }

        childNum.setText(getString(R.string.order_create_add_child_num, childViewCache.size()));
    }

    /**
     * 显示价格详情视图
     */
    private void showPriceDetailView() {
        // Slides the detail panel up and fades the backdrop in over 300 ms. The terms row is
        // hidden while the panel is open, and a tap on the backdrop hides the panel.
        // isPriceDetailShow becomes true only when the slide ends.
        BaseAnimation.with(Techniques.SlideInUp).duration(300).withListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                isInAnimation = true;
                ticket_order_price_detail_bg_rl.setVisibility(View.VISIBLE);
                ticket_order_user_role_ll.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isInAnimation = false;
                isPriceDetailShow = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled animation clears the busy flag and hides the backdrop, leaving
                // isPriceDetailShow false.
                isInAnimation = false;
                ticket_order_price_detail_bg_rl.setVisibility(View.GONE);
            }
        }).playOn(ticket_order_price_detail_ll);

        BaseAnimation.with(Techniques.FadeIn).duration(300).playOn(ticket_order_price_detail_bg_rl);
        ticket_order_price_detail_bg_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePriceDetailView();
            }
        });
    }

    /**
     * 隐藏价格详情视图
     */
    private void hidePriceDetailView() {
        // Reverse of showPriceDetailView: the panel slides down while the backdrop fades out. The
        // backdrop is hidden and the terms row restored only when the slide ends.
        BaseAnimation.with(Techniques.SlideOutDown).duration(300).withListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                isInAnimation = true;
                ticket_order_price_detail_bg_rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isInAnimation = false;
                isPriceDetailShow = false;
                ticket_order_price_detail_bg_rl.setVisibility(View.GONE);
                ticket_order_user_role_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isInAnimation = false;
                ticket_order_price_detail_bg_rl.setVisibility(View.GONE);
            }
        }).playOn(ticket_order_price_detail_ll);

        BaseAnimation.with(Techniques.FadeOut).duration(300).playOn(ticket_order_price_detail_bg_rl);

    }

    /**
     * 清除取票人选中状态
     */
    private void resetAllTicketer() {
        // Clears the selected flag on every allTicketer entry.
        if (allTicketer != null && !allTicketer.isEmpty()) {
            for (Passenger passenger : allTicketer) {
                passenger.setIsSelected(false);
            }
        }
    }

    @InjectView
    ScrollView ticket_order_ticket_sv;

    /**
     * Routes results from the screens this form opens. Each branch needs RESULT_OK, and changes to
     * passengers or insurance are followed by a rebuild and a recompute.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PASSENGERS && resultCode == Activity.RESULT_OK) {
            @SuppressWarnings("unchecked")
            ArrayList<Passenger> ps = (ArrayList<Passenger>) data
                    .getSerializableExtra("passengers");

            if (ps != null) {
                passengers.clear();
                passengers.addAll(ps);

                initializePassengerView();
                calculateTotalPrice();
            } else {
                AppMessageUtils.showAlert(mThis, "旅客信息有误，请重新选择。");
            }
        } else if (requestCode == REQUEST_INSURANCE && resultCode == Activity.RESULT_OK) {
            InsuranceData d = (InsuranceData) data.getParcelableExtra("insurance");
            // The passenger index defaults to 0 when the extra is missing. A missing insurance is
            // stored as null, which the rows show as no insurance.
            int index = data.getIntExtra("index", 0);
            if (d == null) {// 取消购买保险
                // 记录保险信息
                passengerInsurances.put(passengers.get(index).getFriendId(), null);
            } else {// 记录保险信息
                passengerInsurances.put(passengers.get(index).getFriendId(), d);
            }

            initializePassengerView();
            calculateTotalPrice();
        } else if (requestCode == REQUEST_EDIT_USER_INFO && resultCode == RESULT_OK) {
            // Clicking pay again reruns the input checks and the confirmation dialog after the
            // contact details were edited.
            ticket_order_pay_bt.performClick();
        } else if (requestCode == REQUEST_EDIT_PASSENGER_INFO && resultCode == RESULT_OK) {
            requestPassengerList(5);
        } else if (requestCode == REQUEST_ADD_PASSENGER_INFO && resultCode == RESULT_OK) {
            // A returned passenger is added directly; with no data, the whole passenger list is
            // reloaded instead.
            if (data != null) {
                Passenger passenger = data.getParcelableExtra("passenger");
                if (passenger != null) {
                    passengers.add(passenger);
                    initializePassengerView();
                    calculateTotalPrice();
                }
            } else {
                requestPassengerList(5);// 加载乘客信息
            }
        }
    }

    /**
     * 计算总额
     */
    @SuppressLint("InflateParams")
    private void calculateTotalPrice() {
        // Total = each ticket (half price only when marked half and allowed) + each stored
        // insurance amount + service fee × passenger count. Example: full 30, half 15, one full
        // passenger with insurance "3", one half with the "0" entry, fee 2 gives 30+3+15+0+4 = 52.
        // Detail rows then read 全票 ￥30.0x1, 半票 ￥15.0x1, 保险 ￥3x1 and the fee x2. The amounts are
        // floats.
        if (passengers != null && passengers.size() != 0) {
            totalPrice = 0;
            float univalent = Float.parseFloat(mOrderData.getFullPrice()); // 全票单价
            float halfUnivalent = Float.parseFloat(mOrderData.getHalfPrice()); // 半票单价
            int fullPriceNumber = 0;
            int halfPriceNumber = 0;
            HashMap<String, Integer> insuranceDetail = new HashMap<String, Integer>();

            for (Passenger passenger : passengers) {

                // Same condition as the ticketType sent in requestCreateOrder, so a half-marked
                // passenger on a station without half tickets is priced at full.
                if (passenger.isHalf() && mOrderData.getAllowHalfTicket() == 1) {
                    totalPrice += halfUnivalent;
                    halfPriceNumber++;
                } else {
                    totalPrice += univalent;
                    fullPriceNumber++;
                }

                // 计算保险金额
                if (passengerInsurances.containsKey(passenger.getFriendId())) {
                    String insuranceAmount = passengerInsurances.get(passenger.getFriendId()).getInsuranceAmount();
                    totalPrice += Float.parseFloat(insuranceAmount);

                    Integer insuranceNumber = insuranceDetail.get(insuranceAmount);
                    insuranceNumber = (insuranceNumber == null) ? 1 : (insuranceNumber + 1);
                    // Insurance amounts are grouped by their exact string, so "3" and "3.0" would
                    // count as separate lines. Zero amounts still enter the total but get no
                    // detail row.
                    if (!"0".equals(insuranceAmount))
                        insuranceDetail.put(insuranceAmount, insuranceNumber);
                }
            }

            // 服务费
            if (mOrderData.getIsServiceAmount())
                totalPrice += mOrderData.getServiceAmount() * passengers.size();

            // The total is shown through DecimalFormatUtils.decimalFormat, while the unit prices
            // in the detail rows show the raw float text, such as 30.0.
            ticket_order_amount_price_tv.setText("￥" + DecimalFormatUtils.decimalFormat(totalPrice));

            ticket_order_price_detail_ll.removeAllViews();

            if (fullPriceNumber > 0) {
                View v = LayoutInflater.from(mThis).inflate(R.layout.item_ticket_order_price_detail, null);
                ((TextView) v.findViewById(R.id.item_order_price_detail_name_tv)).setText("全票");
                ((TextView) v.findViewById(R.id.item_order_price_detail_price_tv)).setText("￥" + univalent + "x" + fullPriceNumber);
                ticket_order_price_detail_ll.addView(v);

            }

            if (halfPriceNumber > 0) {
                View v = LayoutInflater.from(mThis).inflate(R.layout.item_ticket_order_price_detail, null);
                ((TextView) v.findViewById(R.id.item_order_price_detail_name_tv)).setText("半票");
                ((TextView) v.findViewById(R.id.item_order_price_detail_price_tv)).setText("￥" + halfUnivalent + "x" + halfPriceNumber);
                ticket_order_price_detail_ll.addView(v);
            }

            for (Entry<String, Integer> entry : insuranceDetail.entrySet()) {
                View v = LayoutInflater.from(mThis).inflate(R.layout.item_ticket_order_price_detail, null);
                ((TextView) v.findViewById(R.id.item_order_price_detail_name_tv)).setText("保险");
                ((TextView) v.findViewById(R.id.item_order_price_detail_price_tv)).setText("￥" + entry.getKey() + "x" + entry.getValue());
                ticket_order_price_detail_ll.addView(v);
            }

            // 服务费格式化
            if (mOrderData.getIsServiceAmount()) {
                View v = LayoutInflater.from(mThis).inflate(R.layout.item_ticket_order_price_detail, null);
                ((TextView) v.findViewById(R.id.item_order_price_detail_name_tv)).setText("服务费");
                ((TextView) v.findViewById(R.id.item_order_price_detail_price_tv)).setText("￥"+DecimalFormatUtils.decimalFormat(mOrderData.getServiceAmount()) + "x" + passengers.size());
                ticket_order_price_detail_ll.addView(v);
            }

            // The detail toggle works only after a total exists; the else branch locks it again
            // when the list empties.
            canShowPriceDetail = true;
        } else {
            ticket_order_amount_price_tv.setText("￥0.0");
            ticket_order_price_detail_ll.removeAllViews();

            canShowPriceDetail = false;
        }
    }

    /**
     * Back closes an open price panel first; otherwise it asks before leaving the order.
     */
    @Override
    public void onBackPressed() {
        if (isPriceDetailShow) hidePriceDetailView();
        else backPressed();
    }

    private void backPressed() {
        // Confirmation with a "退出" button that finishes the screen; the second button only closes
        // the dialog.
        DialogUtil.simpleTwoButtonDialog(mThis, "提示", "确认退出订单？", "退出", new DialogUtil.onPositiveClickListener() {

            @Override
            public void click(DialogInterface dialog,
                              int which) {
                finish();
            }
        });
    }

    /**
     * Disallowed text gets a strike-through and the white_bg color. Allowing only removes the
     * strike flag; the paint color is left unchanged.
     */
    private void setTextViewDisallow(TextView tv, boolean isAllow) {
        if (isAllow) {
            tv.getPaint().setFlags(tv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv.getPaint().setColor(ContextCompat.getColor(mThis, R.color.white_bg));
        }
    }

    /**
     * Rows for the three ticket types. The type matching the button's current text is checked.
     * Half and with-child rows are struck through when the station disallows them; the half row
     * shows halfPrice and the other two show fullPrice.
     */
    private class MyTicketTypeAdapter extends BaseAdapter {
        private Context mContext;
        private String selectedTypeStr;

        /**
         * @param context
         * @param selectedBtStr 选中的字符串
         */
        public MyTicketTypeAdapter(Context context, String selectedBtStr) {
            mContext = context;
            this.selectedTypeStr = selectedBtStr;
        }

        @Override
        public int getCount() {
            return TYPES.size();
        }

        @Override
        public String getItem(int position) {
            return TYPES.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call, with convertView ignored, so each row's
         * strike-through paint starts from the layout's own state.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.listitem_ticket_type, parent, false);
            TextView typeName = (TextView) v.findViewById(R.id.listitem_ticket_type_name_tv);
            TextView price = (TextView) v.findViewById(R.id.listitem_ticket_type_price_tv);
            CheckBox cb = (CheckBox) v.findViewById(R.id.listitem_ticket_type_cb);

            typeName.setText(getItem(position));
            cb.setChecked(selectedTypeStr.equals(getItem(position)));// 选中的值相同则打钩为选中

            if (getItem(position).equals("半票")) {
                if (mOrderData.getAllowHalfTicket() != 1) {
                    setTextViewDisallow(typeName, false);
                    setTextViewDisallow(price, false);
                } else {
                    setTextViewDisallow(typeName, true);
                    setTextViewDisallow(price, true);
                }

                price.setText("￥" + mOrderData.getHalfPrice());
            } else if (getItem(position).equals("携童票")) {
                if (mOrderData.getAllowHasChild() != 1) {
                    setTextViewDisallow(typeName, false);
                    setTextViewDisallow(price, false);
                } else {
                    setTextViewDisallow(typeName, true);
                    setTextViewDisallow(price, true);
                }

                price.setText("￥" + mOrderData.getFullPrice());
            } else {
                price.setText("￥" + mOrderData.getFullPrice());
            }

            return v;
        }

    }

    /**
     * Mirrors the terms checkbox onto the pay button: checked enables it with the normal
     * background, and unchecked disables it with the unclickable one.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener = new OnCheckedChangeListener() {

        @Override
        public void onChange(boolean isChecked) {
            MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("OrderCreateActivity_ticket_order_user_role"));
            if (isChecked) {
                ticket_order_pay_bt.setEnabled(true);
                ticket_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay);
            } else {
                ticket_order_pay_bt.setEnabled(false);
                ticket_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);
            }
        }
    };

    /**
     * 弹框提示
     */
    private void CustomDialogShow(Context context, String title, String content, String confirmText, int type, int contentType) {

        // A negative type or contentType leaves the style's own setting. The dialog is kept in the
        // field dialog so its confirm button can dismiss it; each call replaces the previous
        // reference.
        CustomDialogStyle style = new CustomDialogStyle(title, content);

        style.setConfirmText(confirmText);
        if (type > -1) style.setType(type);
        if (contentType > -1) style.setContentType(contentType);

        dialog = new CustomDialog(context, style, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, null);
        dialog.show();
    }
   
}

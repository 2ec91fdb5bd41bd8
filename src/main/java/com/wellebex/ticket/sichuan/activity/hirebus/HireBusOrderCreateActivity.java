/*
 * Collects the remaining details of a charter-bus order and submits it. The trip data arrives as
 * injected extras, and a driving-route search over the Baidu map API supplies the distance and
 * duration that the price request needs. The contact and the invoice title are pre-filled from the
 * first saved friend and the first cached bill title, and can be changed in bottom list dialogs.
 * Successful replies all reach success, which branches on the key each request stored with
 * setHttpConstant. Paying needs a passing form check, the ticked rules box and a confirmation
 * dialog.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.adapter.OrderCreatePassengerAddAdapter;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.AddressChooseData;
import com.wellebex.ticket.sichuan.object.HireBusBillTitleData;
import com.wellebex.ticket.sichuan.object.HireBusPriceData;
import com.wellebex.ticket.sichuan.object.HireBusTypeData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.object.SpannableStringData;
import com.wellebex.ticket.sichuan.popwindow.HireBusOrderCreateSuccessPopwindow;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;
import com.wellebex.ticket.sichuan.utils.MapUtils;
import com.wellebex.ticket.sichuan.utils.SpannableStringUtils;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;
import com.wellebex.ticket.sichuan.view.holder.HireBusBillTitleAddViewHolder;
import com.wellebex.ticket.sichuan.view.holder.HireBusBillTitleOrderCreateViewHolder;
import com.wellebex.ticket.sichuan.view.holder.HireBusUserAddViewHolder;
import com.wellebex.ticket.sichuan.view.holder.HireBusUserOrderCreateViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is injected from activity_hirebus_create_order. Fields marked InjectView are filled
 * by the injection framework, and those carrying an OnClick binder send their taps to click.
 */
@InjectLayer(R.layout.activity_hirebus_create_order)
public class HireBusOrderCreateActivity extends TicketBaseActivity {
    /**
     * Keys stored in each RequestConfig through setHttpConstant; success reads them back from
     * r.getConfig().getKey() to tell replies apart. The two user-list keys hit the same endpoint
     * but lead to different handling: one opens the picker, the other only pre-fills the contact.
     */
    private static final int NET_HIRE_BUS_REQUEST_CALCULATE_PRICE = 1;
    private static final int NET_HIRE_BUS_REQUEST_USER_LIST = 2;
    private static final int NET_HIRE_BUS_REQUEST_USER_LIST_ON_INIT = 3;
    private static final int NET_HIRE_BUS_REQUEST_CREATE_ORDER = 4;
    /**
     * Request codes compared in onActivityResult. An OK result for either passenger code refetches
     * the friend list, and for either bill-title code rebuilds the title list from the application
     * cache.
     */
    public static final int REQUEST_ADD_PASSENGER_INFO = 14;
    public static final int REQUEST_EDIT_PASSENGER_INFO = 13;
    public static final int REQUEST_ADD_BILL_TITLE_INFO = 16;
    public static final int REQUEST_EDIT_BILL_TITLE_INFO = 15;


    /**
     * Holds the most recent rule dialog so that its own confirm listener can dismiss it; each
     * CustomDialogShow call replaces it.
     */
    private CustomDialog dialog;

    @InjectView
    TextView module_view_remind_tv;


    @InjectView
    LinearLayout hire_bus_order_create_businfo_ll;
    @InjectView
    TextView hire_bus_order_create_businfo_start_tv;
    @InjectView
    TextView hire_bus_order_create_businfo_end_tv;
    @InjectView
    TextView hire_bus_order_create_businfo_use_time_tv;
    @InjectView
    TextView hire_bus_order_create_businfo_people_and_order_type_tv;
    @InjectView
    TextView hire_bus_order_create_businfo_type_tv;

    /**
     * The rent-car variants of each section are hidden in initView, so only the hire-bus sections
     * show.
     */
    @InjectView
    LinearLayout rent_car_order_create_businfo_ll;

    @InjectView
    LinearLayout hire_bus_order_create_userinfo_ll;
    @InjectView
    TextView hire_bus_order_create_user_name_tv;
    @InjectView
    TextView hire_bus_order_creat_user_mobile_tv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView hire_bus_order_create_user_add_tv;

    @InjectView
    LinearLayout rent_car_order_create_userinfo_ll;

    @InjectView
    LinearLayout hire_bus_order_create_other_ll;
    @InjectView
    LinearLayout hire_bus_order_create_spacing_ll;
    @InjectView
    EditText hire_bus_order_create_other_detail_et;
    @InjectView
    ToggleButton hire_bus_order_create_isbill_tb;
    @InjectView
    TextView hire_bus_order_create_bill_title;
    @InjectView
    TextView hire_bus_order_create_bill_content;
    @InjectView
    LinearLayout hire_bus_order_create_breakline_ll;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageView hire_bus_order_create_bill_rule_iv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout hire_bus_order_create_bill_rl;

    @InjectView
    LinearLayout rent_car_order_create_other_ll;

    /**
     * Shows the price once it arrives, and is overwritten with the server message when a request
     * fails.
     */
    @InjectView
    TextView ticket_order_amount_price_tv;
    @InjectView
    CheckBox hire_bus_order_create_rule_cb;
    @InjectView
    TextView hire_bus_order_create_rule_tv;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button hire_bus_order_pay_bt;


    /**
     * Kept so requestBillTitleList can dismiss an open picker before building a new one.
     */
    private BottomListViewDialog billTitleDialog;

    /**
     * Trip data stored by init; startPlace also supplies the province and city sent with the price
     * and order requests.
     */
    private AddressChooseData startPlace, endPlace;
    private String startTime, endTime;
    private int peopleNumber;
    private String orderType;
    private ArrayList<HireBusTypeData> carList;

    private String provinceName, cityName;
    /**
     * Distance and duration of the first driving route line. Both stay -1 until a route result
     * arrives, and the price is only requested after they are set.
     */
    private int distance = -1;
    private int estimateTime = -1;
    /**
     * Selected contact. It is null until the first friend-list reply or a pick in the user dialog,
     * and setUser skips the labels while it is null.
     */
    private Passenger contactMan;
    private String isInvoice = "0";  //是否开发票  0不开发票 1开发票
    /**
     * Copied from billTitle in setBillTitle and sent only when isInvoice is "1".
     */
    private String invoiceName = "";  //开票抬头名字
    /**
     * Both are set together from the price reply. The double goes into the create-order request
     * and gates setOrderPrice; the string is what the price labels show and what formatCheck tests
     * for null.
     */
    private double orderPrice;
    private String orderPrice_String;

    /**
     * Backs the user picker. Each rebuild inserts an empty Passenger at index 0 as the add entry,
     * so real friends start at index 1.
     */
    private ArrayList<Passenger> allUsers = new ArrayList<Passenger>();
    private BottomListViewDialog userDialog;
    /**
     * Same layout as allUsers, for bill titles: an empty entry at index 0 followed by the cached
     * titles.
     */
    private ArrayList<HireBusBillTitleData> allBillTitles = new ArrayList<HireBusBillTitleData>();
    private HireBusBillTitleData billTitle;

    /**
     * Confirmation dialog shown before the order is created; its confirm listener sends the
     * create-order request.
     */
    private CustomDialog infoCheckDialog;


    /**
     * A transport-level failure of any request only shows a generic connection-error alert; fields
     * and button state are left unchanged.
     */
    @InjectHttpErr
    private void failed(ResponseEntity r) {
        AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
    }

    /**
     * A null entity is ignored. On success the stored key selects the handler. On failure a
     * returnNo of BIZ006 offers a jump to the order list, and any other failure, whichever request
     * it came from, disables the pay button and puts the server message where the price was.
     */
    @InjectHttpOk
    private void success(ResponseEntity r) {
        if (r == null) {
            return;
        }
        if (r.isSuccessResult()) {
            int flag = r.getConfig().getKey();
            // Reply to a tap on the add or change contact label. The list is rebuilt from
            // copyList's clones rather than the reply objects, and any open picker is dismissed
            // before a new one opens.
            if (flag == NET_HIRE_BUS_REQUEST_USER_LIST) {
                if (userDialog != null) {
                    userDialog.dismiss();
                }
                List<Passenger> plist = (List<Passenger>) r.getObject();
                allUsers.clear();
                if (plist != null && !plist.isEmpty()) {
                    allUsers.addAll(copyList(plist));
                }

                //插入一条空项，作为添加乘客的入口
                allUsers.add(0, new Passenger());
                showUserList();
            } else if (flag == NET_HIRE_BUS_REQUEST_USER_LIST_ON_INIT) {
                List<Passenger> plist = (List<Passenger>) r.getObject();
                if (plist != null && !plist.isEmpty()) {
                    contactMan = plist.get(0);
                    setUser();
                }
            } else if (flag == NET_HIRE_BUS_REQUEST_CALCULATE_PRICE) {
                HireBusPriceData object = (HireBusPriceData) r.getObject();
                orderPrice = object.getCharterCarPrice_Double();
                orderPrice_String = object.getCharterCarPrice_String();
                setOrderPrice();

            } else if (flag == NET_HIRE_BUS_REQUEST_CREATE_ORDER) {
                HireBusOrderCreateSuccessPopwindow successwindow = new HireBusOrderCreateSuccessPopwindow(mThis);
                successwindow.showPopwindow(hire_bus_order_pay_bt);
            }
        } else {
            // BIZ006 gets a two-button dialog whose confirm opens the order list with request code
            // 654 and then closes the dialog; nothing else on this screen changes.
            if (JsonUtils.getStr(r.getContentJson(), "returnNo").equals("BIZ006")) {
                new SweetAlertDialog(HireBusOrderCreateActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(r.getMessage()).setCancelText("取消").setConfirmText("去处理")
                        .showContentText(false)
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                openActivity(OrderListActivity.class, 654);
                                sDialog.dismissWithAnimation();
                            }
                        }).show();


            } else {
                // Any other failure gives the pay button its unclickable state and background, and
                // turns the price label into the error message in gray at the regular text size.
                // The rules checkbox listener can make the button clickable again.
                hire_bus_order_pay_bt.setClickable(false);
                hire_bus_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);
                ticket_order_amount_price_tv.setText(r.getMessage());
                ticket_order_amount_price_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wex_text_size));
                ticket_order_amount_price_tv.setTextColor(getResources().getColor(com.wellebex.core.R.color.gray_btn_bg_color));
                AppMessageUtils.showAlert(mThis, r.getMessage());
            }
        }
    }

    /**
     * Sets the title and a back handler that asks before leaving, then stores the injected trip
     * data; province and city are taken from the start address. The login check must come before
     * initView, because initView's friend-list request reads the user id from the stored user
     * data.
     */
    @InjectInit
    public void init(@InjectParam("carList") ArrayList<HireBusTypeData> carList,
                     @InjectParam("startAddress") AddressChooseData start,
                     @InjectParam("endAddress") AddressChooseData end,
                     @InjectParam("startTime") String startTime,
                     @InjectParam("endTime") String endTime,
                     @InjectParam("peopleNumber") int peopleNumber,
                     @InjectParam("orderType") String orderType) {
        Navigation.setTitle(mThis, "信息填写");
        Navigation.setBack(mThis, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backPressed();

            }
        });
        this.carList = carList;
        this.startPlace = start;
        this.endPlace = end;
        this.startTime = startTime;
        this.endTime = endTime;
        this.peopleNumber = peopleNumber;
        this.orderType = orderType;
        this.provinceName = startPlace.getProvince();
        this.cityName = startPlace.getCity();
        // Without a signed-in user, the sign-in screen is opened and this activity finishes before
        // any request is sent.
        if (MainApplication.getInstance().getUserData() == null) {
            openActivity(UserSignActivity.class, true);
            finish();
            return;
        }
        // Starts the asynchronous route search. The price request is sent from its callback, so
        // the price label stays unset until both the route and the price reply arrive.
        getDistanceAndCalculatePrice();
        this.initView();
    }

    /**
     * Fills the summary section from the trip data, pre-fills the contact and bill title, hides
     * the rent-car sections, and wires the invoice toggle and rules checkbox listeners. It also
     * makes part of the rules text a link that opens the rules dialog.
     */
    private void initView() {
        requestUserList_Oninit();
        requestBillTitleList_Oninit();
        module_view_remind_tv.setText(R.string.hirebus_order_create_tip);
        hire_bus_order_create_businfo_ll.setVisibility(View.VISIBLE);
        rent_car_order_create_businfo_ll.setVisibility(View.GONE);
        hire_bus_order_create_businfo_start_tv.setText(startPlace.getName());
        hire_bus_order_create_businfo_end_tv.setText(endPlace.getName());
        hire_bus_order_create_businfo_use_time_tv.setText(getUseBusTime());
        // orderType "1" is shown as one-way and "2" as round trip; any other value leaves the
        // label unset. The confirmation dialog in click uses the same mapping.
        if ("1".equals(orderType)) {
            hire_bus_order_create_businfo_people_and_order_type_tv.setText(peopleNumber + "人 | 单程");
        } else if ("2".equals(orderType)) {
            hire_bus_order_create_businfo_people_and_order_type_tv.setText(peopleNumber + "人 | 往返");
        }
        hire_bus_order_create_businfo_type_tv.setText(getSeatType());

        hire_bus_order_create_userinfo_ll.setVisibility(View.VISIBLE);
        rent_car_order_create_userinfo_ll.setVisibility(View.GONE);
        hire_bus_order_create_other_ll.setVisibility(View.VISIBLE);
        rent_car_order_create_other_ll.setVisibility(View.GONE);
        // The invoice title row starts unclickable; isBillListener enables it when the invoice
        // toggle is switched on.
        hire_bus_order_create_bill_rl.setClickable(false);
        hire_bus_order_create_isbill_tb.setOnCheckedChangeListener(isBillListener);
        hire_bus_order_pay_bt.setClickable(true);
        hire_bus_order_create_rule_cb.setOnCheckedChangeListener(isRuleListener);
        String rule = getResources().getString(R.string.hirebus_order_user_role);
        // One clickable span, from offset 8 to offset 12 of the rules string, with one listener;
        // the 1 passed to SpannableStringData matches the single entry in each array.
        int[] starts = new int[]{8};
        int[] ends = new int[]{12};
        List<SpannableStringUtils.SpannableStringListener> listeners = new ArrayList<SpannableStringUtils.SpannableStringListener>();
        listeners.add(new SpannableStringUtils.SpannableStringListener() {
            @Override
            public void onClick(View v) {
                CustomDialogShow(mThis, v.getContext().getResources().getString(R.string.hirebus_role_title), v.getContext().getResources().getString(R.string.hirebus_role), v.getContext().getResources().getString(R.string.hirebus_role_confirm), CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
            }
        });
        SpannableStringData spannableStringData = new SpannableStringData(1, starts, ends, listeners);
        hire_bus_order_create_rule_tv.setText(SpannableStringUtils.getClickableSpan(ContextCompat.getColor(mThis,
                R.color.light_blue_text), ContextCompat
                .getColor(mThis, R.color.transparent_bg), rule, spannableStringData));
        // LinkMovementMethod is needed for the clickable span to receive taps.
        hire_bus_order_create_rule_tv.setMovementMethod(LinkMovementMethod
                .getInstance());
    }

    /**
     * Sends the chosen vehicles, route distance and duration, trip type, times and region to the
     * price endpoint. The reply is parsed into HireBusPriceData and handled under the
     * calculate-price key.
     */
    private void requestCalculatePrice() {
        HttpRequestData requestData = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            JSONArray carList_json = new JSONArray();
            for (HireBusTypeData data : carList) {
                JSONObject object = new JSONObject();
                object.put("vehicleType", data.getVehicleType());
                object.put("seatType", data.getSeatType());
                object.put("carNum", data.getChoosedNum());
                carList_json.put(object);
            }
            content.put("carList", carList_json);
            // The route distance is divided by 1000 through DecimalFormatUtils with the extra
            // arguments 2 and 4; a route of 12345 gives 12.345 before that formatting.
            content.put("distance", DecimalFormatUtils.decimalDivide(distance + "", "1000", 2, 4));
            content.put("estimateTime", estimateTime);
            content.put("orderType", orderType);
            // Times are held in yyyy-MM-dd HH:mm form (the pattern getUseBusTime parses), so
            // appending ":00" adds a seconds field.
            content.put("startTime", startTime + ":00");
            content.put("endTime", endTime + ":00");
            content.put("provinceName", provinceName);
            content.put("cityName", cityName);
            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis, 7, "/charterCar/calculatePrice.htm", json);
        config.setBeanClass(HireBusPriceData.class);
        config.setHttpConstant(NET_HIRE_BUS_REQUEST_CALCULATE_PRICE);
        RequestEntity.sendRequest(config);
    }

    /**
     * Builds the full order: vehicles, endpoint names and coordinates, the last calculated price,
     * route data, contact name and phone, times, party and bus counts, invoice choice and the
     * free-text remark. contactMan is dereferenced without a null check, so formatCheck must have
     * passed first. The reply has no bean class; success only checks its key.
     */
    private void requestCreateOrder() {
        HttpRequestData requestData = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            JSONArray carList_json = new JSONArray();
            for (HireBusTypeData data : carList) {
                JSONObject object = new JSONObject();
                object.put("vehicleType", data.getVehicleType());
                object.put("seatType", data.getSeatType());
                object.put("carNum", data.getChoosedNum());
                carList_json.put(object);
            }
            content.put("carList", carList_json);
            content.put("startPlace", startPlace.getName());
            content.put("endPlace", endPlace.getName());
            content.put("orderPrice", orderPrice);
            // Coordinates are sent as strings by concatenating them with an empty string.
            content.put("startLongitude", "" + startPlace.getLongitude());
            content.put("startLatitude", "" + startPlace.getLatitude());
            content.put("endLongitude", "" + endPlace.getLongitude());
            content.put("endLatitude", "" + endPlace.getLatitude());
            content.put("distance", DecimalFormatUtils.decimalDivide(distance + "", "1000", 2, 4));
            content.put("estimateTime", estimateTime);
            content.put("orderType", orderType);
            content.put("contactMan", contactMan.getName());
            content.put("contactPhone", contactMan.getMobilePhone());
            content.put("startTime", startTime + ":00");
            content.put("endTime", endTime + ":00");
            content.put("peopleNumber", peopleNumber);
            // The bus count is the sum of the chosen numbers across vehicle entries, not the
            // number of entries.
            content.put("busNumber", getBusNumber());
            content.put("isInvoice", isInvoice);
            // invoiceName is only included when an invoice is requested.
            if ("1".equals(isInvoice)) {
                content.put("invoiceName", invoiceName);
            }
            content.put("provinceName", provinceName);
            content.put("cityName", cityName);
            content.put("otherDesc", this.hire_bus_order_create_other_detail_et.getText().toString());
            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis, 5, "/charterCarOrder/createOrder.htm", json);
        config.setHttpConstant(NET_HIRE_BUS_REQUEST_CREATE_ORDER);
        RequestEntity.sendRequest(config);
    }

    /**
     * Fetches the user's friends of type "B" for the contact picker. It matches
     * requestUserList_Oninit except for the key, and that key makes success open the picker
     * instead of only pre-filling.
     */
    private void requestUserList() {
        HttpRequestData requestData = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            content.put("userId", MainApplication.getInstance().getUserData()
                    .getUserId());
            content.put("friendType", "B");
            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis,
                5, "/user/friendlist.htm", json);
        config.setBeanClass(Passenger.class);
        config.setHttpConstant(NET_HIRE_BUS_REQUEST_USER_LIST);
        RequestEntity.sendRequest(config);
    }

    /**
     * Same request as requestUserList under the init key, so its reply only sets the default
     * contact.
     */
    private void requestUserList_Oninit() {
        HttpRequestData requestData = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            content.put("userId", MainApplication.getInstance().getUserData()
                    .getUserId());
            content.put("friendType", "B");
            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis,
                5, "/user/friendlist.htm", json);
        config.setBeanClass(Passenger.class);
        config.setHttpConstant(NET_HIRE_BUS_REQUEST_USER_LIST_ON_INIT);
        RequestEntity.sendRequest(config);
    }


    /**
     * Marks the current contact in allUsers by friend id, stopping at the first match, then opens
     * a single-selection bottom list; with no match nothing is preselected. Taps update contactMan
     * immediately, while confirm refreshes the labels again and closes the dialog.
     */
    private void showUserList() {
        if (!allUsers.isEmpty() && contactMan != null) {
            for (int i = 0; i < allUsers.size(); i++) {
                if (allUsers.get(i).getFriendId() == contactMan.getFriendId()) {
                    allUsers.get(i).setIsSelected(true);
                    break;
                }
            }
        }
        userDialog = new BottomListViewDialog(HireBusOrderCreateActivity.this, "", new BottomListViewDialog.BottomListViewDialogListener() {

            @Override
            public void init(Context cxt, ListView lv) {
                new ListSelectWrapperUtil(lv, allUsers, ListSelectWrapperUtil.SelectedMode.SINGLE).setAdapter(new OrderCreatePassengerAddAdapter(lv, allUsers, HireBusUserAddViewHolder.class, HireBusUserOrderCreateViewHolder.class)).setTag(mThis).setCanCancelable(false).setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {

                    @Override
                    public void onSelected(SelectedBaseData vh, int position) {
                        // contactMan changes as soon as a row is tapped, and the name and phone
                        // labels are refreshed with it.
                        contactMan = allUsers.get(position);
                        setUser();
                    }
                }).wrapper();
            }

        }, new BottomListViewDialog.BottomListViewDialogClickListener() {

            @Override
            public void confirm() {
                setUser();
                userDialog.dismiss();
            }
        });
        userDialog.show();
    }

    /**
     * No network call: after any open picker is closed, the list is rebuilt from the application's
     * cached bill titles with an empty entry at index 0, and the picker is reopened.
     */
    private void requestBillTitleList() {
        if (billTitleDialog != null) {
            billTitleDialog.dismiss();
        }

        allBillTitles.clear();
        ArrayList<HireBusBillTitleData> bList = MainApplication.getInstance().getBillTitleList();
        if (bList != null && !bList.isEmpty()) {
            allBillTitles.addAll(bList);
        }
        //插入一条空项，作为添加发票抬头的入口
        allBillTitles.add(0, new HireBusBillTitleData());
        showBillTitleList();
    }

    /**
     * Pre-fills the first cached bill title, if any, so the invoice row shows a title before the
     * picker is opened. An empty cache leaves billTitle null, and formatCheck then blocks an
     * invoiced order.
     */
    private void requestBillTitleList_Oninit() {
        ArrayList<HireBusBillTitleData> bList = MainApplication.getInstance().getBillTitleList();
        if (bList != null && !bList.isEmpty()) {
            billTitle = bList.get(0);
            setBillTitle();
        }
    }

    /**
     * Titles are matched to the current selection by title text, not by identity, and only the
     * first equal title is marked. Otherwise the dialog works like the contact picker, with taps
     * setting billTitle at once.
     */
    private void showBillTitleList() {
        if (!allBillTitles.isEmpty() && billTitle != null) {
            for (int i = 0; i < allBillTitles.size(); i++) {
                if (billTitle.getBillTitle().equals(allBillTitles.get(i).getBillTitle())) {
                    allBillTitles.get(i).setIsSelected(true);
                    break;
                }
            }
        }
        billTitleDialog = new BottomListViewDialog(HireBusOrderCreateActivity.this, "", new BottomListViewDialog.BottomListViewDialogListener() {

            @Override
            public void init(Context cxt, ListView lv) {
                new ListSelectWrapperUtil(lv, allBillTitles, ListSelectWrapperUtil.SelectedMode.SINGLE).setAdapter(new OrderCreatePassengerAddAdapter(lv, allBillTitles, HireBusBillTitleAddViewHolder.class, HireBusBillTitleOrderCreateViewHolder.class)).setTag(mThis).setCanCancelable(false).setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {

                    @Override
                    public void onSelected(SelectedBaseData vh, int position) {
                        billTitle = allBillTitles.get(position);
                        setBillTitle();
                    }
                }).wrapper();
            }

        }, new BottomListViewDialog.BottomListViewDialogClickListener() {

            @Override
            public void confirm() {
                setBillTitle();
                billTitleDialog.dismiss();
            }
        });
        billTitleDialog.show();
    }

    /**
     * Compares the tapped view with each bound field in turn; each branch acts only for its own
     * view.
     */
    public void click(View view) {
        if (view == hire_bus_order_create_user_add_tv) {
            //添加或更换联系人
            requestUserList();
        }
        if (view == hire_bus_order_pay_bt) {
            // formatCheck runs first and shows its own alert on failure; if it passes but the
            // rules box is unchecked, the tap does nothing.
            if (formatCheck() && hire_bus_order_create_rule_cb.isChecked()) {
                View dialogView = View.inflate(mThis, R.layout.dialog_hirebus_info_check, null);
                TextView startAddress = (TextView) dialogView.findViewById(R.id.hire_bus_info_check_start_tv);
                TextView endAddress = (TextView) dialogView.findViewById(R.id.hire_bus_info_check_end_tv);
                TextView useTime = (TextView) dialogView.findViewById(R.id.hire_bus_info_check_time_tv);
                TextView busType = (TextView) dialogView.findViewById(R.id.hire_bus_info_check_type_tv);
                TextView pepleAndOrderType = (TextView) dialogView.findViewById(R.id.hire_bus_info_check_order_type_tv);
                TextView userInfo = (TextView) dialogView.findViewById(R.id.hire_bus_info_check_user_tv);
                TextView orderAmount = (TextView) dialogView.findViewById(R.id.hire_bus_info_check_orderamount_tv);
                TextView invoice = (TextView) dialogView.findViewById(R.id.hire_bus_info_check_isinvoice_tv);

                // The confirmation view repeats the summary with the same formatting as initView,
                // adding the contact and the price string.
                startAddress.setText(startPlace.getName());
                endAddress.setText(endPlace.getName());
                useTime.setText(getUseBusTime());
                busType.setText(getSeatType());
                if ("1".equals(orderType)) {
                    pepleAndOrderType.setText(peopleNumber + "人 | 单程");
                } else if ("2".equals(orderType)) {
                    pepleAndOrderType.setText(peopleNumber + "人 | 往返");
                }
                userInfo.setText(contactMan.getName() + "  " + contactMan.getMobilePhone());
                orderAmount.setText("￥" + orderPrice_String);
                // When the toggle is on, isInvoice is "1" and formatCheck has already required a
                // non-null billTitle, so its title can be read here.
                if ("0".equals(isInvoice)) {
                    invoice.setText("【否】");
                } else {
                    invoice.setText("【发票抬头】" + billTitle.getBillTitle());
                }
                CustomDialogStyle style = new CustomDialogStyle("信息确认", dialogView);
                style.setConfirmText("确认");
                style.setCancelText("取消");
                style.setGravity((Gravity.CENTER));
                infoCheckDialog = new CustomDialog(this, style, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, the order request is sent and an analytics event is logged
                        // under a key read from the configuration.
                        requestCreateOrder();
                        MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue(
                                "HireBusOrderCreateActivity_hire_bus_order_pay_bt"));
                    }
                });
                infoCheckDialog.show();
            }

        }
        if (view == hire_bus_order_create_bill_rl) {
            //选择发票抬头
            requestBillTitleList();
        }
        // Shows the invoice rules text as a full-style dialog with HTML content.
        if (view == hire_bus_order_create_bill_rule_iv) {
            CustomDialogShow(mThis, view.getContext().getResources().getString(R.string.rentcar_invoice_role_title), view.getContext().getResources().getString(R.string.rentcar_invoice_role), view.getContext().getResources().getString(R.string.rentcar_invoice_role_confirm), CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
        }
    }

    /**
     * Only RESULT_OK for the four known codes acts; anything else is ignored after the superclass
     * call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_PASSENGER_INFO
                && resultCode == RESULT_OK) {
            requestUserList();
        } else if (requestCode == REQUEST_EDIT_PASSENGER_INFO
                && resultCode == RESULT_OK) {
            requestUserList();
        } else if (requestCode == REQUEST_ADD_BILL_TITLE_INFO && resultCode == RESULT_OK) {
            requestBillTitleList();
        } else if (requestCode == REQUEST_EDIT_BILL_TITLE_INFO && resultCode == RESULT_OK) {
            requestBillTitleList();
        }
    }

    /**
     * Hardware back goes through the same confirmation as the toolbar back button instead of
     * finishing at once.
     */
    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * Finishes only when the exit button of the confirmation dialog is tapped.
     */
    private void backPressed() {
        DialogUtil.simpleTwoButtonDialog(mThis, "提示", "确认退出订单？", "退出",
                new DialogUtil.onPositiveClickListener() {
                    public void click(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    /**
     * Keeps isInvoice in step with the toggle. Turning it on enables the title row and makes it,
     * the divider and the spacing visible before fading it in. Turning it off disables the row at
     * once and leaves hiding to the end of the fade-out. billTitle is kept across toggles, so
     * switching back on reuses it.
     */
    private CompoundButton.OnCheckedChangeListener isBillListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                isInvoice = "1";
                hire_bus_order_create_bill_rl.setClickable(true);
                hire_bus_order_create_bill_title.setTextColor(ContextCompat.getColor(mThis, R.color.dark_text));
                hire_bus_order_create_bill_content.setTextColor(ContextCompat.getColor(mThis, R.color.dark_text));
                hire_bus_order_create_bill_rl.setVisibility(View.VISIBLE);
                hire_bus_order_create_breakline_ll.setVisibility(View.VISIBLE);
                hire_bus_order_create_spacing_ll.setVisibility(View.VISIBLE);
                testAnimation_open(hire_bus_order_create_bill_rl);
            } else {
                isInvoice = "0";
                hire_bus_order_create_bill_rl.setClickable(false);
                hire_bus_order_create_bill_title.setTextColor(ContextCompat.getColor(mThis, R.color.gray_text));
                hire_bus_order_create_bill_content.setTextColor(ContextCompat.getColor(mThis, R.color.gray_text));
                testAnimation_close(hire_bus_order_create_bill_rl);
            }
        }
    };

    /**
     * The pay button is clickable and styled as active only while the rules box is ticked; click
     * still checks isChecked again before proceeding.
     */
    private CompoundButton.OnCheckedChangeListener isRuleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                hire_bus_order_pay_bt.setClickable(true);
                hire_bus_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay);
            } else {
                hire_bus_order_pay_bt.setClickable(false);
                hire_bus_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);
            }
        }
    };

    /**
     * Shows a one-button information dialog. Type and contentType are applied only when above -1,
     * so -1 keeps CustomDialogStyle's own settings. The dialog is stored in the dialog field so
     * its confirm listener can dismiss it.
     */
    private void CustomDialogShow(Context context, String Title, String Content, String confirm, int Type, int contentType) {
        CustomDialogStyle style = new CustomDialogStyle(Title, Content);
        style.setConfirmText(confirm);
        if (Type > -1) {
            style.setType(Type);
        }
        if (contentType > -1) {
            style.setContentType(contentType);
        }
        dialog = new CustomDialog(context, style, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, null);
        dialog.show();
    }

    /**
     * Returns a new list holding passenger.clone() of each entry, in order; an empty input gives
     * an empty list.
     */
    private List<Passenger> copyList(List<Passenger> list) {
        List<Passenger> pList = new ArrayList<Passenger>();
        for (Passenger passenger : list) {
            pList.add(passenger.clone());
        }

        return pList;
    }

    /**
     * Writes contactMan's name and phone to the labels; formatCheck later validates those labels
     * rather than contactMan itself.
     */
    private void setUser() {
        if (contactMan != null) {
            hire_bus_order_create_user_name_tv.setText(contactMan.getName());
            hire_bus_order_creat_user_mobile_tv.setText(contactMan.getMobilePhone());
        }
    }

    /**
     * A null billTitle shows only the arrow and leaves invoiceName as it was; otherwise
     * invoiceName follows the title.
     */
    private void setBillTitle() {
        if (billTitle == null) {
            hire_bus_order_create_bill_content.setText(" >");
        } else {
            invoiceName = billTitle.getBillTitle();
            hire_bus_order_create_bill_content.setText(billTitle.getBillTitle() + " >");
        }
    }

    /**
     * Negative prices are not shown, leaving the label as it was.
     */
    private void setOrderPrice() {
        if (orderPrice >= 0) {
            ticket_order_amount_price_tv.setText("¥" + orderPrice_String);
        }
    }

    /**
     * Checks in a fixed order and alerts only the first failure: empty contact name label, phone
     * label not exactly 11 characters, price not yet received or price label empty, and invoice on
     * without a title. Returns true only when all of them pass. A contact with a 10-digit phone
     * fails the second check even though the name is set.
     */
    private boolean formatCheck() {
        boolean checkPass = false;
        if (hire_bus_order_create_user_name_tv.getText().toString().isEmpty()) {
            AppMessageUtils.showAlert(mThis, "联系人姓名必填。");
        } else if (hire_bus_order_creat_user_mobile_tv.getText().toString().length() != 11) {
            AppMessageUtils.showAlert(mThis, "联系人手机号位数有误，请检查。");
        } else if (orderPrice_String == null || ticket_order_amount_price_tv.getText().toString().isEmpty()) {
            AppMessageUtils.showAlert(mThis, "订单金额不能为空！");
        } else if (hire_bus_order_create_isbill_tb.isChecked() && billTitle == null) {
            AppMessageUtils.showAlert(mThis, "请填写发票抬头。");
        } else {
            checkPass = true;
        }
        return checkPass;
    }

    /**
     * Builds start and end nodes from latitude and longitude and runs a driving search; the
     * transit and walking callbacks are empty. Only a driving result with at least one route line
     * leads to a price request, so with no route orderPrice_String stays null and formatCheck
     * blocks payment.
     */
    private void getDistanceAndCalculatePrice() {
        PlanNode startNode = PlanNode.withLocation(new LatLng(startPlace.getLatitude(), startPlace.getLongitude()));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endPlace.getLatitude(), endPlace.getLongitude()));
        MapUtils mapUtils = new MapUtils();
        mapUtils.setStartNode(startNode);
        mapUtils.setEndNode(endNode);
        mapUtils.startRoutePlanSearch(new OnGetRoutePlanResultListener() {

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {

            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // 没有查到驾车路线时不计算价格
                if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                    return;
                }
                // Only the first route line's distance and duration are used; other lines are
                // ignored.
                distance = result.getRouteLines().get(0).getDistance();
                estimateTime = result.getRouteLines().get(0).getDuration();
                requestCalculatePrice();
            }
        });
        mapUtils.searchDriving();
    }

    /**
     * Parses both times with the yyyy-MM-dd HH:mm pattern and reformats each as month, day and
     * time, joined with a dash. The locals shadow the fields of the same names.
     */
    @SuppressLint("SimpleDateFormat")
    private String getUseBusTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm");
        Date start = CalendarUtils.strToDate(startTime, "yyyy-MM-dd HH:mm");
        Date end = CalendarUtils.strToDate(endTime, "yyyy-MM-dd HH:mm");
        String startTime = sdf.format(start);
        String endTime = sdf.format(end);
        return startTime + "—" + endTime;
    }

    /**
     * For each entry, appends the class name for vehicleType 1, 2 or 3 (nothing for other values),
     * then the seat value, "X" and the chosen count; entries are comma-separated, with a trailing
     * space after the last. Entries (1, 33, 2) and (3, 19, 1) give "舒适型33X2, 经济型19X1 ". An empty
     * list gives "".
     */
    private String getSeatType() {
        String result = "";
        if (!carList.isEmpty()) {
            for (int i = 0; i < carList.size(); i++) {
                if ("1".equals(carList.get(i).getVehicleType())) {
                    result = result + "舒适型";
                } else if ("2".equals(carList.get(i).getVehicleType())) {
                    result = result + "豪华型";
                } else if ("3".equals(carList.get(i).getVehicleType())) {
                    result = result + "经济型";
                }
                result = result + carList.get(i).getSeatValue() + "X";
                if (i != carList.size() - 1) {
                    result = result + carList.get(i).getChoosedNum() + ", ";
                } else {
                    result = result + carList.get(i).getChoosedNum() + " ";
                }
            }
        }
        return result;
    }

    /**
     * Sums the chosen counts; with counts 2 and 1, the order request gets busNumber 3.
     */
    private int getBusNumber() {
        int busNum = 0;
        for (int i = 0; i < carList.size(); i++) {
            busNum = busNum + carList.get(i).getChoosedNum();
        }
        return busNum;
    }

    /**
     * Fades the view in; the listener only cancels the animation once it ends.
     */
    public void testAnimation_open(View v) {
        Animation animation = AnimationUtils.loadAnimation(v.getContext(),
                R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }
        });
        v.startAnimation(animation);
    }

    /**
     * Fades the given view out. At the end it hides the invoice row, divider and spacing,
     * whichever view was animated, so they stay visible for the length of the fade.
     */
    public void testAnimation_close(final View v) {
        final Animation animation = AnimationUtils.loadAnimation(v.getContext(),
                R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hire_bus_order_create_bill_rl.setVisibility(View.GONE);
                hire_bus_order_create_breakline_ll.setVisibility(View.GONE);
                hire_bus_order_create_spacing_ll.setVisibility(View.GONE);
                animation.cancel();
            }
        });
        v.startAnimation(animation);
    }
}

/*
 * Collects and submits a car-rental order, starting from the order data passed in by the previous
 * screen. init copies the chosen car type, pick-up and return shops, times and auto flags into
 * fields, sends the user to sign-in when nobody is logged in, and otherwise asks the server for a
 * price. That price fills the fee views when it arrives in success. The user picks a contact from
 * a server-fetched list and an invoice title from the application's cached list; each picker holds
 * its choice as pending until its confirm button copies it over. Once the rules box is ticked and
 * formatCheck passes, the pay button shows a confirmation dialog whose confirm sends the
 * create-order request. All three requests come back through the one success handler, which
 * branches on the request key, and a created order opens the payment screen.
 */
package com.wellebex.ticket.sichuan.activity.rentcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.animation.lib.BaseAnimation;
import com.android.animation.lib.Techniques;
import com.android.pc.ioc.event.EventBus;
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
import com.android.pc.utilsplus.JsonUtils;
import com.android.ui.widget.view.edittext.ClearEditText;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.adapter.HireBusOrderCreateUserAddAdapter;
import com.wellebex.ticket.sichuan.adapter.OrderCreatePassengerAddAdapter;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CouponData;
import com.wellebex.ticket.sichuan.object.HireBusBillTitleData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.RentCarOrderData;
import com.wellebex.ticket.sichuan.object.RentCarPayData;
import com.wellebex.ticket.sichuan.object.RentCarPriceData;
import com.wellebex.ticket.sichuan.object.RentCarTypeData;
import com.wellebex.ticket.sichuan.object.RentCarWriteOrderInfoData;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.object.SpannableStringData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;
import com.wellebex.ticket.sichuan.utils.SpannableStringUtils;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;
import com.wellebex.ticket.sichuan.view.holder.HireBusBillTitleAddViewHolder;
import com.wellebex.ticket.sichuan.view.holder.HireBusBillTitleOrderCreateViewHolder;
import com.wellebex.ticket.sichuan.view.holder.RentCarUserAddViewHolder;
import com.wellebex.ticket.sichuan.view.holder.RentCarUserOrderCreateViewHolder;
import com.nineoldandroids.animation.Animator;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_rentcar_create_order)
public class RentCarOrderCreateActivity extends TicketBaseActivity {

    /**
     * Request keys passed to setHttpConstant and read back in success through
     * entity.getConfig().getKey(). They tell the three responses apart, so each value must stay
     * distinct.
     */
    private final static int NET_RENT_CAR_REQUEST_CALCULATE_PRICE = 0;
    private final static int NET_RENT_CAR_REQUEST_USER_LIST = 1;
    private final static int NET_RENT_CAR_REQUEST_CREATE_ORDER = 2;

    /**
     * Request codes compared in onActivityResult. With RESULT_OK, either passenger code reloads
     * the contact list from the server, and either bill-title code rebuilds the title picker from
     * the application cache.
     */
    public static final int REQUEST_EDIT_PASSENGER_INFO = 13;
    public static final int REQUEST_ADD_PASSENGER_INFO = 14;
    public static final int REQUEST_EDIT_BILL_TITLE_INFO = 15;
    public static final int REQUEST_ADD_BILL_TITLE_INFO = 16;

    //类型
    @InjectView
    TextView rent_car_order_create_cartype_tv;
    @InjectView
    LinearLayout hire_bus_order_create_businfo_ll;
    @InjectView
    LinearLayout rent_car_order_create_businfo_ll;
    @InjectView
    TextView rent_car_order_create_rentfee_tv;
    /**
     * rentCarTypedata is set once in init and read for supplier and series ids and the series
     * name. rentCarPriceData stays null until the calculate-price response arrives, and the pay
     * button shows no confirmation while it is null.
     */
    private RentCarTypeData rentCarTypedata;
    private RentCarPriceData rentCarPriceData;

    //取车地址
    @InjectView
    TextView rent_car_order_create_rent_adress_tv;
    //还车地址
    @InjectView
    TextView rent_car_order_create_return_adress_tv;
    //用车时间
    @InjectView
    TextView rent_car_order_create_usetime_tv;
    @InjectView
    TextView price_detail_rentfee_tv;

    /**
     * Copied once in init from the passed order data. The times are strings in "yyyy-MM-dd HH:mm"
     * form, the pattern getRentCarTime parses with, and both requests append ":00" so that a value
     * ending "09:30" is sent ending "09:30:00".
     */
    private String rentCarAddress;
    private String returnCarAddress;
    private String rentStartTimeMsg;
    private String rentEndTimeMsg;
    private long rentCityId;
    private long returnCityId;
    private int rentShopId;
    private int returnShopId;
    /**
     * Only requestCreateOrder sends these flags, unchanged. isAutoSendCar comes from
     * getIsAutoPickCar and isAutoTakeCar from getIsAutoReturnCar.
     */
    private int isAutoSendCar;
    private int isAutoTakeCar;
    private int isWaiverOfDeductible;

    //客户信息
    @InjectView
    LinearLayout hire_bus_order_create_userinfo_ll;

    @InjectView
    LinearLayout rent_car_order_create_userinfo_ll;
    /**
     * setUser fills the name, id-card and mobile views from the chosen contact. The order request
     * reads name and mobile back from the views, so any edit typed into the mobile field is what
     * gets sent. The id card is taken from contactMan instead, because the view holds whatever
     * CommonUtils.setSecureIDNumber returned.
     */
    @InjectView
    TextView rent_car_order_create_user_name_tv;
    //客户身份证号码
    @InjectView
    TextView rent_car_order_creat_user_idcard_tv;
    //预留手机号码
    @InjectView
    ClearEditText rent_car_order_creat_user_mobile_et;

    /**
     * Tapping this view fetches the contact list from the server, and the picker opens only when
     * that response arrives.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView rent_car_order_create_user_add_tv;
    //联系人列表选择框
    private BottomListViewDialog userDialog;
    //联系人
    private Passenger contactMan;
    //全部联系人，包括本人和添加联系人
    private ArrayList<Passenger> allUsers = new ArrayList<Passenger>();
    /**
     * The contact tapped while the picker is open. showUserList resets it to null for each new
     * dialog, and only the confirm button copies it into contactMan, so closing the dialog any
     * other way leaves the current contact unchanged.
     */
    private Passenger pendingContactMan;

    //发票部分
    @InjectView
    ToggleButton hire_bus_order_create_isbill_tb;
    /**
     * Clickable only while the invoice toggle is on, because isBillListener switches clickability.
     * A click rebuilds the title picker.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout hire_bus_order_create_bill_rl;
    @InjectView
    TextView hire_bus_order_create_bill_title;
    @InjectView
    TextView hire_bus_order_create_bill_content;
    @InjectView
    LinearLayout hire_bus_order_create_breakline_ll;
    @InjectView
    LinearLayout hire_bus_order_create_spacing_ll;

    /**
     * Opens the deposit rules dialog.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageView rent_car_order_create_deposit_iv;
    /**
     * Toggles the sliding price-detail panel. click ignores the tap while isInAnimation is true.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageView rent_car_order_price_detail_iv;
    @InjectView
    LinearLayout rent_car_order_price_detail_ll;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageView hire_bus_order_create_bill_rule_iv;
    /**
     * The last dialog built by CustomDialogShow, kept in a field so that its own confirm listener
     * can dismiss it. Each call replaces it.
     */
    private CustomDialog dialog;
    @InjectView
    LinearLayout hire_bus_order_create_other_ll;
    @InjectView
    LinearLayout rent_car_order_create_other_ll;
    @InjectView
    LinearLayout rent_car_base_servicefee_ll;
    @InjectView
    RelativeLayout rent_car_order_create_factoragefee_rl;
    @InjectView
    RelativeLayout rent_car_order_create_unexpectedInsuranceFee_rl;
    @InjectView
    RelativeLayout rent_car_order_price_detail_bg_rl;

    //是否要求发票
    private int isInvoice = 0;
    //发票抬头
    private String invoiceCompany = "";
    //发票列表选择框
    private BottomListViewDialog billTitleDialog;
    //发票抬头列表
    private ArrayList<HireBusBillTitleData> allBillTitles = new ArrayList<HireBusBillTitleData>();
    //发票抬头
    private HireBusBillTitleData billTitle;
    /**
     * Title tapped in the open title picker. showBillTitleList resets it to null per dialog, and
     * only confirm copies it into billTitle. isInvoice is 0 or 1: it is set by the toggle
     * listener, sent with the order, and decides whether invoiceCompany goes out.
     */
    private HireBusBillTitleData pendingBillTitle;
    /**
     * This flag changes only when a slide animation ends. A tap on the arrow during a slide is
     * ignored.
     */
    private boolean isPriceDetailShow;
    /**
     * True from the start of a price-detail slide until it ends or is cancelled.
     */
    private boolean isInAnimation = false;

    //租车规则
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button rent_car_order_pay_bt;
    /**
     * Its listener changes the pay button's look and clickability. click also checks isChecked
     * directly, so a tap on the button does nothing while the box is clear.
     */
    @InjectView
    CheckBox hire_bus_order_create_rule_cb;
    @InjectView
    TextView hire_bus_order_create_rule_tv;

    /**
     * Confirmation dialog built anew on each valid pay tap. Its confirm listener sends the
     * create-order request.
     */
    private CustomDialog infoCheckDialog;
    @InjectView
    TextView price_detail_factoragefee_tv;
    @InjectView
    TextView rent_car_order_create_factoragefee_tv;
    @InjectView
    TextView price_detail_unexpectedInsurancefee_tv;
    @InjectView
    TextView rent_car_order_create_unexpectedInsuranceFee_tv;
    @InjectView
    TextView rent_car_order_amount_price_tv;
    @InjectView
    TextView price_detail_depositReceiptAmount_tv;
    @InjectView
    TextView rent_car_order_create_depositReceiptAmount_tv;
    @InjectView
    TextView module_view_remind_tv;

    /**
     * 是否开发票的开关监听
     */
    private CompoundButton.OnCheckedChangeListener isBillListener = new CompoundButton.OnCheckedChangeListener() {
        // When the toggle is turned on, the title row, divider and spacer become visible before
        // the row fades in. When it is turned off, the texts are greyed at once, but the three
        // views are set to GONE only when the fade-out ends inside testAnimation_close.
        @SuppressLint("ResourceAsColor")
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                isInvoice = 1;
                hire_bus_order_create_bill_rl.setClickable(true);
                hire_bus_order_create_bill_title.setTextColor(getResources().getColor(R.color.dark_text));
                hire_bus_order_create_bill_content.setTextColor(getResources().getColor(R.color.dark_text));
                hire_bus_order_create_bill_rl.setVisibility(View.VISIBLE);
                hire_bus_order_create_breakline_ll.setVisibility(View.VISIBLE);
                hire_bus_order_create_spacing_ll.setVisibility(View.VISIBLE);
                testAnimation_open(hire_bus_order_create_bill_rl);
            } else {
                isInvoice = 0;
                hire_bus_order_create_bill_rl.setClickable(false);
                hire_bus_order_create_bill_title.setTextColor(getResources().getColor(R.color.gray_text));
                hire_bus_order_create_bill_content.setTextColor(getResources().getColor(R.color.gray_text));
                testAnimation_close(hire_bus_order_create_bill_rl);
            }
        }
    };
    /**
     * Only ticking or clearing the box changes the pay button. Failed responses in success also
     * make it unclickable, and a later tick makes it clickable again.
     */
    private CompoundButton.OnCheckedChangeListener isRuleListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                rent_car_order_pay_bt
                        .setClickable(true);
                rent_car_order_pay_bt
                        .setBackgroundResource(R.drawable.bg_ticket_order_pay);
            } else {
                rent_car_order_pay_bt
                        .setClickable(false);
                rent_car_order_pay_bt
                        .setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);
            }
        }
    };

    /**
     * Runs when the injection framework starts the screen, with the passed order data under
     * "data". The pick and return shops are dereferenced, so both must be present. Every field
     * must be copied before initView, because initView and the price request read them.
     */
    @InjectInit
    public void init(@InjectParam("data") RentCarWriteOrderInfoData mWriteOrderData) {
        Navigation.setTitle(mThis, "信息填写");
        Navigation.setBack(mThis, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow goes through the same exit confirmation as the system back key.
                backPressed();
            }
        });

        rentCarTypedata = mWriteOrderData.getRentCarType();
        rentCarAddress = mWriteOrderData.getPickShop().getAddress();
        returnCarAddress = mWriteOrderData.getReturnShop().getAddress();
        rentStartTimeMsg = mWriteOrderData.getStartTime();
        rentEndTimeMsg = mWriteOrderData.getEndTime();
        rentCityId = mWriteOrderData.getPickShop().getCityId();
        returnCityId=mWriteOrderData.getReturnShop().getCityId();
        rentShopId=mWriteOrderData.getPickShop().getId();
        returnShopId=mWriteOrderData.getReturnShop().getId();
        isAutoSendCar=mWriteOrderData.getIsAutoPickCar();
        isAutoTakeCar=mWriteOrderData.getIsAutoReturnCar();

        // finish() does not leave this method, so it returns at once after the sign-in
        // screen has been opened.
        if (MainApplication.getInstance().getUserData() == null) {
            // Nothing below runs without a signed-in user, so no request is sent.
            openActivity(UserSignActivity.class, true);
            finish();
            return;
        }

        initView();
    }

    /**
     * Applies the cached default invoice title, then sends the asynchronous price request, then
     * fills the static views. The layout is shared with a hire-bus order form, so each rent-car
     * section is made visible and its hire-bus counterpart GONE.
     */
    private void initView() {
        requestBillTitleList_Oninit();
        requestCalculatePrice();
        module_view_remind_tv.setText(R.string.rent_car_order_create_remind);
        module_view_remind_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wex_text_size));

        //显示租车订单界面
        rent_car_order_create_businfo_ll.setVisibility(View.VISIBLE);
        hire_bus_order_create_businfo_ll.setVisibility(View.GONE);

        rent_car_order_create_rent_adress_tv.setText(rentCarAddress);
        rent_car_order_create_return_adress_tv.setText(returnCarAddress);
        // Formats both stored times for display, as traced in getRentCarTime.
        rent_car_order_create_usetime_tv.setText(getRentCarTime());
        rent_car_order_create_cartype_tv.setText(rentCarTypedata.getSeriesName());

        //显示租车订单联系人
        rent_car_order_create_userinfo_ll.setVisibility(View.VISIBLE);
        hire_bus_order_create_userinfo_ll.setVisibility(View.GONE);

        //显示租车订单其他信息，发票等
        rent_car_order_create_other_ll.setVisibility(View.VISIBLE);
        hire_bus_order_create_other_ll.setVisibility(View.GONE);

        //发票部分
        hire_bus_order_create_bill_rl.setClickable(false);
        hire_bus_order_create_isbill_tb.setOnCheckedChangeListener(isBillListener);
        hire_bus_order_create_bill_rule_iv.setImageResource(R.drawable.icon_rent_car_notice);

        //订单确认
        rent_car_order_pay_bt.setClickable(true);
        hire_bus_order_create_rule_cb.setOnCheckedChangeListener(isRuleListener);

        //租车规则
        String rule = getResources()
                .getString(R.string.rent_car_order_user_role);
        // Character offsets into the rule string: the clickable span runs from index 8 to index 12
        // of that text. If the string resource is edited, the span covers different characters.
        // The arrays and the listener list each hold one entry, matching the 1 passed to
        // SpannableStringData.
        int[] starts = {8};
        int[] ends = {12};
        List<SpannableStringUtils.SpannableStringListener> listeners = new ArrayList<SpannableStringUtils.SpannableStringListener>();
        listeners.add(new SpannableStringUtils.SpannableStringListener() {
            @Override
            public void onClick(View v) {
                // Tapping the span shows the rental rules in a full-style dialog whose content is
                // HTML text.
                CustomDialogShow(mThis, v.getContext().getResources().getString(R.string.rentcar_role_title), v.getContext()
                                .getResources().getString(R.string.rentcar_role), v.getContext()
                                .getResources()
                                .getString(R.string.rentcar_role_confirm),
                        CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
            }
        });
        SpannableStringData spannableStringData = new SpannableStringData(1,
                starts, ends, listeners);
        hire_bus_order_create_rule_tv.setText(SpannableStringUtils
                .getClickableSpan(ContextCompat.getColor(mThis, R.color.light_blue_text), ContextCompat.getColor(mThis, R.color.transparent_bg), rule, spannableStringData));
        // Without LinkMovementMethod the clickable span in this TextView does not receive taps.
        hire_bus_order_create_rule_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 价格计算
     */
    private void requestCalculatePrice() {
        // Builds a body of the form {"content": {...}, "common": requestData.toJson()}. A
        // JSONException is only printed, and the request is still sent with the fields put so far.
        // The response is parsed as RentCarPriceData and comes back to success under key
        // NET_RENT_CAR_REQUEST_CALCULATE_PRICE.
        HttpRequestData requestData = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            content.put("supplierId", rentCarTypedata.getSupplierId());
            content.put("seriesId", rentCarTypedata.getSeriesId());
            content.put("rentStartTimeMsg", rentStartTimeMsg+":00");
            content.put("rentCityId", rentCityId);
            content.put("returnCityId", returnCityId);
            content.put("rentEndTimeMsg", rentEndTimeMsg+":00");
            content.put("rentShopId", rentShopId);
            content.put("rentCarAddress", rentCarAddress);
            content.put("returnShopId", returnShopId);
            content.put("returnCarAddress", returnCarAddress);

            json.put("content", content);
            json.put("common", requestData.toJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // setBeanClass names the type of entity.getObject() in success, which casts it to
        // RentCarPriceData.
        RequestConfig config = new RequestConfig(mThis, 7,
                "/rentCar/calculatePrice.htm", json);
        config.setBeanClass(RentCarPriceData.class);
        config.setHttpConstant(NET_RENT_CAR_REQUEST_CALCULATE_PRICE);
        RequestEntity.sendRequest(config);
    }

    /**
     * 创建订单
     */
    private void requestCreateOrder() {
        // Sent only from the confirmation dialog, after formatCheck has passed. contactMan is
        // dereferenced for the id card. The name view is filled only by setUser from a non-null
        // contactMan, which is why a non-empty name passes formatCheck.
        HttpRequestData requestData = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            content.put("supplierId", rentCarTypedata.getSupplierId());
            content.put("isAutoSendCar", isAutoSendCar);
            content.put("isAutoTakeCar", isAutoTakeCar);
            content.put("seriesId", rentCarTypedata.getSeriesId());
            content.put("rentStartTimeMsg", rentStartTimeMsg+":00");
            content.put("rentCityId", rentCityId);
            content.put("returnCityId", returnCityId);
            content.put("rentEndTimeMsg", rentEndTimeMsg+":00");
            // isWaiverOfDeductible is sent as its field holds it.
            content.put("isWaiverOfDeductible", isWaiverOfDeductible);
            content.put("contacts", rent_car_order_create_user_name_tv.getText().toString());
            content.put("contactTel", rent_car_order_creat_user_mobile_et.getText().toString());
            content.put("contactIdCard", contactMan.getIdCode());
            content.put("rentShopId", rentShopId);
            content.put("rentCarAddress", rentCarAddress);
            content.put("returnShopId", returnShopId);
            content.put("returnCarAddress", returnCarAddress);
            content.put("isInvoice", isInvoice);
            // invoiceCompany is sent only when the toggle has set isInvoice to 1. It holds the
            // last non-null title applied by setBillTitle.
            if(1==isInvoice){
                content.put("invoiceCompany", invoiceCompany);
            }

            json.put("content", content);
            json.put("common", requestData.toJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestConfig config = new RequestConfig(mThis, 5,
                "/rentCarOrder/createOrder.htm", json);
        // The response is parsed as RentCarOrderData, and success turns it into the payment
        // screen's data.
        config.setBeanClass(RentCarOrderData.class);
        config.setHttpConstant(NET_RENT_CAR_REQUEST_CREATE_ORDER);
        RequestEntity.sendRequest(config);
    }

    /**
     * 获取联系人列表
     */
    private void requestUserList() {
        // The user id comes from the application's signed-in user data, which init required before
        // building the screen. The response is parsed as a list of Passenger, and success handles
        // it by rebuilding allUsers and opening the picker.
        HttpRequestData requestData = new HttpRequestData();
        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            content.put("userId", MainApplication.getInstance().getUserData().getUserId());
            content.put("friendType", "Z");

            json.put("content", content);
            json.put("common", requestData.toJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestConfig config = new RequestConfig(mThis, 5,
                "/user/friendlist.htm", json);
        config.setBeanClass(Passenger.class);
        config.setHttpConstant(NET_RENT_CAR_REQUEST_USER_LIST);
        RequestEntity.sendRequest(config);
    }


    /**
     * Runs for every HTTP success of the three requests. isSuccessResult separates a business
     * success from an error payload, and the key picks the branch.
     */
    @InjectHttpOk
    @SuppressLint("SimpleDateFormat")
    private void success(ResponseEntity entity) {
        if (entity != null) {
            if (entity.isSuccessResult()) {
                int key = entity.getConfig().getKey();
                if (key == NET_RENT_CAR_REQUEST_USER_LIST) {
                    // Any open picker is dismissed before a new one is built, so reloading after
                    // an add or edit screen never stacks dialogs.
                    if (userDialog != null)
                        userDialog.dismiss();
                    List<Passenger> plist;
                    plist = (List<Passenger>) entity.getObject();
                    // allUsers is rebuilt on each response from clones made by copyList. Two empty
                    // Passenger objects are put in front, so server contacts start at position 2:
                    // three contacts give a list of five, with contacts at positions 2, 3 and 4.
                    // The picker's adapter receives this list as it stands.
                    allUsers.clear();
                    if (plist != null && !plist.isEmpty())
                        allUsers.addAll(copyList(plist));

                    allUsers.add(0, new Passenger());
                    allUsers.add(1, new Passenger());
                    showUserList();
                } else if (key == NET_RENT_CAR_REQUEST_CALCULATE_PRICE) {
                    // Only one price request is sent per screen, so this value then stays for the
                    // life of the screen.
                    rentCarPriceData = (RentCarPriceData) entity.getObject();
                    setOtherFees();
                } else if (key == NET_RENT_CAR_REQUEST_CREATE_ORDER) {
                    // Copies the returned order into a RentCarPayData. The series name comes from
                    // the local car type, not from the response.
                    RentCarOrderData object = (RentCarOrderData) entity.getObject();
                    ArrayList<CouponData> couponListDatas = (ArrayList<CouponData>) object.getCouponList();
                    Intent intent = new Intent(mThis, RentCarOrderPayActivity.class);
                    RentCarPayData rentCarPayData = new RentCarPayData();
                    rentCarPayData.setRemainTime(object.getRemainTime());
                    rentCarPayData.setOrderNo(object.getOrderNo());
                    rentCarPayData.setRentCarAddress(object.getRentCarAddress());
                    rentCarPayData.setReturnCarAddress(object.getReturnCarAddress());
                    rentCarPayData.setRentStartTimeMsg(object.getRentStartTimeMsg());
                    rentCarPayData.setRentEndTimeMsg(object.getRentEndTimeMsg());
                    rentCarPayData.setRentServiceAmount(object.getRentServiceAmount());
                    rentCarPayData.setFactorage(object.getFactorage());
                    rentCarPayData.setUnexpectedInsurance(object.getUnexpectedInsurance());
                    rentCarPayData.setDepositReceipt(object.getDepositReceipt());
                    rentCarPayData.setOrderAmount(object.getOrderAmount());
                    rentCarPayData.setSeriesName(rentCarTypedata.getSeriesName());
                    // getCreateTime is read by Date(long) as milliseconds since the epoch, and
                    // only the day part is kept, as "yyyy-MM-dd".
                    Date date = new Date(object.getCreateTime());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    rentCarPayData.setCreateTime(sdf.format(date));
                    intent.putExtra("rentCarPayData", rentCarPayData);
                    // The coupon list is passed as a separate extra next to the pay data.
                    intent.putExtra("couponList", couponListDatas);
                    startActivity(intent);
                    // 创建订单成功
                    EventBus.getDefault().post(new MsgEvent("租车下单成功！", EventConstant.EVENT_RENT_CAR_TYPE_ORDER_CREATED));
                    EventBus.getDefault().post(new MsgEvent("切换到用车主界面", EventConstant.EVENT_INDEX_TAB_PAGE2));
                    mThis.finish();

                }

            } else {
                // Error payloads from any of the three requests arrive here. Return number
                // "BIZ006" gets a warning dialog whose confirm opens the order list.
                if (JsonUtils.getStr(entity.getContentJson(), "returnNo")
                        .equals("BIZ006")) {

                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(entity.getMessage())
                            .setCancelText("取消")
                            .setConfirmText("去处理")
                            .showContentText(false)
                            .showCancelButton(true)
                            .setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(
                                                SweetAlertDialog sDialog) {
                                            // The second argument is passed to openActivity as
                                            // given.
                                            openActivity(
                                                    OrderListActivity.class,
                                                    Integer.valueOf(73));
                                            sDialog.dismissWithAnimation();
                                        }
                                    }).show();

                } else {
                    // Any other error disables the pay button and puts the server message, in
                    // smaller grey text, in place of the total amount, besides showing it as an
                    // alert.
                    rent_car_order_pay_bt
                            .setClickable(false);
                    rent_car_order_pay_bt
                            .setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);
                    rent_car_order_amount_price_tv.setText(entity.getMessage());
                    rent_car_order_amount_price_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wex_text_size));
                    rent_car_order_amount_price_tv.setTextColor(getResources().getColor(com.wellebex.core.R.color.gray_btn_bg_color));
                    AppMessageUtils.showAlert(mThis, entity.getMessage());
                }
            }
        }
    }

    /**
     * Network failures of all three requests show the same alert and change no state. If the price
     * request failed, rentCarPriceData stays null and the pay button never reaches the
     * confirmation dialog.
     */
    @InjectHttpErr
    private void failed(ResponseEntity entity) {
        AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
    }

    /**
     * Marks the row whose friend id equals the current contact's as selected, stopping at the
     * first match, so the picker opens with the current choice ticked. The list is rebuilt from
     * fresh clones on each response, so no older flags remain.
     */
    private void showUserList() {
        if (!allUsers.isEmpty() && contactMan != null)
            for (int i = 0; i < allUsers.size(); i++) {
                if (allUsers.get(i).getFriendId() == contactMan.getFriendId()) {
                    allUsers.get(i).setIsSelected(true);
                    break;
                }
            }
        pendingContactMan = null;
        userDialog = new BottomListViewDialog(this, "",
                new BottomListViewDialog.BottomListViewDialogListener() {
                    @Override
                    public void init(Context context, ListView v) {
                        // SINGLE mode allows one chosen row at a time. The adapter gets two
                        // view-holder classes along with the list that has the two blank leading
                        // entries.
                        new ListSelectWrapperUtil(v, allUsers,
                                ListSelectWrapperUtil.SelectedMode.SINGLE).setAdapter(
                                new HireBusOrderCreateUserAddAdapter(v, allUsers,
                                        RentCarUserAddViewHolder.class,
                                        RentCarUserOrderCreateViewHolder.class))
                                .setTag(mThis)
                                .setCanCancelable(false)
                                .setSingleItemSelectedListener(
                                        new ListSelectWrapperUtil.onSingleItemSelectedListener() {
                                            @Override
                                            public void onSelected(
                                                    SelectedBaseData selectedData,
                                                    int position) {
                                                // A contact is kept for confirm only when the tapped
                                                // row ends up chosen. Unchoosing a row keeps the
                                                // previous contact.
                                                if (allUsers.get(position).getChoice()) {
                                                    pendingContactMan = allUsers.get(position);
                                                }
                                            }
                                        }).wrapper();
                    }
                }, new BottomListViewDialog.BottomListViewDialogClickListener() {
            @Override
            public void confirm() {
                // A confirm with nothing chosen keeps the previous contact. setUser then does
                // nothing if no contact was ever chosen.
                if (pendingContactMan != null)
                    contactMan = pendingContactMan;
                setUser();
                userDialog.dismiss();
            }
        });
        userDialog.show();
    }

    /**
     * 得到发票抬头列表
     */
    private void requestBillTitleList() {
        // Reads the titles from the application cache, not from the server. One blank title is put
        // at index 0, so cached titles start at position 1, and the previous dialog is dismissed
        // first.
        if (billTitleDialog != null)
            billTitleDialog.dismiss();
        allBillTitles.clear();
        ArrayList<HireBusBillTitleData> bList = MainApplication.getInstance()
                .getBillTitleList();
        if (bList != null && !bList.isEmpty())
            allBillTitles.addAll(bList);

        allBillTitles.add(0, new HireBusBillTitleData());
        showBillTitleList();
    }

    /**
     * 初始化时默认选中第一个发票抬头
     */
    private void requestBillTitleList_Oninit() {
        // Makes the first cached title the default before any picker is shown. If the cache is
        // empty, billTitle stays null and the title row keeps its layout text until a title is
        // confirmed.
        ArrayList<HireBusBillTitleData> bList = MainApplication.getInstance()
                .getBillTitleList();
        if (bList != null && !bList.isEmpty()) {
            billTitle = bList.get(0);
            setBillTitle();
        }
    }

    private void showBillTitleList() {
        // Titles are matched by string equality of getBillTitle, so billTitle's title text must
        // not be null. Only the first equal row is marked.
        if (!allBillTitles.isEmpty() && billTitle != null)
            for (int i = 0; i < allBillTitles.size(); i++) {
                if (billTitle.getBillTitle().equals(allBillTitles.get(i)
                        .getBillTitle())) {
                    allBillTitles.get(i).setIsSelected(true);
                    break;
                }
            }
        pendingBillTitle = null;
        billTitleDialog = new BottomListViewDialog(this, "",
                new BottomListViewDialog.BottomListViewDialogListener() {
                    @Override
                    public void init(Context context, ListView v) {
                        new ListSelectWrapperUtil(v, allBillTitles,
                                ListSelectWrapperUtil.SelectedMode.SINGLE)
                                .setAdapter(
                                        new OrderCreatePassengerAddAdapter(v,
                                                allBillTitles,
                                                HireBusBillTitleAddViewHolder.class,
                                                HireBusBillTitleOrderCreateViewHolder.class))
                                .setTag(mThis)
                                .setCanCancelable(false)
                                .setSingleItemSelectedListener(
                                        new ListSelectWrapperUtil.onSingleItemSelectedListener() {
                                            @Override
                                            public void onSelected(
                                                    SelectedBaseData selectedData,
                                                    int position) {
                                                // Any tapped row becomes the pending title, including
                                                // the blank entry at index 0.
                                                pendingBillTitle = allBillTitles.get(position);
                                            }
                                        }).wrapper();
                    }
                }, new BottomListViewDialog.BottomListViewDialogClickListener() {
            @Override
            public void confirm() {
                // A confirm with no tap keeps the previous title. setBillTitle then redraws the
                // row and, for a non-null title, updates invoiceCompany.
                if (pendingBillTitle != null)
                    billTitle = pendingBillTitle;
                setBillTitle();
                billTitleDialog.dismiss();
            }
        });
        billTitleDialog.show();
    }

    /**
     * Target of every click binder declared on the fields. Views are compared by identity in
     * independent if statements, so one view reaches only its own block.
     */
    public void click(View v) {
        if (v == rent_car_order_create_user_add_tv) {
            requestUserList();
        }
        if (v == rent_car_order_pay_bt) {
            // Nothing happens unless the rules are accepted, formatCheck passes and the price has
            // arrived; formatCheck shows its own alert.
            if(hire_bus_order_create_rule_cb.isChecked()){
                if(formatCheck() && rentCarPriceData != null){
                    /**
                     * 填写订单信息确认界面
                     */
                    View dialogView = View.inflate(mThis, R.layout.dialog_rent_car_info_check, null);
                    TextView pickAddress = (TextView)  dialogView.findViewById(R.id.rent_car_info_check_pick_address_tv);
                    TextView returnAddress = (TextView)  dialogView.findViewById(R.id.rent_car_info_check_return_address_tv);
                    TextView useTime = (TextView)  dialogView.findViewById(R.id.rent_car_info_check_time_tv);
                    TextView carType = (TextView)  dialogView.findViewById(R.id.rent_car_info_check_type_tv);
                    TextView userName = (TextView)  dialogView.findViewById(R.id.rent_car_info_check_user_tv);
                    TextView orderAmount= (TextView)dialogView.findViewById(R.id.rent_car_info_check_orderamount_tv);
                    TextView invoice = (TextView)dialogView.findViewById(R.id.rent_car_info_check_isinvoice_tv);

                    pickAddress.setText(rentCarAddress);
                    returnAddress.setText(returnCarAddress);
                    useTime.setText(getRentCarTime());
                    carType.setText(rentCarTypedata.getSeriesName());
                    userName.setText(rent_car_order_create_user_name_tv.getText().toString());
                    // If isInvoice is 1, the toggle is on, and formatCheck has then required a
                    // non-null billTitle, so the title read in the else branch is present.
                    if(0==isInvoice){
                        invoice.setText("【否】");
                    }
                    else {
                        invoice.setText("【发票抬头】"+billTitle.getBillTitle());
                    }
                    // The total comes from the price response, which is why the outer test
                    // requires rentCarPriceData.
                    orderAmount.setText("￥"+rentCarPriceData.getOrderAmount());

                    CustomDialogStyle style = new CustomDialogStyle("信息确认",dialogView);
                    style.setConfirmText("确认");
                    style.setCancelText("取消");
                    style.setGravity(Gravity.CENTER);
                    // Confirm sends the order and logs an analytics event whose id is looked up
                    // through ConfigUtils. The success handler finishes the screen, so the dialog
                    // is not dismissed here.
                    infoCheckDialog = new CustomDialog(this, style,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestCreateOrder();
                                    MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("RentCarOrderCreateActivity_rent_car_order_pay_bt"));
                                }
                            });
                    infoCheckDialog.show();
                }
            }

        }
        // Rebuilds the title picker from the cache and shows it.
        if (v == hire_bus_order_create_bill_rl) {
            requestBillTitleList();
        }
        // Shows the invoice rules as an HTML, full-style dialog.
        if (v == hire_bus_order_create_bill_rule_iv) {
            CustomDialogShow(mThis, v.getContext().getResources().getString(R.string.rentcar_invoice_role_title), v.getContext()
                            .getResources().getString(R.string.rentcar_invoice_role), v.getContext()
                            .getResources()
                            .getString(R.string.rentcar_invoice_role_confirm),
                    CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
        }

        if (v == rent_car_order_create_deposit_iv) {
            CustomDialogShow(mThis, v.getContext().getResources().getString(R.string.rentcar_deposit_role_title), v.getContext()
                            .getResources().getString(R.string.rentcar_deposit_role), v.getContext()
                            .getResources()
                            .getString(R.string.rentcar_deposit_role_confirm),
                    CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
        }

        // A tap during a slide is dropped, so a second slide never starts over a running one.
        if (v == rent_car_order_price_detail_iv && !isInAnimation) {
            if (isPriceDetailShow) {
                hidePriceDetailView();
            } else {
                showPriceDetailView();
            }
        }
    }

    /**
     * Only the four codes with RESULT_OK reload a list; every other result is ignored after the
     * superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择联系人界面返回
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_PASSENGER_INFO
                && resultCode == Activity.RESULT_OK) {
            requestUserList();
        } else if (requestCode == REQUEST_EDIT_PASSENGER_INFO
                && resultCode == Activity.RESULT_OK) {
            requestUserList();
        }

        // 选择发票抬头界面返回
        else if (requestCode == REQUEST_ADD_BILL_TITLE_INFO
                && resultCode == Activity.RESULT_OK) {
            requestBillTitleList();
        } else if (requestCode == REQUEST_EDIT_BILL_TITLE_INFO
                && resultCode == Activity.RESULT_OK) {
            requestBillTitleList();
        }
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * Both back paths call this. onBackPressed does not call super, so the screen closes only from
     * the dialog's positive button.
     */
    private void backPressed() {
        DialogUtil.simpleTwoButtonDialog(mThis, "提示", "确认退出订单？", "退出",
                new DialogUtil.onPositiveClickListener() {
                    @Override
                    public void click(DialogInterface dialog, int which) {
                        finish();
                    }
                });

    }

    /**
     * 显示自定义dialog
     */
    private void CustomDialogShow(Context context, String title, String content,
                                  String confirmText, int type, int contentType) {
        CustomDialogStyle style = new CustomDialogStyle(title, content);
        style.setConfirmText(confirmText);
        if (type > -1) {
            style.setType(type);
        }
        if (contentType > -1) {
            style.setContentType(contentType);
        }
        dialog = new CustomDialog(context, style, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, null);
        dialog.show();
    }

    /**
     * 深拷贝
     */
    private List<Passenger> copyList(List<Passenger> list) {
        List<Passenger> pList = new ArrayList<Passenger>();
        for (Passenger passenger : list) {
            pList.add(passenger.clone());
        }
        return pList;
    }

    /**
     * Overwrites the mobile field on every confirmed choice, discarding any number typed there
     * before. With no contact chosen, the views keep their current text.
     */
    private void setUser() {
        if (contactMan != null) {
            rent_car_order_create_user_name_tv.setText(contactMan.getName());
            rent_car_order_creat_user_idcard_tv.setText(CommonUtils
                    .setSecureIDNumber(contactMan.getIdCode()));
            rent_car_order_creat_user_mobile_et.setText(contactMan
                    .getMobilePhone());
        }
    }

    /**
     * A null title shows only " >" and leaves invoiceCompany as it was. Otherwise the title text
     * is stored for the order request and shown followed by " >".
     */
    private void setBillTitle() {
        if (billTitle == null) {
            hire_bus_order_create_bill_content.setText(" >");
        } else {
            invoiceCompany = billTitle.getBillTitle();
            hire_bus_order_create_bill_content.setText(billTitle
                    .getBillTitle() + " >");
        }
    }

    /**
     * 组装租车时间
     */
    @SuppressLint("SimpleDateFormat")
    private String getRentCarTime() {
        // Parses both stored times with "yyyy-MM-dd HH:mm" and formats them as "MM月dd日HH:mm",
        // joined by "—". A start and end whose clock times are 09:30 and 18:00 give the month and
        // day of each followed by those times.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm");
        Date start = CalendarUtils.strToDate(rentStartTimeMsg, "yyyy-MM-dd HH:mm");
        Date end = CalendarUtils.strToDate(rentEndTimeMsg, "yyyy-MM-dd HH:mm");

        String startTime = sdf.format(start);
        String endTime = sdf.format(end);

        return startTime + "—" + endTime;
    }

    /**
     * 信息校验
     */
    private boolean formatCheck() {
        // Checks name, id card, mobile and, with the toggle on, a chosen title, in that order. The
        // first empty item shows its own alert and the method returns false, so at most one alert
        // appears per tap.
        if (rent_car_order_create_user_name_tv.getText()
                .toString().isEmpty()) {
            AppMessageUtils.showAlert(mThis, "用车人姓名不能为空。");
        }else if (rent_car_order_creat_user_idcard_tv.getText().toString().isEmpty()) {
            AppMessageUtils.showAlert(mThis, "用车人身份证信息不能为空。");
        } else if (rent_car_order_creat_user_mobile_et
                .getText().toString().isEmpty()) {
            AppMessageUtils.showAlert(mThis, "请输入用车人手机号。");
        } else if (hire_bus_order_create_isbill_tb.isChecked()
                && billTitle == null) {
            AppMessageUtils.showAlert(mThis, "请填写发票抬头。");
        } else {
            return true;
        }
        return false;
    }

    private void setOtherFees() {

        // The fees are numeric strings parsed with Double.parseDouble, which throws on null or
        // non-numeric text. The service-fee section is shown when either fee is non-zero, and each
        // fee row only when its own fee is: with "0.00" and "15", the section and the insurance
        // row are made visible. Nothing here hides a row again.
        if (0 != Double.parseDouble(rentCarPriceData.getFactorageFee())
            || 0 != Double.parseDouble(rentCarPriceData.getUnexpectedInsuranceFee())) {
            rent_car_base_servicefee_ll.setVisibility(View.VISIBLE);
            if (0 != Double.parseDouble(rentCarPriceData.getFactorageFee())) {
                rent_car_order_create_factoragefee_rl.setVisibility(View.VISIBLE);
            }
            if (0 != Double.parseDouble(rentCarPriceData.getUnexpectedInsuranceFee())) {
                rent_car_order_create_unexpectedInsuranceFee_rl.setVisibility(View.VISIBLE);
            }
        }

        // The same values go into the form rows and the price-detail panel, while the total
        // appears only on the form.
        rent_car_order_create_rentfee_tv.setText("￥" + rentCarPriceData.getRentServiceFee());
        rent_car_order_create_factoragefee_tv.setText("￥" + rentCarPriceData.getFactorageFee());
        rent_car_order_create_unexpectedInsuranceFee_tv.setText("￥" + rentCarPriceData.getUnexpectedInsuranceFee());
        rent_car_order_create_depositReceiptAmount_tv.setText("￥" + rentCarPriceData.getDepositReceiptAmount());
        rent_car_order_amount_price_tv.setText("￥" + rentCarPriceData.getOrderAmount());


        price_detail_rentfee_tv.setText("￥" + rentCarPriceData.getRentServiceFee());
        price_detail_factoragefee_tv.setText("￥" + rentCarPriceData.getFactorageFee());
        price_detail_unexpectedInsurancefee_tv.setText("￥" + rentCarPriceData.getUnexpectedInsuranceFee());
        price_detail_depositReceiptAmount_tv.setText("￥" + rentCarPriceData.getDepositReceiptAmount());
    }

    /**
     * Slides the panel up and fades in the backdrop, each over 300 ms. isPriceDetailShow becomes
     * true only when the slide ends, and a cancel leaves it false and hides the backdrop again.
     */
    private void showPriceDetailView() {
        BaseAnimation.with(Techniques.SlideInUp).duration(300).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isInAnimation = true;
                rent_car_order_price_detail_bg_rl.setVisibility(View.VISIBLE);
                rent_car_order_price_detail_iv.setImageResource(R.drawable.new_icon_order_detail_arrow_down);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnimation = false;
                isPriceDetailShow = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isInAnimation = false;
                rent_car_order_price_detail_bg_rl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(rent_car_order_price_detail_ll);

        BaseAnimation.with(Techniques.FadeIn).duration(300).playOn(rent_car_order_price_detail_bg_rl);

        // Set on each show. Any touch on the backdrop hides the panel, and returning true consumes
        // the touch so it does not reach the views behind.
        rent_car_order_price_detail_bg_rl.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePriceDetailView();
                return true;
            }
        });
    }

    /**
     * Slides the panel down and fades the backdrop out, each over 300 ms. The backdrop becomes
     * GONE when the slide ends or is cancelled, and the arrow icon switches back as soon as the
     * slide starts.
     */
    private void hidePriceDetailView() {
        BaseAnimation.with(Techniques.SlideOutDown).duration(300).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isInAnimation = true;
                rent_car_order_price_detail_bg_rl.setVisibility(View.VISIBLE);
                rent_car_order_price_detail_iv.setImageResource(R.drawable.new_icon_order_detail_arrow);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnimation = false;
                isPriceDetailShow = false;
                rent_car_order_price_detail_bg_rl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isInAnimation = false;
                rent_car_order_price_detail_bg_rl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(rent_car_order_price_detail_ll);

        BaseAnimation.with(Techniques.FadeOut).duration(300).playOn(rent_car_order_price_detail_bg_rl);
    }

    /**
     * The caller makes the views visible first, so the fade-in runs on an already shown view.
     */
    public void testAnimation_open(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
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
        view.startAnimation(animation);
    }

    /**
     * The hidden views stay visible during the fade. When it ends, the title row, divider and
     * spacer fields themselves are set to GONE, not only the view passed in.
     */
    public void testAnimation_close(final View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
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
        view.startAnimation(animation);
    }

}

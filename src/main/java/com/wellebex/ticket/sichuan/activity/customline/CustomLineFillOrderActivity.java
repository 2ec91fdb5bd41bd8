/*
 * Drives the order form for a custom bus line: it reads the chosen line, shift, boarding stop and
 * station from the launching intent, lets the user pick passengers and a ticket holder, set each
 * passenger's ticket type, and books the order. Passenger picks go into a cache list that is
 * copied into selectedPassenger only when the picker dialog is confirmed. Each change then
 * rebuilds the passenger rows and recomputes totalPrice. The contact-list request and the booking
 * request both return through success(), which tells them apart by the key set with
 * setHttpConstant. A successful booking opens the pay page with the ticket summary and price
 * split, then closes this screen.
 */
package com.wellebex.ticket.sichuan.activity.customline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.dialog.SweetAlertDialog;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.JsonUtils;
import com.android.pc.utilsplus.StringUtils;
import com.android.ui.widget.view.checkbox.AnimationCheckBox;
import com.android.ui.widget.view.edittext.ClearEditText;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.activity.user.UserContactUpdateActivity;
import com.wellebex.ticket.sichuan.adapter.OrderCreatePassengerAddAdapter;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.CusLineBusData;
import com.wellebex.ticket.sichuan.object.CusLineOrderData;
import com.wellebex.ticket.sichuan.object.CusLineOrderPayDate;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.object.SpannableStringData;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;
import com.wellebex.ticket.sichuan.utils.SpannableStringUtils;
import com.wellebex.ticket.sichuan.view.SlideDeleteView;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;
import com.wellebex.ticket.sichuan.view.holder.PassengerAddViewHolder;
import com.wellebex.ticket.sichuan.view.holder.PassengerOrderCreateViewHolder;
import com.wellebex.ticket.sichuan.view.holder.TicketerListViewHolder;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制巴士订单填写
 */
@InjectLayer(R.layout.activity_custom_line_fill_order)
public class CustomLineFillOrderActivity extends TicketBaseFragmentActivity {

    @InjectView
    TextView custom_line_order_bus_id_tv;
    @InjectView
    TextView custom_line_order_support_barcode_tv;
    @InjectView
    TextView custom_line_order_ticket_price_tv;

    @InjectView
    TextView custom_line_order_is_couchette_tv;


    @InjectView
    LinearLayout custom_line_order_passenger_ll;
    /**
     * Bound by the injection annotation to click(View); a tap reloads the contact list, and the
     * response opens the passenger picker.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView custom_line_order_passenger_add_tv;
    @InjectView
    TextView custom_line_order_passenger_amount_tv;
    @InjectView
    TextView custom_line_order_passenger_remain_tv;

    @InjectView
    LinearLayout custom_line_order_ticket_holder_ll;
    /**
     * Shown only inside the ticket holder section, which initializePassengerView makes visible
     * only while ticketer is set; showTicketerList relies on that.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView custom_line_order_ticket_holder_add_tv;
    /**
     * setTicketer fills this field, but the user may edit it. The booking sends the edited text
     * together with the ticketer's own ID type and number.
     */
    @InjectView
    EditText custom_line_order_ticket_holder_name_et;
    /**
     * Must hold exactly 11 characters before the confirmation dialog opens.
     */
    @InjectView
    ClearEditText custom_line_order_ticket_holder_mobile_et;

    /**
     * Shows the remaining seat count from the chosen shift, set once in initViewData.
     */
    @InjectView
    TextView custom_line_order_passenger_limit_amount_tv;
    /**
     * Shows totalPrice, refreshed by every calculateTotalPrice call.
     */
    @InjectView
    TextView custom_line_order_amount_price_tv;

    @InjectView
    ScrollView custom_line_order_ticket_sv;
    /**
     * Backdrop behind the price detail panel. It is visible only while the panel is shown or
     * animating, and a touch on it closes the panel.
     */
    @InjectView
    RelativeLayout custom_line_order_price_detail_bg_rl;
    @InjectView
    LinearLayout custom_line_order_price_detail_ll;
    /**
     * Toggles the price detail panel. Taps are ignored while a slide animation runs or while no
     * passenger is selected.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageView custom_line_order_price_detail_iv;


    /**
     * The pay button's click handler does nothing while this agreement box is unchecked.
     */
    @InjectView
    AnimationCheckBox custom_line_order_user_role_cb;
    @InjectView
    TextView custom_line_order_user_role_tv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView custom_line_order_can_online_refund_tv;

    /**
     * Its enabled state is set both by the agreement listener and by initializePassengerView, so
     * whichever ran last decides it.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button custom_line_order_pay_bt;

    @InjectView
    TextView custom_line_order_tip_tv;
    @InjectView
    TextView custom_line_order_tip_tv_line2;
    @InjectView
    TextView custom_line_order_tip_tv_line3;
    @InjectView
    TextView custom_line_order_tip_tv_line4;
    /**
     * Agreement row, hidden while the price detail panel is open and shown again when it closes.
     */
    @InjectView
    LinearLayout custom_line_order_user_role_ll;

    /**
     * Line read from the intent in init(); the three fields below are picked from its lists by
     * index.
     */
    private CusLineBusData mCusLineBusData;
    /**
     * Shift chosen by the shiftBusPosition extra. The stowage and berth below come from this
     * shift's own lists, and each index defaults to 0 when its extra is absent.
     */
    private CusLineBusData.ShiftBus mShiftBus;
    private CusLineBusData.ShiftBus.Stowage mStowage;
    /**
     * Source of the full and half prices used for display, totals, the booking request and the pay
     * page.
     */
    private CusLineBusData.ShiftBus.Berth mBerth;

    public static final String NOT_BUY_INSURANCE = "-1";
    private CustomDialog userCheckDialog;
    private CustomDialog userTipDialog;
    /**
     * Index 0 is the full ticket and index 1 the half ticket; the ticket type list positions and
     * the row button texts both rely on this order.
     */
    private final List<String> TYPES = Arrays.asList("全票", "半票");
    /**
     * Upper bound for the multiple-selection passenger picker, derived in initViewData.
     */
    private int userAllowBuyNumber;
    private static final int REQUEST_PASSENGERS = 10;
    /**
     * Passed when opening the contact update page after a 0059 or 0060 booking failure;
     * onActivityResult takes no action for this code.
     */
    private static final int REQUEST_EDIT_USER_INFO = 12;

    /**
     * Contacts for the passenger picker, refilled on each list response, with a blank Passenger
     * inserted at index 0.
     */
    private ArrayList<Passenger> allPassengers = new ArrayList<>();
    /**
     * Contacts for the ticket holder picker, taken from the same response but without the blank
     * entry.
     */
    private ArrayList<Passenger> allTicketer = new ArrayList<>();
    /**
     * Current ticket holder. It is set to the first selected passenger on every row rebuild, or by
     * the holder picker, and is null while no passenger is selected.
     */
    private Passenger ticketer;
    //实际选定的乘车人
    List<Passenger> selectedPassenger =  new ArrayList<>();
    /**
     * Working copy edited by the open passenger picker. Cancelling the picker leaves
     * selectedPassenger untouched because only this list changes.
     */
    List<Passenger> selectedPassengerCache = new ArrayList<>();

    //记录选了半票的乘车人
    private Map<Integer,Integer> p2t = new HashMap<>();
    /**
     * Recreated on each showTicketerList call; its selection handler dismisses whichever instance
     * this field holds.
     */
    private BottomListViewDialog ticketerDialog;
    /**
     * Kept so that a new list response or onStop can dismiss a picker that is still open.
     */
    BottomListViewDialog passengerDialog;

    /**
     * Request keys passed to setHttpConstant and compared with entity.getConfig().getKey() in
     * success() to route each response.
     */
    private static final int NET_REQUEST_WRITE_ORDER = 1;
    private static final int NET_REQUEST_CREATE_ORDER = 2;
    private static final int NET_REQUEST_PASSENGER_LIST = 3;
    private static final int REQUEST_INSURANCE = 11;
    public static final int REQUEST_EDIT_PASSENGER_INFO = 13;
    public static final int REQUEST_ADD_PASSENGER_INFO = 14;
    private BottomListViewDialog ticketTypeDialog;
    private BusTicketInfoData mBusTicketInfoData;
    /**
     * Becomes true when the show animation ends and false when the hide animation ends; click()
     * uses it to choose between showing and hiding.
     */
    private boolean isPriceDetailShow = false;
    /**
     * True from the start of either slide animation until it ends or is cancelled, so toggle taps
     * in between are dropped.
     */
    private boolean isInAnimation = false;
    /**
     * Mirrors whether any passenger is selected; refreshed by calculateTotalPrice.
     */
    private boolean canShowPriceDetail = false;
    /**
     * Sent as amount in the booking request. It stays 0 until calculateTotalPrice first runs.
     */
    private float totalPrice = 0;
    /**
     * Read from the intent and sent unchanged as memberName in the booking request.
     */
    private String partnerCode;

    @InjectInit
    public void init() {
        //navigation
        Navigation.setTitle(mThis, getString(R.string.title_order_fill_in));
        Navigation.setBack(mThis);

        // getSerializableExtra returns null for a missing extra, so a launch without
        // cusLineBusData fails on the next dereference.
        mCusLineBusData = (CusLineBusData) getIntent().getSerializableExtra("cusLineBusData");
        int index = getIntent().getIntExtra("shiftBusPosition", 0);
        mShiftBus = mCusLineBusData.getShiftBusDtos().get(index);
        int stowagePosition = getIntent().getIntExtra("stowagePosition", 0);
        mStowage = mShiftBus.getStowageDtos().get(stowagePosition);
        mBerth = mShiftBus.getBerthDtos().get(getIntent().getIntExtra("berthPosition", 0));
        partnerCode = getIntent().getStringExtra("partnerCode");
        // Must run after the four fields above are set, because it reads mShiftBus and mBerth.
        initViewData();

        // The Func builds the ticket summary and stores it in mBusTicketInfoData, so success()
        // later passes the same object to the pay page.
        BusTicketInfoWrapperUtils.with(this).changeData(new BusTicketInfoWrapperUtils.Func<BusTicketInfoData>() {
            @Override
            public BusTicketInfoData call() {
                mBusTicketInfoData = new BusTicketInfoData(mShiftBus.getLeaveDate(),mShiftBus.getBusTypeName(),mCusLineBusData.getBeginCityName(),mStowage.getStowageName(),mCusLineBusData.getEndCityName(),mBerth.getBerthName(),mShiftBus.getShiftBusId(),mShiftBus.getLeaveTime());
                return mBusTicketInfoData;
            }
        }).invokeData();

    }

    private void initViewData() {
        //剩余票量
        userAllowBuyNumber  = mShiftBus.getSurplusSeatCount() <= 5? mShiftBus.getSurplusSeatCount() : 5;
        // The text always states a limit of 5, even when fewer seats remain and the picker allows
        // fewer.
        custom_line_order_passenger_limit_amount_tv.setText("余票" + mShiftBus.getSurplusSeatCount()+", " + "每单限购5张");
        custom_line_order_ticket_price_tv.setText("￥" + mBerth.getFullPrice());
        custom_line_order_user_role_cb.setOnCheckedChangeListener(mOnCheckedChangeListener);


        // Characters from offset 8 up to 16 of this rule string become one clickable span that
        // opens the service rules dialog. Changing the string resource means these offsets must
        // move with it.
        String rule = getResources().getString(R.string.ticket_order_user_role);
        int[] starts = {8};
        int[] ends = {16};
        List<SpannableStringUtils.SpannableStringListener> listeners = new ArrayList<>();
        listeners.add(new SpannableStringUtils.SpannableStringListener() {

            @Override
            public void onClick(View v) {

                CustomDialogShow(mThis,v.getContext().getResources().getString(R.string.service_role_title),
                        v.getContext().getResources().getString(R.string.service_role),
                        v.getContext().getResources().getString(R.string.service_role_confirm),
                        CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
            }
        });

        SpannableStringData spannableStringData = new SpannableStringData(1, starts, ends, listeners);
        custom_line_order_user_role_tv.setText(SpannableStringUtils.getClickableSpan(ContextCompat.getColor(mThis, R.color.light_blue_text),
                ContextCompat.getColor(mThis, R.color.transparent_bg), rule, spannableStringData));
        // Without LinkMovementMethod the clickable span would not receive taps.
        custom_line_order_user_role_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 监听同意用户须知的CheckBox
     */
    private AnimationCheckBox.OnCheckedChangeListener mOnCheckedChangeListener = new AnimationCheckBox.OnCheckedChangeListener() {
        @Override
        public void onChange(boolean isChecked) {
            // Only the button's enabled state and background follow the box. The pay click handler
            // still checks the box itself.
            if (isChecked) {
                custom_line_order_pay_bt.setEnabled(true);
                custom_line_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay);
            } else {
                custom_line_order_pay_bt.setEnabled(false);
                custom_line_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);
            }
        }
    };

    public void click(View view) {
        // Views are matched by identity against the injected fields; a tap on any other view is
        // ignored.
        if (view == custom_line_order_passenger_add_tv) {
            requestPassengerList();
        } else if (view == custom_line_order_ticket_holder_add_tv) {
            showTicketerList();

        } else if (view == custom_line_order_pay_bt) {
            // A tap while the agreement is unchecked does nothing, even if initializePassengerView
            // has enabled the button.
            if (custom_line_order_user_role_cb.isChecked()) {
                // The checks run in this order, and only the first failing one is reported.
                if (selectedPassenger.isEmpty()) {
                    AppMessageUtils.showAlert(mThis, "至少选择一位旅客");
                } else if (custom_line_order_ticket_holder_name_et.getText().toString().isEmpty()) {
                    AppMessageUtils.showAlert(mThis, "取票人姓名必填。");
                } else if (custom_line_order_ticket_holder_mobile_et.getText().toString().length() != 11) {
                    AppMessageUtils.showAlert(mThis, "取票人手机号位数有误，请检查。");
                } else {
                    View dialogView = View.inflate(mThis, R.layout.dialog_user_info_check, null);
                    TextView userNameTv = (TextView) dialogView.findViewById(R.id.user_info_check_username_tv);
                    TextView userIdTv = (TextView) dialogView.findViewById(R.id.user_info_check_userid_tv);
                    TextView userIdSetTv = (TextView) dialogView.findViewById(R.id.user_info_check_setting_tv);
                    TextView ticketorNameTv = (TextView) dialogView.findViewById(R.id.user_info_check_ticketor_name_tv);
                    TextView ticketorPhoneTv = (TextView) dialogView.findViewById(R.id.user_info_check_ticketor_phone_tv);
                    userNameTv.setText(MainApplication.getInstance().getUserData().getUserName());
                    String idCode = MainApplication.getInstance().getUserData().getIdCode();
                    // A stored ID number is shown masked by CommonUtils; an empty one is shown as
                    // a placeholder text.
                    if(StringUtils.isStrNotEmpty(idCode)) {
                         idCode = CommonUtils.setSecureIDNumber(idCode);
                    }
                    else {
                        idCode = "未设置";
                    }
                    userIdTv.setText(idCode);

                    ticketorNameTv.setText("【" + custom_line_order_ticket_holder_name_et.getText().toString()+"】");
                    ticketorPhoneTv.setText("【" + custom_line_order_ticket_holder_mobile_et.getText().toString()+"】");
                    userIdSetTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    // This dialog only confirms. The booking request is sent only from its confirm
                    // handler, so cancelling leaves the form as it was.
                    CustomDialogStyle style = new CustomDialogStyle("信息确认", dialogView);
                    style.setConfirmText("确认");
                    style.setCancelText("取消");
                    style.setGravity(Gravity.CENTER);
                    userCheckDialog = new CustomDialog(this, style, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestBookTicket();
                        }
                    });
                    userCheckDialog.show();
                }
            }
        } else if (view == custom_line_order_can_online_refund_tv) {
            CustomDialogShow(mThis, getString(R.string.ticket_role_title), getString(R.string.ticket_role),
                    getString(R.string.ticket_role_confirm), CustomDialogStyle.FULL, CustomDialogStyle.HTMLTEXT);
        } else if (view == custom_line_order_price_detail_iv ) {
            // Both flags must allow the toggle: no animation may be running and at least one
            // passenger must be selected.
            if(!isInAnimation && canShowPriceDetail) {
                if(isPriceDetailShow) {
                    hidePriceDetailView();
                }
                else {
                    showPriceDetailView();
                }
            }
        }
    }

    private void showPriceDetailView() {
        // Slides the detail list up over 300 ms while the backdrop fades in. The backdrop is made
        // visible and the agreement row hidden as soon as the slide starts.
        BaseAnimation.with(Techniques.SlideInUp).duration(300).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isInAnimation = true;
                    custom_line_order_price_detail_bg_rl.setVisibility(View.VISIBLE);
                    custom_line_order_user_role_ll.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isInAnimation = false;
                    isPriceDetailShow = true;

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isInAnimation = false;
                    custom_line_order_price_detail_bg_rl.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
             }).playOn(custom_line_order_price_detail_ll);

        BaseAnimation.with(Techniques.FadeIn).duration(300).playOn(custom_line_order_price_detail_bg_rl);

        // The listener is set on each show and returns true, so the touch is consumed and closes
        // the panel.
        custom_line_order_price_detail_bg_rl.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hidePriceDetailView();
                return true;
            }
        });
    }

    private void hidePriceDetailView() {
        // Mirrors the show animation. The backdrop stays visible during the slide, and only at its
        // end is it hidden and the agreement row restored.
        BaseAnimation.with(Techniques.SlideOutDown).duration(300).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                 isInAnimation = true;
                 custom_line_order_price_detail_bg_rl.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnimation = false;
                isPriceDetailShow = false;
                custom_line_order_price_detail_bg_rl.setVisibility(View.GONE);
                custom_line_order_user_role_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isInAnimation = false;
                custom_line_order_price_detail_bg_rl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(custom_line_order_price_detail_ll);
        BaseAnimation.with(Techniques.FadeOut).duration(300).playOn(custom_line_order_price_detail_bg_rl);
    }

    /**
     * 自定义弹框
     *
     * @param context     上下文
     * @param title       标题
     * @param content     内容
     * @param confirmText 确认按钮文字
     * @param type        类型，小于0时不设置
     * @param contentType 内容类型，小于0时不设置
     */
    private void CustomDialogShow(Context context, String title, String content, String confirmText,
                                  int type, int contentType) {
        // Shared by the service rules and refund rules dialogs; each call builds a new
        // single-button dialog.
        CustomDialogStyle style = new CustomDialogStyle(title, content);
        style.setConfirmText(confirmText);
        // A negative type or contentType leaves the style's own setting unchanged; callers pass
        // the FULL and HTMLTEXT constants.
        if (type > -1)
            style.setType(type);

        if (contentType > -1)
            style.setContentType(contentType);
        // The field is replaced on each call, and the confirm handler dismisses whatever dialog
        // the field holds when tapped.
        userTipDialog = new CustomDialog(context, style, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                userTipDialog.dismiss();
            }

        }, null);
        userTipDialog.show();
    }

    /**
     * 请求联系人列表
     */
    private void requestPassengerList() {
        HttpRequestData requestData = new HttpRequestData();

        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();

        // A JSONException is only printed. The request is still sent with whatever was put before
        // the failure.
        try {
            content.put("userId", MainApplication.getInstance().getUserData().getUserId());
            content.put("friendType", "");

            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response comes back through success() with the NET_REQUEST_PASSENGER_LIST key and is
        // parsed into Passenger objects.
        RequestConfig config = new RequestConfig(mThis, 5, "/user/friendlist.htm", json);
        config.setBeanClass(Passenger.class);
        config.setHttpConstant(NET_REQUEST_PASSENGER_LIST);

        RequestEntity.sendRequest(config);
    }


    private void requestBookTicket() {
        HttpRequestData requestData = new HttpRequestData();
        JSONObject json = new JSONObject();
        JSONObject content = new JSONObject();
        // ticketer is non-null here: the pay button reaches this only with at least one passenger,
        // and each row rebuild sets ticketer to the first passenger.
        try {

            //线路号
            content.put("lineId",mCusLineBusData.getLineId());
            //班线号
            content.put("shiftBusId",mShiftBus.getShiftBusId());
            content.put("orgId",mCusLineBusData.getOrgId());
            //开车日期
            content.put("leaveDate",mShiftBus.getLeaveDate());
            //开车时间
            content.put("leaveTime",mStowage.getStartTime());
            //站点Id
            content.put("stowageId",mStowage.getStowageId());
            //站点名称
            content.put("stowageName",mStowage.getStowageName());
            //站点所在城市
            content.put("stowageCity",mCusLineBusData.getBeginCityName());
            //车站
            content.put("berthId",mBerth.getBerthId());
            //车站名称
            content.put("berthName",mBerth.getBerthName());
            //车站所在城市
            content.put("berthCity",mCusLineBusData.getEndCityName());
            //提票人姓名
            content.put("takeTicketPerson",custom_line_order_ticket_holder_name_et.getText().toString());
            //提票人证件类型
            content.put("takeTicketIdType",ticketer.getIdType());
            //提票人证件号码
            content.put("takeTicketIdCode",ticketer.getIdCode());
            //提票人电话
            content.put("takeTicketPhone",custom_line_order_ticket_holder_mobile_et.getText().toString());
            //乘车人
            JSONArray passengerList = new JSONArray();

            // One entry per selected passenger, in selection order. ticketType is "2" for a half
            // ticket and "1" otherwise, and hasChild is "1" or "0".
            for (Passenger passenger : selectedPassenger) {
                JSONObject passengerObj = new JSONObject();
                passengerObj.put("userName",passenger.getName());
                passengerObj.put("idType",passenger.getIdType());
                passengerObj.put("idCode",passenger.getIdCode());
                passengerObj.put("hasChild",passenger.isHasChild()? "1": "0");
                passengerObj.put("ticketType",passenger.isHalf() ? "2" : "1");
                passengerObj.put("mobilephone",passenger.getMobilePhone());
                passengerList.put(passengerObj);
            }
            //乘车人列表
            content.put("passengerList",passengerList);
            content.put("memberName",partnerCode);
            //全票价格
            content.put("fullPrice",mBerth.getFullPrice());
            content.put("halfPrice",mBerth.getHalfPrice());
            //总金额
            content.put("amount",totalPrice);
            content.put("bizType","");
            //所属班车公司
            content.put("depotId",mCusLineBusData.getDepotId());

            json.put("content", content);
            json.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(this, 5,
                "/customizeBusOrder/bookingTicket.htm", json);
        config.setHttpConstant(NET_REQUEST_WRITE_ORDER);
        config.setBeanClass(CusLineOrderData.class);

        RequestEntity.sendRequest(config);
    }

    @InjectHttpOk
    private void success(ResponseEntity entity) {
        // A null entity, and any successful response under an unknown key, end here with no
        // further action beyond this alert for the null case.
        if (entity == null) {
            AppMessageUtils.showAlert(mThis, getString(R.string.service_error));
        } else {
            if (entity.isSuccessResult()) {
               int key = entity.getConfig().getKey();
                if(key == NET_REQUEST_WRITE_ORDER) {
                    CusLineOrderData data  = (CusLineOrderData)entity.getObject();
                    Intent intent = new Intent(this,CustomLineOrderPayActivity.class);
                    // The pay page receives the passenger count and the full price, and how many
                    // of them take a half ticket at its price.
                    CusLineOrderPayDate cusLineOrderPayDate = new CusLineOrderPayDate(mBusTicketInfoData,data.getRemainTime(),selectedPassenger.size(),mBerth.getFullPrice(),data.getCustOrderNo(),data.getCanUseCouponList(),true);
                    // Passes the half price and the half-ticket count separately so the pay page
                    // can split the amount the same way calculateTotalPrice did.
                    cusLineOrderPayDate.setHalfTickets(mBerth.getHalfPrice(), halfCount());
                    intent.putExtra("cusLineOrderPayData",cusLineOrderPayDate);
                    startActivity(intent);
                    // Finishing removes this form, so leaving the pay page does not return to it.
                    finish();
                }
                else if (key ==  NET_REQUEST_PASSENGER_LIST) {
                    // Dismisses a picker that is still open, so a reload, for example after adding
                    // a contact, shows a fresh one.
                    if(passengerDialog!=null) {
                        passengerDialog.dismiss();
                    }
                    List<Passenger> plist = (List<Passenger>) entity.getObject();
                    // Both lists are cleared first, so repeated responses do not pile up duplicate
                    // contacts.
                    allPassengers.clear();
                    allTicketer.clear();
                    if(plist!=null && !plist.isEmpty()) {
                        for (Passenger passenger : plist) {
                            // Each contact is added as passenger.clone() to both lists, so the two
                            // pickers mark selection on separate Passenger objects.
                            allPassengers.add(passenger.clone());
                            allTicketer.add(passenger.clone());
                        }
                    }


                    // Inserts a blank Passenger at the top of the passenger list only. The picker
                    // treats only holder type index 1 as selectable, set in showPassengerList.
                    allPassengers.add(0,new Passenger());

                    // The picker is opened from here, only after contacts arrive, so it always
                    // shows the latest list.
                    showPassengerList();
                }
            } else {
                // Failures of the contact-list request show nothing; only booking failures are
                // handled below.
                if(entity.getConfig().getKey() == NET_REQUEST_WRITE_ORDER)
                {
                    String returnNo = JsonUtils.getStr(entity.getContentJson(), "returnNo");
                    // On BIZ006 the dialog offers a jump to the order list with the server's
                    // message as its title.
                    if(returnNo.equals("BIZ006")) {
                        SweetAlertDialog dialog= new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(entity.getMessage())
                                .setCancelText("取消")
                                .setConfirmText("去处理")
                                .showContentText(false)
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        openActivity(OrderListActivity.class, 404);

                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        dialog.show();
                    }
                    else if(returnNo.equals("0059")|| returnNo.equals("0060")) {
                        SweetAlertDialog dialog= new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(entity.getMessage())
                                .setCancelText("取消")
                                .setConfirmText("去设置")
                                .showContentText(false)
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        openActivityForResult(REQUEST_EDIT_USER_INFO,UserContactUpdateActivity.class,null);

                                        sDialog.dismissWithAnimation();
                                    }
                                });

                        dialog.show();
                    }
                    else {
                        AppMessageUtils.showAlert(mThis, entity.getMessage());
                    }
                }
            }
        }
    }


    private void showPassengerList() {
        // Marks contacts already chosen, matched by friendId, so the picker opens with the current
        // selection checked.
        for (Passenger passenger : selectedPassenger) {
            for (Passenger allPassenger : allPassengers) {
                if(passenger.getFriendId() == allPassenger.getFriendId()) {
                    allPassenger.setIsSelected(true);
                    break;
                }

            }
        }
        // The cache starts equal to the current selection, so confirming without any change keeps
        // it as it was.
        selectedPassengerCache.clear();
        selectedPassengerCache.addAll(selectedPassenger);
        passengerDialog = new BottomListViewDialog(this, "",
                new BottomListViewDialog.BottomListViewDialogListener() {

                    @Override
                    public void init(Context context, ListView v) {
                        // Multiple selection is capped at userAllowBuyNumber. The listener
                        // replaces the cache with the full selection on every change.
                        final ListSelectWrapperUtil selectWrapper = new ListSelectWrapperUtil(v, allPassengers, ListSelectWrapperUtil.SelectedMode.MULTIPLE);
                        selectWrapper.setAdapter(new OrderCreatePassengerAddAdapter(v, allPassengers, PassengerAddViewHolder.class, PassengerOrderCreateViewHolder.class))
                                .setTag(mThis)
                                .setCanSelectedViewHolderIndex(1)
                                .setMaxSelected(userAllowBuyNumber)
                                .setMultipleItemSelectedListener(new ListSelectWrapperUtil.onMultipleItemSelectedListener() {

                                    @Override
                                    public void onSelected(List<SelectedBaseData> selectedDatas) {
                                        //实际选中的乘车人
                                        selectedPassengerCache.clear();
                                        for (SelectedBaseData selectedData : selectedDatas) {
                                            selectedPassengerCache.add((Passenger)selectedData);
                                        }
                                    }
                                }).wrapper();
                    }
                },
                new BottomListViewDialog.BottomListViewDialogClickListener() {

                    @Override
                    public void confirm() {
                        //传递到订单填写页
                        selectedPassenger.clear();
                        selectedPassenger.addAll(selectedPassengerCache);
                        initializePassengerView();
                        calculateTotalPrice();
                        passengerDialog.dismiss();

                    }

                });
        passengerDialog.show();
    }

    private void showTicketerList() {
        // Dereferences ticketer, so this may run only while a ticketer is set. The add button is
        // visible only in that case.
        for (Passenger passenger : allTicketer) {
            if(passenger.getFriendId() == ticketer.getFriendId()) {
                passenger.setIsSelected(true);
                break;
            }
        }
        ticketerDialog = new BottomListViewDialog(this, "选择取票人",
                new BottomListViewDialog.BottomListViewDialogListener() {
                    @Override
                    public void init(Context context, ListView v) {
                        final ListSelectWrapperUtil selectWrapper = new ListSelectWrapperUtil(v, allTicketer,
                                TicketerListViewHolder.class, ListSelectWrapperUtil.SelectedMode.SINGLE);
                        // Single selection; picking a contact sets it as ticketer, closes the
                        // dialog and copies its name and phone into the form.
                        selectWrapper.setCanCancelable(false).setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {

                            @Override
                            public void onSelected(SelectedBaseData selectedData, int position) {
                                Passenger passenger = (Passenger) selectedData ;
                                ticketer = passenger;
                                ticketerDialog.dismiss();
                                setTicketer();
                            }
                        }).wrapper();
                    }

                },
                null);
        ticketerDialog.show();
    }

    private void setTicketer() {
        // With no ticketer the name and phone fields keep their current text.
        if(ticketer!=null) {
            custom_line_order_ticket_holder_name_et.setText(ticketer.getName());
            custom_line_order_ticket_holder_mobile_et.setText(ticketer.getMobilePhone());
        }
    }

    /**
     * index is the passenger's position in selectedPassenger when its row was built. Each removal
     * rebuilds all rows, so positions stay aligned.
     */
    final void showTicketTypeList(final Button parentBt,final int index) {

        ticketTypeDialog = new BottomListViewDialog(mThis, "选择票类型", new BottomListViewDialog.BottomListViewDialogListener() {

            @Override
            public void init(Context context, ListView v) {

                // The adapter gets the button's current text, so the list marks the type already
                // set for this passenger.
                MyTicketTypeAdapter adapter = new MyTicketTypeAdapter(mThis, parentBt.getText().toString());


                v.setAdapter(adapter);
                v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //0全票 1半票
                        if (position == 1) {
                            if(!mCusLineBusData.getAllowHalfTicket()) {
                                Toast.makeText(mThis, "此车站不设半票", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Choosing a half ticket also clears hasChild, which the booking sends
                            // as "0" for this passenger.
                            selectedPassenger.get(index).setIsHalf(true);
                            selectedPassenger.get(index).setHasChild(false);
                            p2t.put(selectedPassenger.get(index).getFriendId(), 1);
                        } else {
                            // Switching back to a full ticket clears isHalf only; hasChild stays
                            // false once a half ticket was chosen.
                            selectedPassenger.get(index).setIsHalf(false);
                        }
                        // The button text is taken from TYPES, so it matches the list item and is
                        // later compared by MyTicketTypeAdapter.
                        parentBt.setText(TYPES.get(position));
                        // Recomputed before closing so the total and detail panel already show the
                        // new split.
                        calculateTotalPrice();

                        ticketTypeDialog.dismiss();

                    }

                });

            }

        }, null);
        ticketTypeDialog.show();
    }

    /**
     * Lists the two ticket types with their prices, checks the one equal to the current button
     * text, and strikes through the half ticket when the line does not allow it.
     */
    private class MyTicketTypeAdapter extends BaseAdapter {
        private Context mContext;
        private String selectedBtStr;

        public MyTicketTypeAdapter(Context context, String selectedBtStr) {
            mContext = context;
            this.selectedBtStr = selectedBtStr;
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

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without reusing convertView; with only two rows
            // this stays small.
            View v = LayoutInflater.from(mContext).inflate(R.layout.listitem_ticket_type, parent, false);
            TextView typeName = (TextView) v.findViewById(R.id.listitem_ticket_type_name_tv);
            TextView price = (TextView) v.findViewById(R.id.listitem_ticket_type_price_tv);
            CheckBox cb = (CheckBox) v.findViewById(R.id.listitem_ticket_type_cb);
            typeName.setText(getItem(position));
            // Compares by text, so the check follows the Chinese labels in TYPES exactly.
            cb.setChecked(selectedBtStr.equals(getItem(position)));
            if(getItem(position).equals("半票")) {
                if(!mCusLineBusData.getAllowHalfTicket()) {
                    setTextViewDisallow(typeName, false);
                    setTextViewDisallow(price, false);
                }
                else {
                    setTextViewDisallow(typeName,true);
                    setTextViewDisallow(price, true);
                }

                price.setText("￥" + mBerth.getHalfPrice());
            }
            else {
                price.setText("￥" + mBerth.getFullPrice());
            }


            return v;
        }

    }


    /**
     * Adds or removes the strike-through bit on the view's Paint, leaving every other flag
     * unchanged.
     */
    private void setTextViewDisallow(TextView tv,boolean isAllow) {
        if (isAllow) {
            // Only the strike-through flag is cleared. The color set in the disallowed branch is
            // not reverted here.
            tv.getPaint().setFlags(tv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Setting the flag with a bitwise OR keeps the other paint flags that are already set.
            tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv.getPaint().setColor(ContextCompat.getColor(mThis, R.color.white_bg));
        }
    }

    /**
     * Rebuilds every passenger row from selectedPassenger, sets the pay button state and resets
     * the ticket holder to the first passenger.
     */
    final void initializePassengerView() {

        // Rows are removed before rebuilding, so each call shows the list exactly once.
        custom_line_order_passenger_ll.removeAllViews();
        // This overrides the state set by the agreement box; the pay click handler still checks
        // the box.
        if (selectedPassenger.size() > 0) {
            custom_line_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay);
            custom_line_order_pay_bt.setEnabled(true);
        } else {
            custom_line_order_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);
            custom_line_order_pay_bt.setEnabled(false);
        }

        for (int i = 0; i < selectedPassenger.size(); i++) {
            final int index = i;
            Passenger passenger = selectedPassenger.get(i);
            SlideDeleteView root = new SlideDeleteView(mThis);
            LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(rootLp);
            // Rows are numbered from 1 for display.
            root.setIndexNumber(i + 1);
            View view = LayoutInflater.from(mThis).inflate(R.layout.item_passenger, null);
            final TextView name = (TextView) view.findViewById(R.id.item_passenger_name_tv);
            TextView idCode = (TextView) view.findViewById(R.id.item_passenger_idcode_tv);
            final Button type = (Button) view.findViewById(R.id.item_passenger_ticket_type_bt);
            type.setVisibility(View.VISIBLE);
            // The button text follows each passenger's isHalf flag, so a rebuild keeps ticket
            // types chosen earlier.
            type.setText(TYPES.get(passenger.isHalf() ? 1 : 0));
            RelativeLayout insuranceRl = (RelativeLayout) view.findViewById(R.id.item_passenger_insurance_type_rl);
            insuranceRl.setVisibility(View.GONE);
            name.setText(passenger.getName());
            // Only the masked form of the ID number is shown in the row.
            idCode.setText(CommonUtils.setSecureIDNumber(passenger.getIdCode()));
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showTicketTypeList(type,index);

                }
            });
            root.setContainerView(view);
            root.setOnDeleteBtClickListener(new SlideDeleteView.onDeleteBtClickListener() {
                @Override
                public void onClick(SlideDeleteView slideDeleteView) {
                    // Removes by the captured index and clears the contact's selected flag. The
                    // full rebuild that follows renumbers the rows and renews every captured
                    // index.
                    selectedPassenger.remove(index).setIsSelected(false);
                    calculateTotalPrice();
                    initializePassengerView();

                }
            });
            custom_line_order_passenger_ll.addView(root);

            // Dividers go only between rows. For example, 3 passengers give 2 dividers and 1
            // passenger gives none.
            if (i < selectedPassenger.size() - 1) {
                RelativeLayout devidingLine = new RelativeLayout(mThis);
                devidingLine.setBackgroundColor(ContextCompat.getColor(mThis, R.color.gray_bg));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(20, 0, 20, 0);
                devidingLine.setLayoutParams(lp);
                custom_line_order_passenger_ll.addView(devidingLine);
            }

        }
        // The holder is reset to the first passenger on every rebuild, replacing one chosen in the
        // holder picker and overwriting the name and phone fields.
        if(!selectedPassenger.isEmpty()) {
            this.ticketer = selectedPassenger.get(0);
        }
        else {
            this.ticketer = null;
        }
        // With no passenger the holder section is hidden, so its add button cannot call
        // showTicketerList with a null ticketer.
        if(ticketer != null) {
            custom_line_order_ticket_holder_ll.setVisibility(View.VISIBLE);
            setTicketer();
        }
        else {
            custom_line_order_ticket_holder_ll.setVisibility(View.GONE);
        }
    }
    final void calculateTotalPrice() {
        // An empty selection disables the price detail toggle in click().
        canShowPriceDetail = !selectedPassenger.isEmpty();
        // Each passenger counts at the price of the ticket type chosen. For example, a full
        // price of 30 and a half price of 15 with 2 full and 1 half passengers give 75.0, shown
        // as "￥75.0". The detail panel reads "￥30x2", and "￥15x1" for the half tickets.
        int halfCount = halfCount();
        // Float.valueOf throws NumberFormatException if either price text is not a number.
        totalPrice = Float.valueOf(mBerth.getFullPrice()) * (selectedPassenger.size() - halfCount)
                + Float.valueOf(mBerth.getHalfPrice()) * halfCount;
        custom_line_order_amount_price_tv.setText("￥" + totalPrice);
        custom_line_order_price_detail_ll.removeAllViews();

        View v = LayoutInflater.from(mThis).inflate(R.layout.item_ticket_order_price_detail, null);
        TextView name = (TextView) v.findViewById(R.id.item_order_price_detail_name_tv);
        TextView price = (TextView) v.findViewById(R.id.item_order_price_detail_price_tv);
        name.setText("全票");
        // The full-ticket row is always added, even with a count of 0, for example "￥30x0" when
        // every passenger is half price.
        price.setText("￥" + mBerth.getFullPrice() + "x" + (selectedPassenger.size() - halfCount));
        custom_line_order_price_detail_ll.addView(v);
        if (halfCount > 0) {
            View half = LayoutInflater.from(mThis).inflate(R.layout.item_ticket_order_price_detail, null);
            ((TextView) half.findViewById(R.id.item_order_price_detail_name_tv)).setText("半票");
            ((TextView) half.findViewById(R.id.item_order_price_detail_price_tv)).setText("￥" + mBerth.getHalfPrice() + "x" + halfCount);
            custom_line_order_price_detail_ll.addView(half);
        }

    }

    /** the selected passengers who take a half ticket */
    private int halfCount() {
        // Counts isHalf flags on the current selection, the same flags that set ticketType in the
        // booking request.
        int count = 0;
        for (Passenger passenger : selectedPassenger) {
            count += passenger.isHalf() ? 1 : 0;
        }
        return count;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only returning from adding a passenger reloads contacts; the response then reopens the
        // passenger picker. Other request codes are ignored here.
        if(requestCode == REQUEST_ADD_PASSENGER_INFO) {
            requestPassengerList();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes an open passenger picker when the screen stops. The selection already confirmed
        // in selectedPassenger is kept.
        if(passengerDialog!=null && passengerDialog.isShowing()) {
            passengerDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    private void backPressed() {
        // Back asks for confirmation first, and the form is closed only by the exit button.
        DialogUtil.simpleTwoButtonDialog(mThis, "提示", "确认退出订单？", "退出", new DialogUtil.onPositiveClickListener() {
            @Override
            public void click(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}

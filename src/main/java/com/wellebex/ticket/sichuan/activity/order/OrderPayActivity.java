/*
 * Runs the bus-ticket checkout screen. It receives the order, passengers, total price, remaining
 * time, coupon list and a used-coupon flag as injected parameters, shows the amounts and
 * preselects a coupon. It then sends a pay-order request and hands the returned payment content to
 * the Alipay or WeChat helper. selectCouponData and actualPrice are shared between coupon
 * selection, request building and the success redirect. WeChat results also arrive over EventBus,
 * so registration in init and unregistration in onDestroy bound the period in which they are
 * received.
 */
package com.wellebex.ticket.sichuan.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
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
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.CouponData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayResult;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayUtils;
import com.wellebex.ticket.sichuan.pay.wxpay.WxPayUtils;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;
import com.wellebex.ticket.sichuan.utils.SystemUtils;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;
import com.wellebex.ticket.sichuan.utils.ViewUtils;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;
import com.wellebex.ticket.sichuan.view.holder.CouponSelectViewHolder;
import com.wellebex.ticket.sichuan.view.payment.ConfigurablePaymentView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车票订单支付界面
 */
@InjectLayer(R.layout.activity_ticket_pay)
public class OrderPayActivity extends TicketBaseActivity {

    @InjectView
    TextView ticket_pay_ticket_order_no_tv; // 订单号
    @InjectView
    TextView ticket_pay_ticket_order_amount_tv; // 合计票价
    @InjectView
    RelativeLayout ticket_pay_ticket_child_price_rl;
    @InjectView
    TextView ticket_pay_ticket_child_price_tv; // 儿童票价格
    @InjectView
    RelativeLayout ticket_pay_ticket_adult_price_rl;
    @InjectView
    TextView ticket_pay_ticket_adult_price_tv; // 成人票价格
    @InjectView
    RelativeLayout ticket_pay_insurance_rl; // RelativeLayout 保险
    @InjectView
    LinearLayout ticket_pay_insurance_list_ll; // 保险列表
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    RelativeLayout ticket_pay_coupon_select_rl; // 选择优惠券
    @InjectView
    TextView ticket_pay_coupon_info_tv; // 优惠卷信息
    @InjectView
    TextView ticket_pay_amount_price_tv; // 合计价格
    @InjectView
    ConfigurablePaymentView order_pay_view;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button ticket_pay_pay_bt; //立即支付按钮

    @InjectView
    ImageView payment_wechat_img; //微信复选框
    @InjectView
    ImageView payment_alipay_img; //支付宝复选框
    @InjectView
    TextView payment_wechat_msg; //微信标题
    @InjectView
    TextView payment_alipay_msg; //支付宝标题

    private OrderData orderData; //订单信息
    /**
     * Starts empty and is replaced by the injected bill number in init; it is sent in the pay
     * request and forwarded to the success screen.
     */
    private String billNo = ""; //订单号
    private String totalPrice;//订单金额
    /**
     * Either totalPrice or totalPrice minus the selected coupon amount; the success screen
     * receives this value under the totalPrice key.
     */
    private String actualPrice; //使用卡券后的订单金额
    private ArrayList<Passenger> passengers; //乘客信息

    /**
     * Milliseconds; a non-positive injected value is replaced with 900000, i.e. 15 minutes.
     */
    private long mTimeRemain; //剩余时间

    private TimeCountDownUtils.TimeCountDownPrepare mCountDownPrepare;  //计时器控制器

    /**
     * Replaced by the injected list in init; initData appends a "no coupon" entry to a non-empty
     * list, so the dialog always offers an opt-out row last.
     */
    private ArrayList<CouponData> mCouponListDatas = new ArrayList<>();//红包选择列表

    /**
     * Holds the Alipay payContent string from the most recent successful pay-order response.
     */
    private String payInfor = ""; //支付信息

    //对话框控制器
    private BottomListViewDialog couponDialog;

    /**
     * Set only when the countdown finishes; lets back navigation close the screen without the
     * confirmation dialog.
     */
    private boolean hasOverdue = false; //订单超时标识

    /**
     * Index of the preselected coupon, or -1 when none is preselected; it stays at 0 when the
     * search loop finds nothing, which initData detects by re-checking element 0.
     */
    private int couponPosition = 0; //优惠卷集合位置变量
    /**
     * True when the injected isUsedCoupon is positive; the coupon dialog is then never opened and
     * the payable amount stays at totalPrice.
     */
    private boolean hasUsedCoupon = false; //是否使用了优惠卷的标识
    /**
     * Sent as userCouponId only when its isUse is "1".
     */
    private CouponData selectCouponData; //选中的优惠卷数据
    private static final int REQUEST_CODE_COUPON = 1; //选择优惠卷请求码

    private Parcelable[] insuranceDatas; //保险数组

    @InjectInit
    private void init(@InjectParam("billNo") String billNo,
                      @InjectParam("orderData") OrderData orderData,
                      @InjectParam("passengers") ArrayList<Passenger> passengers,
                      @InjectParam("totalPrice") String totalPrice,
                      @InjectParam("timeRemain") long timeRemain,
                      @InjectParam("couponList") ArrayList<CouponData> couponListDatas,
                      @InjectParam("isUsedCoupon") int isUsedCoupon,
                      @InjectParam("insurance") Parcelable[] datas) {
        Navigation.setTitle(mThis, "收银台"); //标题
        Navigation.setBack(mThis, null, new View.OnClickListener() {
            public void onClick(View v) {
                backPressed();
            }
        });

        // Must happen before any WeChat payment starts, otherwise onEventMainThread would miss the
        // success, cancel and failure events.
        EventBus.getDefault().register(mThis); //注册EventBus

        this.billNo = billNo;
        this.orderData = orderData;
        this.passengers = passengers;
        this.totalPrice = totalPrice;
        this.mCouponListDatas = couponListDatas;
        this.hasUsedCoupon = isUsedCoupon > 0;
        this.insuranceDatas = datas;
        // Runs after the fields are assigned because initData reads orderData, passengers,
        // totalPrice, the coupon list and hasUsedCoupon.
        initData();

        mTimeRemain = timeRemain;
        // Zero or negative remaining time falls back to a fresh 15-minute window rather than
        // expiring at once.
        if (mTimeRemain <= 0) { //判断剩余支付时间
            mTimeRemain = 900000L;
        }

        // The timer is cancelled in onDestroy so onFinish cannot touch views after the screen is
        // gone.
        mCountDownPrepare = TimeCountDownUtils.with(mThis);
        mCountDownPrepare.setTimeMillisInFuture(mTimeRemain)
                .setOnTimeCountDownFinishListener(new TimeCountDownUtils.OnTimeCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        // Marks the order overdue before disabling the pay button, so backPressed
                        // will skip its confirmation from now on.
                        hasOverdue = true;
                        ticket_pay_pay_bt.setEnabled(false);
                        ticket_pay_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);

                        // The only way out of this dialog closes the screen, since an expired
                        // order cannot be paid here.
                        DialogUtil.simpleOkButtonDialog(OrderPayActivity.this, "提示", "订单已过期", "确认", new DialogUtil.onPositiveClickListener() {
                            @Override
                            public void click(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                }).startTimeCount();

        //显示第一个渠道支付选中效果
        ViewUtils.initPaymentAct(payment_alipay_msg,payment_wechat_msg);
    }

    /**
     * Fills the shared ticket-info section and the price area. It also chooses the initial coupon:
     * the first entry whose isUse is "1". Otherwise it falls back to no coupon unless a coupon was
     * already used.
     */
    private void initData() {
        //公共支付类封装
        BusTicketInfoWrapperUtils.with(this)
                .changeData(new BusTicketInfoWrapperUtils.Func<BusTicketInfoData>() {
                    @Override
                    public BusTicketInfoData call() {
                        // The begin station is set explicitly on top of what toInfoData builds.
                        BusTicketInfoData busTicketInfoData = orderData.toInfoData();
                        busTicketInfoData.setBeginStation(orderData.getBeginStation()); //上车站详情
                        return busTicketInfoData;
                    }
                }).invokeData();

        // With null passengers none of the order number, price or coupon text below is filled in.
        if (passengers != null) {
            //订单号
            ticket_pay_ticket_order_no_tv.setText("订单号 " + billNo);

            //合计票价
            ticket_pay_ticket_order_amount_tv.setText("￥" + totalPrice);

            //优惠卷信息显示
            if (null == mCouponListDatas || mCouponListDatas.isEmpty()) { //优惠卷集合为空
                // No coupons at all: setNoCouponText also disables the coupon row here.
                couponPosition = -1;
                setNoCouponText();
                actualPrice = totalPrice;
                ticket_pay_amount_price_tv.setText("￥" + totalPrice);
            }
            else { //优惠卷集合不为空
                // Finds the first usable coupon; break keeps the earliest index when several are
                // usable.
                for (int i = 0; i < mCouponListDatas.size(); i++) {
                    if ("1".equals(mCouponListDatas.get(i).getIsUse())) {
                        couponPosition = i;
                        break;
                    }
                }

                // couponPosition is still 0 when the loop found nothing, so element 0 is checked
                // again to tell "first coupon usable" apart from "none usable". When none is
                // usable but hasUsedCoupon is true, the else branch still marks element 0 as
                // selected.
                if (couponPosition == 0 && !"1".equals(mCouponListDatas.get(0).getIsUse()) && !hasUsedCoupon) { //没有可用的优惠卷且未使用过优惠卷
                    couponPosition = -1;
                    setNoCouponText();
                    actualPrice = totalPrice;
                    ticket_pay_amount_price_tv.setText("￥" + totalPrice);
                } else {
                    mCouponListDatas.get(couponPosition).setIsSelected(true); //记录使用了的优惠卷
                    selectCouponData = mCouponListDatas.get(couponPosition);
                    ticket_pay_coupon_info_tv.setText("省" + selectCouponData.getActCouponDetail().getCouponAmount() + "元"); //设置优惠金额
                    // With a coupon already used, the saving text is shown but the payable amount
                    // is left at totalPrice.
                    if(hasUsedCoupon){
                        actualPrice = totalPrice;
                        ticket_pay_amount_price_tv.setText("￥" + totalPrice);
                    } else {
                        // Example: totalPrice "30.00" and a coupon amount of 5 give 25, which
                        // decimalFormat turns into the displayed and submitted actualPrice.
                        actualPrice = DecimalFormatUtils.decimalFormat(DecimalFormatUtils.decimalDoubleSubtract(totalPrice, String.valueOf(selectCouponData.getActCouponDetail().getCouponAmount()))); //实际支付金额
                        ticket_pay_amount_price_tv.setText("￥" + actualPrice);
                    }
                }

                // Added after preselection, so the search loop above never lands on it; onSelected
                // treats a -1 coupon id as "no coupon".
                CouponData data = new CouponData(-1L, "不使用红包", "", "0.0", "1"); //创建不使用卡券
                mCouponListDatas.add(data);
            }
        }
    }

    /**
     * Bound through the InjectView binders of both the pay button and the coupon row, so it tells
     * them apart by identity.
     */
    public void click(View v) {
        if (v == ticket_pay_pay_bt) {
            // Records an analytics event whose key is read from configuration before the request
            // goes out.
            MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("OrderPayActivity_ticket_pay_pay_bt"));
            requestPayOrder(billNo); //请求支付
        } else if (v == ticket_pay_coupon_select_rl) {
            // After a coupon has been used, the row stays visible but tapping it does nothing.
            if(!hasUsedCoupon){
                showCouponList();
            }
        }
    }

    /**
     * 显示优惠卷列表
     */
    private void showCouponList() {
        // A new dialog is built on every tap, wrapping the shared coupon list in single-selection
        // mode without deselecting by tap.
        couponDialog = new BottomListViewDialog(mThis, "选择红包", new BottomListViewDialog.BottomListViewDialogListener() {
            @Override
            public void init(Context context, ListView lv) {
                // A transparent selector hides the list's default press highlight.
                lv.setSelector(new ColorDrawable(0));
                new ListSelectWrapperUtil(lv, mCouponListDatas, CouponSelectViewHolder.class, ListSelectWrapperUtil.SelectedMode.SINGLE)
                        .setCanCancelable(false)
                        .setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {
                            @Override
                            public void onSelected(SelectedBaseData selectedData, int position) {
                                selectCouponData = (CouponData) selectedData;

                                // A null selection or the appended -1 entry both mean paying the
                                // full totalPrice.
                                if (selectCouponData == null || selectCouponData.getUserCouponId() == -1) {
                                    setNoCouponText();
                                    actualPrice = totalPrice;
                                    ticket_pay_amount_price_tv.setText("￥" + totalPrice);
                                } else {
                                    // Only coupons with isUse "1" reduce the price; picking any
                                    // other entry clears its selected flag and reverts to the full
                                    // price.
                                    if("1".equals(selectCouponData.getIsUse())){
                                        ticket_pay_coupon_info_tv.setText("省" + selectCouponData.getActCouponDetail().getCouponAmount() + "元");
                                        actualPrice = DecimalFormatUtils.decimalFormat(DecimalFormatUtils.decimalDoubleSubtract(totalPrice, String.valueOf(selectCouponData.getActCouponDetail().getCouponAmount())));
                                        ticket_pay_amount_price_tv.setText("￥" + actualPrice);
                                    } else {
                                        selectedData.setIsSelected(false);
                                        setNoCouponText();
                                        actualPrice = totalPrice;
                                        ticket_pay_amount_price_tv.setText("￥" + totalPrice);
                                    }
                                }

                                // The dialog closes after every pick, whichever branch ran.
                                couponDialog.dismiss();
                            }
                        }).wrapper();
            }
        }, null);

        couponDialog.show();
    }


    /**
     * 设置无优惠卷显示文本
     */
    private void setNoCouponText(){
        // The row is disabled only when there are no coupons at all; otherwise the user can still
        // reopen the list.
        if(null == mCouponListDatas || mCouponListDatas.isEmpty()){
            ticket_pay_coupon_info_tv.setText("暂无可用的红包");
            ticket_pay_coupon_select_rl.setEnabled(false);
        } else {
            ticket_pay_coupon_info_tv.setText("暂不用红包");
        }
    }

    /**
     * 重置优惠券选择状态
     */
    private void resetSelect(){
        // Clears the selected flag on every coupon in the shared list.
        for(CouponData data : mCouponListDatas){
            data.setIsSelected(false);
        }
    }

    /**
     * Builds a body of the form {"content": {...}, "common": ...} from the bill number, the chosen
     * bank id, the current user's name and id, and the coupon id when a usable coupon is selected.
     * A JSONException is only printed, and the request is still sent with whatever was put so far.
     */
    private void requestPayOrder(String billNo) {
        HttpRequestData requestData = new HttpRequestData();

        //请求内容体
        JSONObject object = new JSONObject();
        JSONObject content = new JSONObject();

        try {
            content.put("billNo", billNo);
            content.put("bankNo", order_pay_view.getBankId());
            content.put("userName", MainApplication.getInstance().getUserData().getUserName());
            if (selectCouponData != null && "1".equals(selectCouponData.getIsUse())) {
                content.put("userCouponId", selectCouponData.getUserCouponId());
            }
            content.put("userId", MainApplication.getInstance().getUserData().getUserId());

            object.put("content", content);

            object.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts the body to /order/payorder.htm; the result arrives in success or failed through
        // the injected HTTP callbacks.
        RequestConfig requestConfig = new RequestConfig(mThis, 5, "/order/payorder.htm", object);
        // Integer.valueOf throws NumberFormatException if the payment view returns a non-numeric
        // bank id.
        requestConfig.setHttpConstant(Integer.valueOf(order_pay_view.getBankId()));
        RequestEntity.sendRequest(requestConfig);
    }

    /**
     * 请求成功后调用
     *
     * @param entity
     */
    @InjectHttpOk
    private void success(ResponseEntity entity) {
        // A null entity is ignored without any message.
        if (null != entity) {
            if (entity.isSuccessResult()) {
                // Once the server has issued payment content, the coupon can no longer be changed
                // on this screen.
                ticket_pay_coupon_select_rl.setEnabled(false); //不可使用优惠卷
                int type = entity.getKey();

                // entity.getKey() is compared with the PAYMENT_ALIPAY and PAYMENT_WEIXIN values
                // from the app meta-data; other keys do nothing.
                if (type == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_ALIPAY")) { //支付宝类型支付回调
                    // For Alipay, payContent is read as a string; for WeChat, the same path is
                    // read as a map.
                    payInfor = (String) entity.getObjectFromXpath("payContent"); //获取支付信息
                    AliPayUtils aliPayUtils = new AliPayUtils();
                    aliPayUtils.pay(mThis, payInfor, new AliPayUtils.PayResultListener() {
                        @Override
                        public void onSuccess(AliPayResult aliPayResult) {
                            redirectPaySuccess();
                        }

                        @Override
                        public void onConfirming(AliPayResult aliPayResult) {
                            // Pending and failed Alipay results only show the memo, leaving the
                            // user on this screen to pay again.
                            MessageUtils.showMessage(mThis, aliPayResult.getMemo());
                        }

                        @Override
                        public void onFailure(AliPayResult aliPayResult) {
                            MessageUtils.showMessage(mThis, aliPayResult.getMemo());
                        }
                    });
                } else if (type == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_WEIXIN")) {
                    // The map is passed to WxPayUtils, whose listener reports the success, cancel
                    // or failure result.
                    HashMap<String, Object> map = (HashMap<String, Object>) entity.getObjectFromXpath("payContent"); //获取支付信息
                    WxPayUtils wxPayUtils = new WxPayUtils();
                    wxPayUtils.pay(mThis, map, new WxPayUtils.PayResultListener() {
                        @Override
                        public void onSuccess(BaseResp baseResp) {
                            redirectPaySuccess();
                        }

                        @Override
                        public void onUserCancel(BaseResp baseResp) {
                            MessageUtils.showMessage(mThis, baseResp.errStr);
                        }

                        @Override
                        public void onFailure(BaseResp baseResp, String payResult) {
                            MessageUtils.showMessage(mThis, payResult);
                        }
                    });
                }
            } else {
                // A server-side rejection shows the server's own message.
                AppMessageUtils.showAlert(mThis, entity.getMessage());
            }
        }
    }

    /**
     * 微信回调EventBus
     *
     * @param msg 自定义消息对象
     */
    public void onEventMainThread(MsgEvent msg) {
        // Handles WeChat results posted on the bus, with fixed fallback texts when the event
        // carries no message.
        if (msg.getEventType() == EventConstant.EVENT_WXPAY_SUCCESS) { //支付成功
            redirectPaySuccess();
        } else if (msg.getEventType() == EventConstant.EVENT_WXPAY_CANCEL) { //支付取消
            AppMessageUtils.showAlert(mThis, StringUtils.isStrNotEmpty(msg.getMsg()) ? msg.getMsg() : "用户取消");
        } else if (msg.getEventType() == EventConstant.EVENT_WXPAY_FAILURE) { //支付失败
            AppMessageUtils.showAlert(mThis, StringUtils.isStrNotEmpty(msg.getMsg()) ? msg.getMsg() : "支付异常请重试");
        }
    }

    @InjectHttpErr
    private void failed(ResponseEntity entity) {
        // Every HTTP error shows the same network-error text; the entity is not inspected.
        AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
    }

    private void redirectPaySuccess() {
        // Subscribers are told the bus ticket was paid and its status changed before the success
        // screen opens.
        EventBus.getDefault().post(new OrderStatusChangeMsg().setBusTicketPaySuccess(true).setBusTicketStatusChanged(true));
        Intent intent = new Intent(this, OrderPaySuccessActivity.class);
        intent.putExtra("orderData",orderData);
        // The amount after the coupon is what the success screen shows as the total.
        intent.putExtra("totalPrice",actualPrice);
        intent.putExtra("billNo",billNo);
        startActivity(intent);
        // Finishing keeps Back on the success screen from returning to this cashier.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancel and unregister before super.onDestroy so neither the timer nor EventBus calls
        // into a destroyed activity.
        mCountDownPrepare.cancelCountTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system Back key and the title-bar back button share the same overdue-aware logic.
        backPressed();
    }

    private void backPressed() {
        // An expired order closes immediately; otherwise the user must confirm leaving, and the
        // dialog text tells them the order can still be paid from My Orders while time remains.
        if (hasOverdue) {
            finish();
        } else {
            DialogUtil.simpleTwoButtonDialog(mThis, "提示", "确认退出支付？(若需继续支付，请在有效时间内到【我的订单】处理。)", "退出支付", new DialogUtil.onPositiveClickListener() {
                @Override
                public void click(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }
}

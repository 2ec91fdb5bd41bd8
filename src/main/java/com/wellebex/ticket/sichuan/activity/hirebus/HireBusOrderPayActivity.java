/*
 * Shows a cashier page for a chartered-bus order passed in the "orderData" intent extra, lets the
 * user pick Alipay or WeChat and optionally a coupon, then sends a pay request and hands the
 * returned payContent to the matching payment SDK. init fills the views, starts an expiry
 * countdown from the order's remaining time and registers on the EventBus; onDestroy cancels the
 * countdown and unregisters. The pay button calls requestPay, and its response arrives in success,
 * which picks Alipay or WeChat by comparing the response key with the same app meta-data values
 * used for bankId. Each success path, from an SDK callback or a WeChat EventBus event, goes
 * through redirectPaySuccess, which opens the success page with orderData and busType and closes
 * this one.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CouponData;
import com.wellebex.ticket.sichuan.object.HireBusOrderDetailData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayResult;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayUtils;
import com.wellebex.ticket.sichuan.pay.wxpay.WxPayUtils;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.CouponSelectWrapperUtil;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.SystemUtils;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;
import com.wellebex.ticket.sichuan.utils.ViewUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：包车订单支付页面
 */
@InjectLayer(R.layout.activity_hire_bus_order_pay)
public class HireBusOrderPayActivity extends TicketBaseFragmentActivity {

    @InjectView
    TextView hire_bus_order_pay_order_no_tv;

    @InjectView
    TextView hire_bus_order_pay_order_create_date_tv;

    @InjectView
    TextView hire_bus_order_create_begin_station_tv;

    @InjectView
    TextView hire_bus_order_create_use_time_tv;

    @InjectView
    TextView hire_bus_order_create_num_tv;

    @InjectView
    TextView hire_bus_order_create_end_station_tv;

    @InjectView
    TextView hire_bus_order_create_bus_type_tv;

    /**
     * The pay button; its OnClick binder calls click, which starts the pay request.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button hirebus_order_detail_action_bt;

    @InjectView
    TextView hirebus_order_detail_total_price_tv;

    @InjectView
    ImageView payment_alipay_img;

    /**
     * Both payment rows bind to paymentClick, which tells them apart by comparing the clicked view
     * with each layout field.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "paymentClick"))
    LinearLayout payment_alipay_layout;

    @InjectView
    TextView payment_alipay_msg;

    @InjectView
    ImageView payment_wechat_img;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "paymentClick"))
    LinearLayout payment_wechat_layout;

    @InjectView
    TextView payment_wechat_msg;

    /**
     * Set once in init from the intent extra and never replaced; initData, requestPay and
     * redirectPaySuccess all read it, so the extra must be present when init runs.
     */
    private HireBusOrderDetailData orderData;

    private String payInfor;

    /**
     * Payment channel code read from app meta-data; it starts as the Alipay value in init, is
     * switched by paymentClick, is sent as bankNo and is also parsed as the request's HTTP
     * constant.
     */
    private String bankId;

    private TimeCountDownUtils.TimeCountDownPrepare mCountDownPrepare;

    private CouponSelectWrapperUtil mCouponSelectWrapperUtil;

    /**
     * Last coupon reported by the coupon selector; stays null if the user picks none, in which
     * case no coupon id is sent.
     */
    private CouponData selectCouponData;

    /**
     * Vehicle summary built in initData and forwarded to the success page, which displays it as
     * is.
     */
    private String busType;

    @InjectInit
    private void init() {
        //设置标题
        Navigation.setBack(HireBusOrderPayActivity.this);
        Navigation.setTitle(HireBusOrderPayActivity.this, "收银台");
        //获取数据
        orderData = (HireBusOrderDetailData) getIntent().getSerializableExtra("orderData");
        // Registration lets onEventMainThread receive WeChat pay results; it is balanced by the
        // unregister in onDestroy.
        EventBus.getDefault().register(mThis);
        // Alipay is the default channel until paymentClick changes it.
        bankId = SystemUtils.getAppMetaData(mThis, "PAYMENT_ALIPAY");
        mCountDownPrepare = TimeCountDownUtils.with(mThis);
        // initData needs mCountDownPrepare set on the line above, since it starts the countdown
        // with it.
        initData();
        ViewUtils.initPaymentAct(payment_alipay_msg, payment_wechat_msg);
    }

    private void initData() {
        hire_bus_order_pay_order_no_tv.setText(orderData.getOrderNo());
        hire_bus_order_pay_order_create_date_tv.setText(orderData.getCreateTime());
        hire_bus_order_create_begin_station_tv.setText(orderData.getStartPlace());
        hire_bus_order_create_end_station_tv.setText(orderData.getEndPlace());
        hire_bus_order_create_use_time_tv.setText(orderData.getStartTime() + "-" + orderData.getEndTime());
        // The format string gets the head count, plus "单程" when orderType is "1" and "往返"
        // otherwise.
        hire_bus_order_create_num_tv.setText(getString(R.string.hirebus_order_pay_num_of_people, orderData.getPeopleNumber(), "1".equals(orderData.getOrderType()) ? "单程" : "往返"));
        hirebus_order_detail_total_price_tv.setText("￥" + DecimalFormatUtils.decimalFormat(Double.valueOf(orderData.getOrderAmount())));
        // Counts order models per key, where the key is the vehicle-type value and seat-type value
        // joined with no separator.
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (HireBusOrderDetailData.OrderModel model : orderData.getOrderModelList()) {
            if (map.containsKey(model.getVehicleTypeValue() + model.getSeatTypeValue())) {
                Integer num = map.get(model.getVehicleTypeValue() + model.getSeatTypeValue());
                num++;
                map.put(model.getVehicleTypeValue() + model.getSeatTypeValue(), num);
            } else {
                map.put(model.getVehicleTypeValue() + model.getSeatTypeValue(), 1);
            }
        }
        busType = "";
        // Joins the counts as keyXcount pairs, each followed by a comma; models keyed "AB", "AB",
        // "CD" give "ABX2,CDX1,", with pair order set by HashMap iteration rather than list order.
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            busType += key + "X" + String.valueOf(val) + ",";
        }
        // Drops the trailing comma. An empty list leaves busType as "".
        busType = busType.isEmpty() ? busType : busType.substring(0, busType.length() - 1);
        hire_bus_order_create_bus_type_tv.setText(busType);
        // Counts down the order's remaining time; at zero the pay button is disabled and greyed,
        // and confirming the "订单已过期" dialog closes the page.
        mCountDownPrepare.setTimeMillisInFuture(orderData.getRemainTime()).setOnTimeCountDownFinishListener(new TimeCountDownUtils.OnTimeCountDownFinishListener() {
            @Override
            public void onFinish() {
                hirebus_order_detail_action_bt.setEnabled(false);
                hirebus_order_detail_action_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);
                DialogUtil.simpleOkButtonDialog(HireBusOrderPayActivity.this, "提示", "订单已过期", "确认", new DialogUtil.onPositiveClickListener() {
                    @Override
                    public void click(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        }).startTimeCount();
        List<CouponData> datas;
        boolean canCouponSelect;
        // An order that already has coupons applied shows those with selection turned off;
        // otherwise the usable coupons are offered for selection.
        if (orderData.getHasUsedCouponList() != null && !orderData.getHasUsedCouponList().isEmpty()) {
            datas = orderData.getHasUsedCouponList();
            canCouponSelect = false;
        } else {
            datas = orderData.getCanUseCouponList();
            canCouponSelect = true;
        }
        mCouponSelectWrapperUtil = new CouponSelectWrapperUtil(HireBusOrderPayActivity.this, datas, canCouponSelect, new CouponSelectWrapperUtil.OnCouponSelectListener() {
            @Override
            public void onSelect(CouponData couponData, int position) {
                selectCouponData = couponData;
                //选择红包后更新显示的总价
                if (couponData.getActCouponDetail() != null && !"0".equals(couponData.getActCouponDetail().getCouponAmount())) {
                    // Subtracts the coupon amount from the order amount; for an order of 100 and a
                    // coupon of 20 the text is the formatted 80 followed by "{(红包抵扣20元)}".
                    String valueInit = "￥" + DecimalFormatUtils.decimalFormat(Double.valueOf(DecimalFormatUtils.decimalDoubleSubtract(orderData.getOrderAmount(), Double.valueOf(selectCouponData.getActCouponDetail().getCouponAmount())))) + " {(红包抵扣" + couponData.getActCouponDetail().getCouponAmount() + "元)}";
                    // ColorPhrase styles the braced note with the inner size, 15sp converted to
                    // pixels, and the white_bg color, and styles the rest with orange_text.
                    CharSequence charSequence = ColorPhrase.from(valueInit).innerSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, mThis.getResources().getDisplayMetrics())).innerColor(ContextCompat.getColor(mThis, R.color.white_bg)).outerColor(ContextCompat.getColor(mThis, R.color.orange_text)).format();
                    hirebus_order_detail_total_price_tv.setText(charSequence);
                } else {
                    hirebus_order_detail_total_price_tv.setText("￥" + DecimalFormatUtils.decimalFormat(Double.valueOf(orderData.getOrderAmount())));
                }
            }
        });
    }

    /**
     * Only the radio images and bankId change; a click from any other view leaves both untouched.
     */
    public void paymentClick(View view) {
        if (view == payment_alipay_layout) {
            payment_alipay_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
            payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_unselected);
            bankId = SystemUtils.getAppMetaData(mThis, "PAYMENT_ALIPAY");
        } else if (view == payment_wechat_layout) {
            payment_alipay_img.setBackgroundResource(R.drawable.new_icon_radio_button_unselected);
            payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
            bankId = SystemUtils.getAppMetaData(mThis, "PAYMENT_WEIXIN");
        }
    }

    public void click(View view) {
        if (view == hirebus_order_detail_action_bt) {
            requestPay();
            // Reports the tap to analytics under an event id looked up from config, after the
            // request has been sent.
            MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("HireBusOrderPayActivity_hire_bus_order_detail_action_bt"));
        }
    }

    /**
     * Builds {"content": {orderNo, bankNo, optional userCouponId}, "common": ...} and posts it to
     * the charter order pay endpoint; the response comes back through success.
     */
    private void requestPay() {
        HttpRequestData requestData = new HttpRequestData();
        JSONObject payParameter = new JSONObject();
        JSONObject payContent = new JSONObject();
        try {
            payContent.put("orderNo", orderData.getOrderNo());
            payContent.put("bankNo", bankId);
            // The coupon id is sent only when the selected coupon's isUse flag is "1".
            if (selectCouponData != null && "1".equals(selectCouponData.getIsUse())) {
                payContent.put("userCouponId", selectCouponData.getUserCouponId());
            }
            payParameter.put("content", payContent);
            payParameter.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis, 5, "/charterCarOrder/payOrder.htm", payParameter);
        // bankId must parse as an integer here; success later matches getKey against the same
        // meta-data values to pick the SDK.
        config.setHttpConstant(Integer.valueOf(bankId));
        RequestEntity.sendRequest(config);
    }

    /**
     * Runs when the pay request returns; a null response is ignored, and an unsuccessful result
     * shows the server message.
     */
    @InjectHttpOk
    private void success(ResponseEntity responseEntity) {
        if (responseEntity != null) {
            if (responseEntity.isSuccessResult()) {
                int orderStatus = responseEntity.getKey();
                // For Alipay, payContent is read as a string and handed to the Alipay SDK;
                // confirming and failure results only show the SDK memo.
                if (orderStatus == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_ALIPAY")) {
                    payInfor = (String) responseEntity.getObjectFromXpath("payContent");
                    AliPayUtils aliPayUtils = new AliPayUtils();
                    aliPayUtils.pay(mThis, payInfor, new AliPayUtils.PayResultListener() {
                        @Override
                        public void onSuccess(AliPayResult aliPayResult) {
                            redirectPaySuccess();
                        }

                        @Override
                        public void onConfirming(AliPayResult aliPayResult) {
                            MessageUtils.showMessage(mThis, aliPayResult.getMemo());
                        }

                        @Override
                        public void onFailure(AliPayResult aliPayResult) {
                            MessageUtils.showMessage(mThis, aliPayResult.getMemo());
                        }
                    });
                } else if (orderStatus == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_WEIXIN")) {

                    // For WeChat, payContent is read as a map of SDK parameters; cancel shows
                    // errStr and failure shows the result string.
                    HashMap<String, Object> payParamter = (HashMap<String, Object>) responseEntity.getObjectFromXpath("payContent");
                    WxPayUtils wxPayUtils = new WxPayUtils();
                    wxPayUtils.pay(mThis, payParamter, new WxPayUtils.PayResultListener() {

                        @Override
                        public void onSuccess(BaseResp resp) {
                            redirectPaySuccess();
                        }

                        @Override
                        public void onUserCancel(BaseResp resp) {
                            MessageUtils.showMessage(mThis, resp.errStr);
                        }

                        @Override
                        public void onFailure(BaseResp resp, String resultStr) {
                            MessageUtils.showMessage(mThis, resultStr);
                        }
                    });
                }
            } else {
                AppMessageUtils.showAlert(mThis, responseEntity.getMessage());
            }
        }
    }


    /**
     * Handles WeChat pay results delivered over EventBus on the main thread; cancel and failure
     * fall back to "用户取消" and "支付异常请重试" when the event carries no message.
     */
    public void onEventMainThread(MsgEvent event) {
        if (event.getEventType() == EventConstant.EVENT_WXPAY_SUCCESS) {
            redirectPaySuccess();
        } else if (event.getEventType() == EventConstant.EVENT_WXPAY_CANCEL) {
            String checkIdCardMsg = "";
            if (StringUtils.isStrNotEmpty(event.getMsg())) {
                checkIdCardMsg = event.getMsg();
            } else {
                checkIdCardMsg = "用户取消";
            }
            AppMessageUtils.showAlert(mThis, checkIdCardMsg);
        } else if (event.getEventType() == EventConstant.EVENT_WXPAY_FAILURE) {
            String checkIdCardMsg = "";
            if (StringUtils.isStrNotEmpty(event.getMsg())) {
                checkIdCardMsg = event.getMsg();
            } else {
                checkIdCardMsg = "支付异常请重试";
            }
            AppMessageUtils.showAlert(mThis, checkIdCardMsg);
        }
    }

    private void redirectPaySuccess() {
        // Posts an order status change flagged as a chartered-bus pay success, so other EventBus
        // subscribers can react before this page leaves.
        EventBus.getDefault().post(new OrderStatusChangeMsg().setHireBusTicketPaySuccess(true));
        Intent intent = new Intent(HireBusOrderPayActivity.this, HireBusPaySuccessActivity.class);
        intent.putExtra("orderData", orderData);
        intent.putExtra("busType", busType);
        startActivity(intent);
        // Closing here keeps back navigation from returning to this cashier page.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its finish listener cannot act on this activity after it is gone.
        mCountDownPrepare.cancelCountTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

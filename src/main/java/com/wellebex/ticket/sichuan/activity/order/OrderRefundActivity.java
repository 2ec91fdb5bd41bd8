/*
 * Runs a refund request for a charter-bus or rental-car order. init fetches the refund amounts for
 * the order number. success stores them and fills the views, and only after that does the refund
 * button open a confirmation dialog. Confirming sends the refund application. On success it posts
 * an order-status event for the order type, then closes the screen once the user confirms. Both
 * requests pick their endpoint path from the order type carried in the intent data, and both share
 * one success handler and one error handler, told apart by their tags.
 */
package com.wellebex.ticket.sichuan.activity.order;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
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
import com.android.pc.ioc.view.dialog.SweetAlertDialog;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderRefundInfoData;
import com.wellebex.ticket.sichuan.object.OrderRefundIntentData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 退款申请
 */
@InjectLayer(R.layout.activity_order_refund)
public class OrderRefundActivity extends TicketBaseFragmentActivity {
    @InjectView
    TextView order_refund_order_no_tv;
    @InjectView
    TextView order_refund_info_tv;
    @InjectView
    TextView order_refund_price_tv;
    @InjectView
    TextView order_refund_fee_tv;
    @InjectView
    TextView order_refund_actual_price_tv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button order_refund_action_bt;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView order_refund_tip_tv;

    /**
     * Tags set on each request and compared with the response key in success to tell the two
     * replies apart.
     */
    private static final int REQUEST_INFO = 1;
    private static final int REQUEST_REFUND = 2;
    /**
     * Supplies the order number, order type and summary text; it comes from the "refundData"
     * extra.
     */
    private OrderRefundIntentData mIntentData;
    /**
     * Stays null until the info request succeeds; click checks it before allowing a refund.
     */
    private OrderRefundInfoData mOrderRefundInfoData;
    /**
     * Held in a field so the dialog's own confirm listener can dismiss it.
     */
    private CustomDialog refundTipDialog;

    @InjectInit
    private void init(@InjectParam("refundData") OrderRefundIntentData orderRefundIntentData) {
        Navigation.setBack(mThis);
        Navigation.setTitle(mThis, "退款申请");
        mIntentData = orderRefundIntentData;

        // Sent at once, so the amounts and the refund button's guard depend on this reply.
        requestRefundInfo();
    }

    /**
     * Bound to both the refund button and the tip text; they are told apart by comparing view
     * references.
     */
    private void click(View view) {
        if (view == order_refund_action_bt) {
            // Ignores taps made before the refund info has arrived or after that request failed.
            if (mOrderRefundInfoData == null) {
                return;
            }
            // The refund amount sits inside braces, setting it apart from the rest of the
            // sentence, which gets the outer color.
            final CharSequence text = ColorPhrase.from("应退金额为{" + mOrderRefundInfoData.getRefundFee() + "元},请以实际退款金额为准。确定退款？")
                    .innerColor(ContextCompat.getColor(this, R.color.orange_text))
                    .outerColor(ContextCompat.getColor(this, R.color.dark_bg)).format();
            CustomDialogStyle CustomDialogStyle = new CustomDialogStyle("确认退款", text);
            CustomDialogStyle.setConfirmText("确定");
            CustomDialogStyle.setCancelText("取消");
            CustomDialog customDialog = new CustomDialog(this, CustomDialogStyle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refund is sent only from the dialog's confirm action, never straight
                    // from the button.
                    requestRefund();
                }
            });
            customDialog.show();
        } else if (view == order_refund_tip_tv) {
            CustomDialogStyle style;
            // Charter-bus orders show the charter refund rules; any other type shows the
            // rental-car rules.
            if (mIntentData.getOrderType() == OrderRefundIntentData.OrderType.HIREBUS) {
                style = new CustomDialogStyle(mThis.getResources().getString(R.string.hirebus_refund_role_title),
                        mThis.getResources().getString(R.string.hirebus_refund_role));
            } else {
                style = new CustomDialogStyle(mThis.getResources().getString(R.string.rentcar_refund_role_title),
                        mThis.getResources().getString(R.string.rentcar_refund_role));
            }
            // The rule strings are shown as HTML text.
            style.setContentType(CustomDialogStyle.HTMLTEXT);
            refundTipDialog = new CustomDialog(mThis, style, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refundTipDialog.dismiss();
                }
            }, null);
            refundTipDialog.show();
        }
    }

    private void requestRefundInfo() {

        HttpRequestData httpData = new HttpRequestData();
        JSONObject jsonObject = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            content.put("orderNo", mIntentData.getOrderNo());
            jsonObject.put("content", content);
            jsonObject.put("common", httpData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path is set below by order type; if the type matches neither case, it stays empty.
        RequestConfig config = new RequestConfig(mThis, 6, jsonObject);
        String path = "";
        switch (mIntentData.getOrderType()) {
            case HIREBUS:
                path = "/charterCarOrder/getRefundFee.htm";
                break;
            case RENTCAR:
                path = "/rentCarOrder/getRefundFee.htm";
                break;
        }
        config.setPath(path);
        config.setHttpConstant(REQUEST_INFO);
        config.setBeanClass(OrderRefundInfoData.class);
        RequestEntity.sendRequest(config);
    }

    private void requestRefund() {
        HttpRequestData httpData = new HttpRequestData();
        JSONObject jsonObject = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            content.put("orderNo", mIntentData.getOrderNo());
            // The charge fee from the info reply is sent as refundFee; this method runs only after
            // click has confirmed that reply is present.
            content.put("refundFee", mOrderRefundInfoData.getChargeFee());
            jsonObject.put("content", content);
            jsonObject.put("common", httpData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis, 5, jsonObject);
        String path = "";
        switch (mIntentData.getOrderType()) {
            case HIREBUS:
                path = "/charterCarOrder/applyRefund.htm";
                break;
            case RENTCAR:
                path = "/rentCarOrder/applyRefund.htm";
                break;
        }
        config.setHttpConstant(REQUEST_REFUND);
        config.setPath(path);
        RequestEntity.sendRequest(config);
    }

    @InjectHttpOk
    public void success(ResponseEntity resEntity) {
        // Replies that fail isSuccessResult are ignored here.
        if (resEntity != null && resEntity.isSuccessResult()) {
            int key = resEntity.getConfig().getKey();
            if (key == REQUEST_INFO) {
                mOrderRefundInfoData = (OrderRefundInfoData) resEntity.getObject();
                initViewData();
            } else if (key == REQUEST_REFUND) {
                // The event flag matches the order type, so a charter refund sets only the charter
                // flag.
                switch (mIntentData.getOrderType()) {
                    case HIREBUS:
                        EventBus.getDefault().post(new OrderStatusChangeMsg().setHireBusTicketPaySuccess(true));
                        break;
                    case RENTCAR:
                        EventBus.getDefault().post(new OrderStatusChangeMsg().setRentCarTicketPaySuccess(true));
                        break;
                }
                new SweetAlertDialog(mThis, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("申请退票成功")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The screen closes only after the user confirms the success
                                // dialog.
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Both requests share this handler, which shows the server's message as a toast.
     */
    @InjectHttpErr
    private void failed(ResponseEntity responseEntity) {
        MessageUtils.showMessage(this, responseEntity.getMessage());
    }

    private void initViewData() {
        // Each amount is shown as the server returned it; no sum or difference is computed here.
        order_refund_order_no_tv.setText("订单号  " + mIntentData.getOrderNo());
        order_refund_info_tv.setText(mIntentData.getContentText());
        order_refund_price_tv.setText("￥" + mOrderRefundInfoData.getTotalFee());
        order_refund_fee_tv.setText("-退款手续费   ￥" + mOrderRefundInfoData.getChargeFee());
        order_refund_actual_price_tv.setText("￥" + mOrderRefundInfoData.getRefundFee());
    }
}

/*
 * Runs the refund flow for a ticket order. On init it hides the main layout, sends the fee query
 * (constant 23) and opens the refund-rules dialog at the same time. Accepting the rules reveals
 * the layout; any other way of leaving the first dialog closes the screen. The query's reply fills
 * the fee views through initData, and the confirm button submits the refund (constant 24). Both
 * requests are built by requestRefundsInfor, and their replies come back to success or failed,
 * which branch on the config key. After a successful submission, leaving the screen goes to the
 * order detail screen instead of just finishing.
 */
package com.wellebex.ticket.sichuan.activity.refunds;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.order.BusOrderDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.RefundsData;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退票
 */
@InjectLayer(R.layout.activity_refunds)
public class RefundsActivity extends TicketBaseActivity {

    private List<JSONObject> mPassengerLists;

    /**
     * Parsed from the ticketList extra in init and sent as ticketIdList with both requests; it
     * stays null if parsing fails.
     */
    private JSONArray mTicketList;
    private JSONArray mPassengerList;
    private String billNo, billCreateDate;

    @InjectView
    TextView refunds_billNo, refunds_cancelFeeSum, refunds_cancelChargeSum, refunds_coupon_money_tv,
            bus_ticket_refund_total_amount_tv, bus_ticket_refund_service_amount_tv;
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "click")})
    TextView refunds_alert_tv, btn_refunds_confirm;
    @InjectView
    RelativeLayout refunds_layout, refunds_cancelChargeSum_layout, refunds_coupon_ll, refunds_main_layout;
    @InjectView
    TextView refunds_warn_message;

    /**
     * Filled only by a successful fee query (23), so it is null until that reply arrives; initData
     * and the confirm dialog both read it.
     */
    private RefundsData mRefundsData;

    private CustomDialog refundsRoleDialog;

    /**
     * Set only when the user accepts the rules dialog and never reset. The dismiss listener uses
     * it to tell acceptance apart from any other dismissal, so after the first acceptance,
     * dismissing the reopened rules dialog no longer closes the screen.
     */
    private boolean isToRefunds = false;

    /**
     * Set only when the submission (24) succeeds; back() reads it to choose between returning to
     * the order detail screen and a plain finish.
     */
    private boolean isRefundsSuccess = false;

    @InjectInit
    public void init(@InjectParam("billNo") String billNo,
                     @InjectParam("ticketList") String ticketList,
                     @InjectParam("passengerList") String passengerList,
                     @InjectParam("billCreateDate") String billCreateDate,
                     @InjectParam("context") int contextConstant) {
        Navigation.setBack(mThis);
        Navigation.setTitle(mThis, getResources().getString(R.string.title_refunds));
        this.billNo = billNo;
        this.billCreateDate = billCreateDate;
        try {
            mTicketList = new JSONArray(ticketList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Stays hidden until the user accepts the rules dialog, even if the fee data has already
        // arrived.
        refunds_main_layout.setVisibility(View.INVISIBLE);

        // 23: 查询退票信息
        requestRefundsInfor(23);

        // Shown while the fee query is still in flight, so the rules and the network call overlap
        // rather than run one after the other.
        alertRefundsRole();

    }

    /**
     * 初始化数据*/
    private void initData() {

        refunds_billNo.setText("订单号 " + mRefundsData.getBillNo());
        bus_ticket_refund_total_amount_tv.setText("￥" + mRefundsData.getTicketPriceSum());
        refunds_cancelFeeSum.setText("￥" + mRefundsData.getCancelFeeSum());

        // Compared as text, so only an empty value or exactly "0" hides the row; for example
        // "0.00" still shows as ￥0.00.
        if (StringUtils.isStrNotEmpty(mRefundsData.getCancelChargeSum())
                && !mRefundsData.getCancelChargeSum().equals("0")) {
            refunds_cancelChargeSum.setText("￥" + mRefundsData.getCancelChargeSum());
        } else {
            refunds_cancelChargeSum_layout.setVisibility(View.GONE);
        }
        if (StringUtils.isStrNotEmpty(mRefundsData.getCouponAmount())
                && !mRefundsData.getCouponAmount().equals("0")) {
            refunds_coupon_money_tv.setText("￥" + mRefundsData.getCouponAmount());
        } else {
            refunds_coupon_ll.setVisibility(View.GONE);
        }
        // Unlike the two rows above, an empty service amount shows "无" instead of hiding, and "0"
        // is still printed as ￥0.
        if (StringUtils.isStrNotEmpty(mRefundsData.getServiceAmount())) {
            bus_ticket_refund_service_amount_tv.setText("￥" + mRefundsData.getServiceAmount());
        } else {
            bus_ticket_refund_service_amount_tv.setText("无");
        }
    }

    /**
     * Bound to refunds_alert_tv and btn_refunds_confirm by the InjectBinder annotation on those
     * views.
     */
    public void click(View v) {
        if (v == btn_refunds_confirm) {

            // The amount quoted here is the same cancelFeeSum shown in refunds_cancelFeeSum; the
            // refund is submitted only when the dialog's confirm listener runs.
            CustomDialog dialog = new CustomDialog(mThis,
                    "确认退票",
                    "应退金额为￥" + mRefundsData.getCancelFeeSum() + "，请以实际退款金额为准。",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 24: 提交退票
                            requestRefundsInfor(24);
                        }
                    });

            dialog.show();

        } else if (v == refunds_alert_tv) {

            alertRefundsRole();

        }
    }

    /**退票规则弹框*/
    private void alertRefundsRole() {
        // FULL type with both a confirm and a cancel button; confirm accepts the rules, cancel
        // closes the screen.
        CustomDialogStyle style = new CustomDialogStyle(getResources().getString(R.string.refunds_role_title),
                getResources().getString(R.string.refunds_role));
        style.setConfirmText(getResources().getString(R.string.refunds_confirm));
        style.setCancelText(getResources().getString(R.string.refunds_cancel));
        style.setType(CustomDialogStyle.FULL);
        // Stored in the field so the confirm listener can dismiss it; each call replaces the
        // previous dialog.
        refundsRoleDialog = new CustomDialog(mThis, style,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        isToRefunds = true;

                        refunds_main_layout.setVisibility(View.VISIBLE);

                        refundsRoleDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Catches dismissals that are not the confirm button, such as a tap outside or the back
        // key, and closes the screen unless the rules were already accepted.
        refundsRoleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isToRefunds) {
                    finish();
                }
            }
        });
        refundsRoleDialog.show();
    }

    private View.OnClickListener refundsRoleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRefundsRole();
        }
    };

    private void showRefundsRole() {
        CustomDialogStyle style = new CustomDialogStyle(getResources().getString(R.string.refunds_role_title),
                getResources().getString(R.string.refunds_role));
        style.setConfirmText(getResources().getString(R.string.refunds_confirm));
        refundsRoleDialog = new CustomDialog(mThis, style, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundsRoleDialog.dismiss();
            }
        }, null);
        refundsRoleDialog.show();

    }

    /**
     * 显示申请退票成功
     */
    private void showSuccessDialog() {

        new SweetAlertDialog(mThis, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("申请退票成功")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // 退票成功

                        back();

                    }
                })
                .show();
    }

    /**
     * With CLEAR_TOP, an order detail activity already in the back stack is brought forward and
     * the activities above it, this one included, are removed. No extras are passed along.
     */
    private void back() {

        if (isRefundsSuccess) {
            Intent intent = new Intent(mThis, BusOrderDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
        }
        // The back key is always consumed, so the default back handling never runs and back()
        // decides what happens; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 请求网络
     */
    private void requestRefundsInfor(int httpConstant) {

        HttpRequestData requestData = new HttpRequestData();

        JSONObject content = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            // The same body is used for the query and the submission; only the URL differs.
            content.put("billNo", billNo);

            // The user fields are added only when a user is logged in; otherwise the request
            // carries just the order number and the tickets.
            if (MainApplication.getInstance().getUserData() != null) {
                content.put("userId", MainApplication.getInstance().getUserData().getUserId());
                content.put("userName", MainApplication.getInstance().getUserData().getUserName());
            }

            content.put("ticketIdList", mTicketList);

            json.put("content", content);
            json.put("common", requestData.toJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any constant other than 23 or 24 leaves the path empty.
        String url = "";
        if (httpConstant == 23) {
            url = "/order/returncharge.htm";
        } else if (httpConstant == 24) {
            url = "/order/returnticket.htm";
        }

        // success and failed tell the two requests apart by comparing entity.getConfig().getKey()
        // with 23 and 24.
        RequestConfig config = new RequestConfig(mThis, 6, url, json);
        // Both replies are parsed into RefundsData, but only the fee query's branch reads the
        // parsed object.
        config.setBeanClass(RefundsData.class);
        config.setHttpConstant(httpConstant);

        RequestEntity.sendRequest(config);

    }


    @InjectHttpOk
    private void success(ResponseEntity entity) {

        // A null reply shows the generic service error inline for either request, and
        // isRefundsSuccess stays false.
        if (entity == null) {
            refunds_layout.setVisibility(View.INVISIBLE);

            refunds_warn_message.setVisibility(View.VISIBLE);
            refunds_warn_message.setText(getResources().getString(R.string.service_error));

        } else {

            int httpConstant = entity.getConfig().getKey();

            //返回成功
            if (entity.isSuccessResult()) {

                if (httpConstant == 23) {
                    refunds_layout.setVisibility(View.VISIBLE);
                    refunds_warn_message.setVisibility(View.INVISIBLE);

                    mRefundsData = (RefundsData) entity.getObject();
                    initData();

                } else if (httpConstant == 24) {

                    // Set before the dialog opens, so both the dialog's confirm button and the
                    // back key take the user to the order detail screen.
                    isRefundsSuccess = true;

                    showSuccessDialog();

                }

            }//返回失败
            else {
                // A failed fee query replaces the content with the server's message, since there
                // is nothing to show. A failed submission only pops up an alert and leaves the
                // screen as it was, so the user can try again.
                if (httpConstant == 23) {
                    refunds_layout.setVisibility(View.INVISIBLE);
                    refunds_warn_message.setVisibility(View.VISIBLE);
                    refunds_warn_message.setText(entity.getMessage());
                } else {
                    AppMessageUtils.showAlert(mThis, entity.getMessage());
                }

            }
        }
    }

    @InjectHttpErr
    private void failed(ResponseEntity entity) {

        // Network failures follow the same split as server failures: inline for the query, a popup
        // for the submission.
        int httpConstant = entity.getConfig().getKey();

        if (httpConstant == 23) {
            //网络链接失败
            refunds_layout.setVisibility(View.INVISIBLE);
            refunds_warn_message.setVisibility(View.VISIBLE);
            refunds_warn_message.setText(getString(R.string.network_connect_error));
        } else {
            AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
        }
    }

}

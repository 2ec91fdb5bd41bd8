/*
 * Loads one rental-car order by its order number, shows its car, shops, times, contact, prices and
 * status, and offers the actions the order allows: pay, refund, cancel, shop maps, rule dialogs
 * and a refund breakdown. Data flows init to requestDetail, the server answer reaches success, and
 * initViewData fills the views and picks which buttons show. Click handling reads the order cached
 * by success, so its branches depend on a detail response having arrived. Cancelling, and a
 * payment-success event followed by a restart, both fetch the detail again. The countdown helper
 * is shared by the screen, the payment hand-off and teardown.
 */
package com.wellebex.ticket.sichuan.activity.rentcar;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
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
import com.wellebex.ticket.sichuan.activity.map.RentCarMapActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderRefundActivity;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderRefundIntentData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.RentCarMapIntentData;
import com.wellebex.ticket.sichuan.object.RentCarOrderDetailData;
import com.wellebex.ticket.sichuan.object.RentCarPayData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;
import com.wellebex.ticket.sichuan.view.dialog.SweetDialog;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租车订单详情
 */
@InjectLayer(R.layout.activity_rent_car_order_detail)
public class RentCarOrderDetailActivity extends TicketBaseFragmentActivity {

    /**
     * Plain display views, filled in by the injection framework from the layout declared on the
     * class; only initViewData writes to them.
     */
    @InjectView
    TextView rent_car_order_detail_car_info_tv;
    @InjectView
    TextView rent_car_order_detail_start_info_tv;
    @InjectView
    TextView rent_car_order_detail_return_car_tv;
    @InjectView
    TextView rent_car_order_detail_tip_tv;
    @InjectView
    TextView rent_car_order_detail_order_no_tv;
    @InjectView
    TextView rent_car_order_detail_create_time_tv;
    @InjectView
    TextView rent_car_order_detail_rent_price_tv;
    @InjectView
    TextView rent_car_order_detail_total_price_tv;
    @InjectView
    TextView rent_car_order_detail_factorage_tv;
    @InjectView
    TextView rent_car_order_detail_unexpectedInsurance_tv;
    @InjectView
    TextView rent_car_order_detail_rent_other_price_tv;
    @InjectView
    TextView rent_car_order_detail_user_info_tv;
    @InjectView
    ImageView rent_car_order_detail_other_price_iv;
    /**
     * The binder routes taps on this view to click(View), which tells the sources apart by
     * reference equality with these fields.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button rent_car_order_detail_action_bt;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button rent_car_order_detail_cancel_bt;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageView rent_car_order_detail_iv;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout rent_car_order_detail_other_price_rl;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView rent_car_order_detail_get_car_shop_tv;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView rent_car_order_detail_return_car_shop_tv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout rent_car_order_detail_factorage_rl;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout rent_car_order_detail_unexpectedInsurance_rl;
    @InjectView
    TextView rent_car_order_detail_depositreceipt_tv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout rent_car_order_detail_penalty_rl;
    @InjectView
    TextView rent_car_order_detail_penalty_tv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView rent_car_order_detail_customer_service_tv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView rent_car_order_detail_depositreceipt_desc_tv;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView rent_car_order_detail_rent_desc_tv;

    @InjectView
    RelativeLayout rent_car_order_detail_refund_success_rl;
    @InjectView
    LinearLayout rent_car_order_detail_other_price_ll;

    @InjectView
    TextView rent_car_order_detail_invoice_title_tv;

    @InjectView
    LinearLayout rent_car_order_detail_invoice_title_ll;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView rent_car_order_detail_refund_detail_tv;

    /**
     * Kept in fields only so each dialog's own OK listener can dismiss it; every tap builds a new
     * dialog and replaces the reference.
     */
    private CustomDialog rentDescDialog;
    private CustomDialog depositDescDialog;
    /**
     * Keys stamped on each request's config so success can tell which call a response belongs to.
     */
    private static final int REQUEST_CANCEL = 1;
    private static final int REQUEST_DETAIL = 4;

    /**
     * Received in init and sent in both the detail and cancel requests; never changed afterwards.
     */
    private String orderNo;
    /**
     * Null until the first successful detail response, then replaced on every later refresh.
     */
    private RentCarOrderDetailData mRentCarOrderDetailData;
    /**
     * Created in init, started or hidden by initViewData, read by the pay branch for the remaining
     * time, and cancelled in onDestroy.
     */
    private TimeCountDownUtils.TimeCountDownPrepare mTimeCountDownPrepare;
    /**
     * Starts true, so the first tap on the other-price row collapses the breakdown list.
     */
    private boolean isOtherPriceViewExpand = true;

    /**
     * Runs once the layout is injected; the order number comes from the launching intent's
     * "orderNo" extra.
     */
    @InjectInit
    private void init(@InjectParam("orderNo") String orderNo) {
        Navigation.setBack(mThis);
        Navigation.setTitle(mThis, "订单详情");
        this.orderNo = orderNo;
        // The countdown helper must exist before requestDetail, since the response path starts it.
        mTimeCountDownPrepare = TimeCountDownUtils.with(this);
        // Registration must stay paired with the unregister in onDestroy so events stop reaching a
        // destroyed screen.
        EventBus.getDefault().register(this);
        requestDetail();
    }

    /**
     * Only one branch runs per tap because the views are compared by identity in a single else-if
     * chain.
     */
    private void click(View v) {
        // Cancel only opens a confirmation; the network call waits for the positive button.
        if (v == rent_car_order_detail_cancel_bt) {
            requestCancel();
        } else if (v == rent_car_order_detail_action_bt) {
            // initViewData makes this button visible only when paying or refunding is allowed;
            // payment is checked first, so it wins when both flags are set.
            if (mRentCarOrderDetailData.getCanPay()) {
                Intent intent = new Intent(this, RentCarOrderPayActivity.class);
                // The time left on the running countdown goes along, so the payment screen
                // continues the same deadline instead of starting a fresh one.
                RentCarPayData rentCarPayData = new RentCarPayData(mTimeCountDownPrepare.getTimeRemain(),
                        mRentCarOrderDetailData.getOrderNo(),
                        mRentCarOrderDetailData.getRentCarAddress(),
                        mRentCarOrderDetailData.getReturnCarAddress(),
                        mRentCarOrderDetailData.getRentStartTime(),
                        mRentCarOrderDetailData.getRentEndTime(),
                        DecimalFormatUtils.decimalFormat(mRentCarOrderDetailData.getRentServiceAmount()),
                        mRentCarOrderDetailData.getFactorage(),
                        mRentCarOrderDetailData.getUnexpectedInsurance(),
                        mRentCarOrderDetailData.getDepositReceipt(),
                        mRentCarOrderDetailData.getRentCarSeriesVo().getSeriesName(),
                        DecimalFormatUtils.decimalFormat(mRentCarOrderDetailData.getOrderAmount()),
                        mRentCarOrderDetailData.getCreateTime());
                intent.putExtra("rentCarPayData", rentCarPayData);
                startActivity(intent);
            } else if (mRentCarOrderDetailData.canReturnTicket()) {
                // The refund screen gets the order type, number and a text built from a string
                // resource with pick-up shop, return shop, start and end times and car series.
                Intent intent = new Intent(this, OrderRefundActivity.class);
                OrderRefundIntentData orderRefundIntentData = new OrderRefundIntentData(
                        OrderRefundIntentData.OrderType.RENTCAR,
                        mRentCarOrderDetailData.getOrderNo(),
                        getString(R.string.rent_car_refund_content_text,
                                mRentCarOrderDetailData.getRentShopVo().getShopName(),
                                mRentCarOrderDetailData.getReturnShopVo().getShopName(),
                                mRentCarOrderDetailData.getRentStartTime(),
                                mRentCarOrderDetailData.getRentEndTime(),
                                mRentCarOrderDetailData.getRentCarSeriesVo().getSeriesName()));
                intent.putExtra("refundData", orderRefundIntentData);
                startActivity(intent);
            }
        } else if (v == rent_car_order_detail_other_price_rl) {
            // Toggles only the breakdown list; the row header stays, and the flag mirrors the
            // list's visibility.
            if (isOtherPriceViewExpand) {
                rent_car_order_detail_other_price_ll.setVisibility(View.GONE);
                isOtherPriceViewExpand = false;
            } else {
                rent_car_order_detail_other_price_ll.setVisibility(View.VISIBLE);
                isOtherPriceViewExpand = true;
            }
        } else if (v == rent_car_order_detail_get_car_shop_tv && mRentCarOrderDetailData != null) {
            Intent intent = new Intent(this, RentCarMapActivity.class);
            RentCarOrderDetailData.RentShopVo rentShopVo = mRentCarOrderDetailData.getRentShopVo();
            // Opening hours are joined with a dash, so start "08:00" and end "20:00" give
            // "08:00-20:00" on the map screen.
            intent.putExtra("data", new RentCarMapIntentData(
                    rentShopVo.getShopName(),
                    rentShopVo.getAddress(),
                    rentShopVo.getStartWorkTime() + "-" + rentShopVo.getEndWorkTime(),
                    rentShopVo.getShopTel(),
                    rentShopVo.getLatitude(),
                    rentShopVo.getLongitude()));
            startActivity(intent);
        } else if (v == rent_car_order_detail_return_car_shop_tv) {
            Intent intent = new Intent(this, RentCarMapActivity.class);
            RentCarOrderDetailData.ReturnShopVo returnShopVo = mRentCarOrderDetailData.getReturnShopVo();
            intent.putExtra("data", new RentCarMapIntentData(
                    returnShopVo.getShopName(),
                    returnShopVo.getAddress(),
                    returnShopVo.getStartWorkTime() + "-" + returnShopVo.getEndWorkTime(),
                    returnShopVo.getShopTel(),
                    returnShopVo.getLatitude(),
                    returnShopVo.getLongitude()));
            startActivity(intent);
        } else if (v == rent_car_order_detail_rent_desc_tv) {
            // The dialog renders the rental rules resource as HTML because the content type is set
            // before construction.
            CustomDialogStyle style = new CustomDialogStyle(
                    mThis.getResources().getString(R.string.rentcar_role_title),
                    mThis.getResources().getString(R.string.rentcar_role));
            style.setContentType(CustomDialogStyle.HTMLTEXT);
            // The null argument leaves the dialog with only the dismissing listener.
            rentDescDialog = new CustomDialog(mThis, style, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rentDescDialog.dismiss();
                }
            }, null);
            rentDescDialog.show();
        } else if (v == rent_car_order_detail_depositreceipt_desc_tv) {
            CustomDialogStyle style = new CustomDialogStyle(
                    mThis.getResources().getString(R.string.rentcar_deposit_role_title),
                    mThis.getResources().getString(R.string.rentcar_deposit_role));
            style.setContentType(CustomDialogStyle.HTMLTEXT);
            depositDescDialog = new CustomDialog(mThis, style, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    depositDescDialog.dismiss();
                }
            }, null);
            depositDescDialog.show();
        } else if (v == rent_car_order_detail_customer_service_tv) {
            startActivity(new Intent(mThis, CustomerServiceCenterActivity.class));
        } else if (v == rent_car_order_detail_refund_detail_tv) {
            // The dialog is shown before its child views are looked up and filled.
            SweetDialog sweetDialog = new SweetDialog(mThis, R.layout.dialog_refunds_detail);
            sweetDialog.setCancelable(true);
            sweetDialog.setCanceledOnTouchOutside(true);
            sweetDialog.show();
            LinearLayout refunds_message_layout = (LinearLayout) sweetDialog.findViewById(R.id.refunds_message_layout);
            // An empty refund message falls back to the fixed heading text.
            if (TextUtils.isEmpty(mRentCarOrderDetailData.getRefundMessage())) {
                ((TextView) sweetDialog.findViewById(R.id.refunds_message)).setText("退款明细");
            } else {
                ((TextView) sweetDialog.findViewById(R.id.refunds_message)).setText(mRentCarOrderDetailData.getRefundMessage());
            }
            ((TextView) sweetDialog.findViewById(R.id.refunds_total_price)).setText("￥" + DecimalFormatUtils.decimalFormat(mRentCarOrderDetailData.getOrderAmount()));
            ((TextView) sweetDialog.findViewById(R.id.refunds_charge)).setText("- ￥" + DecimalFormatUtils.decimalFormat(mRentCarOrderDetailData.getRefundFree()));
            // Exact comparison with zero: any non-zero coupon, even a negative one, shows the
            // coupon line and its label.
            boolean isrefundMessage = (mRentCarOrderDetailData.getCouponAmount() == 0) ? false : true;
            TextView refunds_coupon = (TextView) sweetDialog.findViewById(R.id.refunds_coupon);
            refunds_coupon.setVisibility(isrefundMessage == true ? View.VISIBLE : View.GONE);
            refunds_coupon.setText("- ￥" + DecimalFormatUtils.decimalFormat(mRentCarOrderDetailData.getCouponAmount()));
            TextView refunds_amount = (TextView) sweetDialog.findViewById(R.id.refunds_amount);
            // Refund paid out is order total minus refund fee minus coupon; total 200, fee 10 and
            // coupon 20 give ￥ plus the formatted 170.
            refunds_amount.setText("￥" + DecimalFormatUtils.decimalFormat(mRentCarOrderDetailData.getOrderAmount() - mRentCarOrderDetailData.getRefundFree() - mRentCarOrderDetailData.getCouponAmount()));
            refunds_amount.setTextColor(ContextCompat.getColor(this, R.color.hs_blue_bg));

            // The labels are set here in code, except tv3, whose visibility follows the coupon
            // line it names.
            TextView tv1 = (TextView) sweetDialog.findViewById(R.id.dialog_refund_name_tv1);
            tv1.setText("订单总额");
            TextView tv2 = (TextView) sweetDialog.findViewById(R.id.dialog_refund_name_tv2);
            tv2.setText("退款手续费");
            TextView tv3 = (TextView) sweetDialog.findViewById(R.id.dialog_refund_name_tv3);
            tv3.setVisibility(isrefundMessage == true ? View.VISIBLE : View.GONE);

            TextView tv4 = (TextView) sweetDialog.findViewById(R.id.dialog_refund_name_tv4);
            tv4.setText("实退金额");

        }
    }

    /**
     * The body is {"content":{"orderNo":...},"common":...}, with the common part taken from
     * HttpRequestData.toJson().
     */
    private void requestDetail() {
        HttpRequestData requestData = new HttpRequestData();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // added before it.
        JSONObject j = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            content.put("orderNo", orderNo);
            j.put("content", content);
            j.put("common", requestData.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The bean class makes the response arrive in success as a RentCarOrderDetailData object.
        RequestConfig con = new RequestConfig(mThis, 6, "/rentCarOrder/getOrderDetail.htm", j);
        con.setHttpConstant(REQUEST_DETAIL);
        con.setBeanClass(RentCarOrderDetailData.class);
        RequestEntity.sendRequest(con);

    }

    /**
     * Nothing is sent unless the user confirms in the two-button dialog.
     */
    private void requestCancel() {
        DialogUtil.simpleTwoButtonDialog(mThis, "提示", "是否取消订单？", "取消订单", new DialogUtil.onPositiveClickListener() {
            @Override
            public void click(DialogInterface dialog, int which) {
                HttpRequestData requestData = new HttpRequestData();
                JSONObject j = new JSONObject();
                JSONObject content = new JSONObject();
                // Unlike requestDetail, the path is set after construction and no bean class is
                // given, since success only needs the key to trigger a refresh.
                RequestConfig con = new RequestConfig(mThis, 5, j);
                try {
                    content.put("orderNo", orderNo);
                    con.setPath("/rentCarOrder/cancelOrder.htm");
                    j.put("content", content);
                    j.put("common", requestData.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Tagged REQUEST_CANCEL so success reloads the detail rather than parsing an
                // order.
                con.setHttpConstant(REQUEST_CANCEL);
                RequestEntity.sendRequest(con);
            }
        });
    }

    /**
     * Injected handler for finished requests, reached for both the detail and the cancel call.
     */
    @InjectHttpOk
    public void success(ResponseEntity r) {
        // Null or unsuccessful responses are dropped silently, leaving the screen and cached order
        // as they were.
        if (r == null || !r.isSuccessResult()) {
            return;
        }
        // Routes by the key set on each request's config through setHttpConstant.
        int key = r.getConfig().getKey();
        if (key == REQUEST_DETAIL) {
            // The cached order is replaced before the views are redrawn, because initViewData and
            // click both read this field.
            mRentCarOrderDetailData = (RentCarOrderDetailData) r.getObject();
            initViewData();
        } else if (key == REQUEST_CANCEL) {
            requestDetail(); //取消订单完成后重新发起查询订单详情的请求
        }

    }

    /**
     * Every call rewrites the views from the cached order, so it serves both the first load and
     * each refresh.
     */
    private void initViewData() {
        // The page title switches from the fixed text set in init to the order's status message.
        Navigation.setTitle(this, mRentCarOrderDetailData.getRentStatusMsg());
        RentCarOrderDetailData.RentCarSeriesVo rentCarSeriesVo = mRentCarOrderDetailData.getRentCarSeriesVo();
        if (rentCarSeriesVo != null) {
            // Builds two lines, series and model, then seats, the amount-type text, carriage
            // count, displacement and energy type; a fuel type of 1 shows the electric label, any
            // other shows the fuel label followed by the petrol suffix.
            rent_car_order_detail_car_info_tv.setText(
                    new StringBuilder()
                            .append(rentCarSeriesVo.getSeriesName())
                            .append(" ")
                            .append(rentCarSeriesVo.getVehiclemodelName())
                            .append("\n")
                            .append(rentCarSeriesVo.getSeatingQty())
                            .append("座|")
                            .append(rentCarSeriesVo.getAmtTypeMsg())
                            .append("|")
                            .append(rentCarSeriesVo.getCarriageQty())
                            .append("厢|")
                            .append(rentCarSeriesVo.getSweptVolume())
                            .append("|")
                            .append(rentCarSeriesVo.getFuleType() == 1 ? "新能源电动车" : rentCarSeriesVo.getFuelLabel() + "号汽油").toString()
            );
            // Only the first image's small URL is loaded; with no images the view keeps its layout
            // content, and the default drawable covers loading and failed loads.
            List<RentCarOrderDetailData.RentCarSeriesVo.CarImgFile> files = rentCarSeriesVo.getFiles();
            if (files != null && !files.isEmpty()) {
                Picasso.with(this)
                        .load(files.get(0).getResSmallUrl())
                        .placeholder(ContextCompat.getDrawable(this, R.drawable.icon_newui_station_default))
                        .error(R.drawable.icon_newui_station_default)
                        .into(rent_car_order_detail_iv);
            }
        }

        // Shop name, address and start time on three lines; the time is parsed with seconds and
        // printed without them.
        rent_car_order_detail_start_info_tv.setText(
                mRentCarOrderDetailData.getRentShopVo().getShopName() + "\n"
                        + mRentCarOrderDetailData.getRentShopVo().getAddress() + "\n"
                        + CalendarUtils.dateToStr(
                        CalendarUtils.strToDate(mRentCarOrderDetailData.getRentStartTime(), "yyyy-MM-dd HH:mm:ss"),
                        "yyyy-MM-dd HH:mm")
        );
        rent_car_order_detail_return_car_tv.setText(
                mRentCarOrderDetailData.getReturnShopVo().getShopName() + "\n"
                        + mRentCarOrderDetailData.getReturnShopVo().getAddress() + "\n"
                        + CalendarUtils.dateToStr(
                        CalendarUtils.strToDate(mRentCarOrderDetailData.getRentEndTime(), "yyyy-MM-dd HH:mm:ss"),
                        "yyyy-MM-dd HH:mm")
        );
        // The user line comes from a string resource that takes contact name, phone and the fixed
        // reminder to bring ID and driving licence.
        rent_car_order_detail_user_info_tv.setText(getString(R.string.rent_car_order_detail_user_info,
                mRentCarOrderDetailData.getContacts(), mRentCarOrderDetailData.getContactTel(), "请携带本人身份证、驾驶证至取车点"));
        // The tip view is hidden when the server sends no reminder.
        if (TextUtils.isEmpty(mRentCarOrderDetailData.getRemindMsg())) {
            rent_car_order_detail_tip_tv.setVisibility(View.GONE);
        } else {
            rent_car_order_detail_tip_tv.setVisibility(View.VISIBLE);
            rent_car_order_detail_tip_tv.setText(mRentCarOrderDetailData.getRemindMsg());
        }
        // The invoice row shows only when an invoice company is present.
        if (TextUtils.isEmpty(mRentCarOrderDetailData.getInvoiceCompany())) {
            rent_car_order_detail_invoice_title_ll.setVisibility(View.GONE);
        } else {
            rent_car_order_detail_invoice_title_ll.setVisibility(View.VISIBLE);
            rent_car_order_detail_invoice_title_tv.setText(mRentCarOrderDetailData.getInvoiceCompany());
        }
        rent_car_order_detail_rent_price_tv.setText("￥" + mRentCarOrderDetailData.getRentServiceAmount() + "");
        //保险、手续费=0不显示
        if (new BigDecimal(mRentCarOrderDetailData.getUnexpectedInsurance()).compareTo(BigDecimal.ZERO) == 0) {
            rent_car_order_detail_unexpectedInsurance_rl.setVisibility(View.GONE);
        } else {
            rent_car_order_detail_unexpectedInsurance_tv.setText(
                    "￥" + mRentCarOrderDetailData.getUnexpectedInsurance() + "");
        }
        // compareTo ignores scale, so values such as 0 and 0.00 both count as zero here and in the
        // insurance check above.
        if (new BigDecimal(mRentCarOrderDetailData.getFactorage()).compareTo(BigDecimal.ZERO) == 0) {
            rent_car_order_detail_factorage_rl.setVisibility(View.GONE);
        } else {
            rent_car_order_detail_factorage_tv.setText("￥" + mRentCarOrderDetailData.getFactorage() + "");
        }
        //其他费用=0不显示
        BigDecimal otherPrice = DecimalFormatUtils.decimalAdd(mRentCarOrderDetailData.getUnexpectedInsurance(), mRentCarOrderDetailData.getFactorage());
        // The other-price total is insurance plus service fee; insurance 20 and fee 10 give ￥ plus
        // the formatted 30, and a zero sum hides the whole row.
        if (otherPrice.compareTo(BigDecimal.ZERO) == 0) {
            rent_car_order_detail_other_price_rl.setVisibility(View.GONE);
        } else {
            rent_car_order_detail_rent_other_price_tv.setText("￥" + DecimalFormatUtils.decimalFormat(otherPrice.doubleValue()));
            rent_car_order_detail_other_price_rl.setVisibility(View.VISIBLE);
        }


        // Creation time and order number both go through string resources that wrap the raw server
        // values.
        rent_car_order_detail_create_time_tv.setText(getString(R.string.rent_car_order_create_time, mRentCarOrderDetailData.getCreateTime()));

        // Status "9" reveals the refund-success row; this method never hides it again.
        if ("9".equals(mRentCarOrderDetailData.getOrderStatus())) {
            rent_car_order_detail_refund_success_rl.setVisibility(View.VISIBLE);
        }

        // The deposit is shown as sent, without the decimal formatting applied to the amounts
        // below.
        rent_car_order_detail_depositreceipt_tv.setText("￥" + mRentCarOrderDetailData.getDepositReceipt());


        rent_car_order_detail_order_no_tv.setText(getString(R.string.rent_car_order_number, mRentCarOrderDetailData.getOrderNo()));
        // The braces in the price string mark the part ColorPhrase styles with the inner size and
        // colour; pay 80 with coupon 20 gives the formatted pay amount, then the coupon note in
        // white at 15sp, the rest in orange.
        if (mRentCarOrderDetailData.getCouponAmount() > 0) {
            String price = "￥" + DecimalFormatUtils.decimalFormat(mRentCarOrderDetailData.getPayAmount()) + " {(红包抵扣" + DecimalFormatUtils.decimalFormat(mRentCarOrderDetailData.getCouponAmount()) + "元)}";
            // The inner size is converted from 15sp to pixels using the display metrics.
            CharSequence result = ColorPhrase.from(price)
                    .innerSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, mThis.getResources().getDisplayMetrics()))
                    .innerColor(ContextCompat.getColor(mThis, R.color.white_bg))
                    .outerColor(ContextCompat.getColor(mThis, R.color.orange_text))
                    .format();
            rent_car_order_detail_total_price_tv.setText(result);
        } else {
            rent_car_order_detail_total_price_tv.setText("￥" + DecimalFormatUtils.decimalFormat(mRentCarOrderDetailData.getPayAmount()));
        }

        // Both buttons are reset on every refresh and then shown only as the status flags allow.
        rent_car_order_detail_action_bt.setVisibility(View.GONE);

        if (mRentCarOrderDetailData.getCanPay()) {
            // Cancel and pay are handed to the countdown as the views it hides, started from the
            // order's remaining time.
            mTimeCountDownPrepare.setShouldHideView(rent_car_order_detail_cancel_bt, rent_car_order_detail_action_bt).
                    setTimeMillisInFuture(mRentCarOrderDetailData.getRemainTime()).startTimeCount();
            rent_car_order_detail_action_bt.setVisibility(View.VISIBLE);

            rent_car_order_detail_cancel_bt.setVisibility(View.VISIBLE);
            rent_car_order_detail_action_bt.setText("立即支付");
        } else {
            // With nothing to pay, the countdown display is hidden along with both buttons.
            mTimeCountDownPrepare.hide();
            //没有支付按钮时结束倒计时，

            rent_car_order_detail_action_bt.setVisibility(View.GONE);
            rent_car_order_detail_cancel_bt.setVisibility(View.GONE);
        }

        // Runs after the pay block, so a refundable order shows the action button with refund text
        // even when the block above hid it.
        if (mRentCarOrderDetailData.canReturnTicket()) {
            rent_car_order_detail_action_bt.setVisibility(View.VISIBLE);
            rent_car_order_detail_action_bt.setText("申请退款");
        }
    }

    /**
     * Set by a payment-success event and consumed by the next onRestart, so the refresh happens
     * once, on return to this screen.
     */
    private boolean statusChangeRefresh = false;

    /**
     * Reached through the EventBus registration made in init rather than any direct call; other
     * status messages are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(OrderStatusChangeMsg msg) {
        if (msg.isRentCarTicketPaySuccess()) {
            statusChangeRefresh = true; //租车支付成功通知，支付成功返回当前页面时自动刷新
        }
    }

    /**
     * Refreshes only when flagged, so ordinary returns to this screen send no request.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared after the request is sent, so repeated restarts do not refetch.
        if (statusChangeRefresh) {
            requestDetail();
            statusChangeRefresh = false;
        }
    }

    /**
     * Teardown mirrors init: the timer stops and the event registration ends before the base class
     * finishes destruction.
     */
    @Override
    protected void onDestroy() {
        // Cancelling here stops the countdown from touching views of a destroyed screen.
        mTimeCountDownPrepare.cancelCountTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

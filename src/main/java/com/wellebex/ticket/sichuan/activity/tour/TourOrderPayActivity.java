/*
 * Shows a scenic-ticket order that is waiting for payment, and starts the payment for it. init
 * gets the order fields as launch parameters and writes them into the labels. It then makes the
 * payment area and button visible and hands the button, the tour pay endpoint, a status message
 * with the tour-ticket flag set, and the remaining time to the inherited startPay. The order
 * number is kept in a field because the overridden putPayContent hook adds only that number to the
 * JSON content it is given.
 */
package com.wellebex.ticket.sichuan.activity.tour;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.OrderPayBaseActivity;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点门票订单支付界面
 */
@InjectLayer(R.layout.activity_tour_order)
public class TourOrderPayActivity extends OrderPayBaseActivity {

	@InjectView
	TextView tour_order_name_tv;
	@InjectView
	TextView tour_order_date_tv;
	@InjectView
	TextView tour_order_price_tv;
	@InjectView
	TextView tour_order_quantity_tv;
	@InjectView
	TextView tour_order_no_tv;
	@InjectView
	TextView tour_order_create_time_tv;
	@InjectView
	TextView tour_order_amount_tv;
	@InjectView
	LinearLayout tour_order_payment_ll;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button tour_order_pay_bt;

	/**
	 * Set by init so that putPayContent can add it later; it stays null until init runs.
	 */
	private String tourOrderNo;

	@InjectInit
	private void init(@InjectParam("productName") String productName, @InjectParam("tourOrderNo") String tourOrderNo,
			@InjectParam("price") String price, @InjectParam("tourDate") String tourDate,
			@InjectParam("quantity") int quantity, @InjectParam("createTime") String createTime,
			@InjectParam("timeRemain") long timeRemain) {
		this.tourOrderNo = tourOrderNo;
		tour_order_name_tv.setText(productName);
		tour_order_date_tv.setText(tourDate);
		// The unit price is shown exactly as received; only the total below goes through
		// decimalFormat.
		tour_order_price_tv.setText("￥" + price);
		tour_order_quantity_tv.setText(quantity + "张");
		tour_order_no_tv.setText(tourOrderNo);
		tour_order_create_time_tv.setText(createTime);
		// The total is price times quantity, multiplied from strings by the utility and then
		// formatted. For example, price "35.5" with quantity 2 multiplies to 71.
		tour_order_amount_tv.setText("￥" + DecimalFormatUtils.decimalFormat(DecimalFormatUtils.decimalDoubleMultiply(price, String.valueOf(quantity))));
		tour_order_payment_ll.setVisibility(View.VISIBLE);
		tour_order_pay_bt.setVisibility(View.VISIBLE);
		// The tour-ticket flag on the message tells this order kind apart from others, such as the
		// tour bus flag used by the bus screens.
		startPay(tour_order_pay_bt, "/tourOrder/payOrder.htm", new OrderStatusChangeMsg().setTourTicketStatusChanged(true), timeRemain);
	}

	@Override
	protected void putPayContent(JSONObject content) throws JSONException {
		// Only the order number is added; every other field of content is left as the caller built
		// it.
		content.put("tourOrderNo", tourOrderNo);
	}
}

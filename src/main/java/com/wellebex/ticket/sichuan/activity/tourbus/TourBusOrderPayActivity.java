/*
 * Payment screen for a tour bus order, opened with the extras that
 * TourBusOrderDetailActivity.getPayIntent builds. init keeps the bill number and builds the trip
 * summary from orderData, setting its sale count to the number of passengers. It then writes the
 * order number, product and total, passes the coupons and the amount view to showCoupons, and
 * calls startPay with the tour bus pay endpoint and timeRemain. putPayContent adds the bill number
 * and the logged-in user's name.
 */
package com.wellebex.ticket.sichuan.activity.tourbus;

import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.OrderPayBaseActivity;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.CouponData;
import com.wellebex.ticket.sichuan.object.OrderData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游专线订单支付界面
 */
@InjectLayer(R.layout.activity_line_order_pay)
public class TourBusOrderPayActivity extends OrderPayBaseActivity {

	@InjectView
	TextView line_order_pay_order_no_tv;
	@InjectView
	TextView line_order_pay_order_amount_tv;
	@InjectView
	TextView line_order_pay_ticket_tv;
	@InjectView
	TextView line_order_pay_amount_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button line_order_pay_bt;

	/**
	 * Kept only for putPayContent.
	 */
	private String billNo;

	@InjectInit
	private void init(@InjectParam("billNo") String billNo, @InjectParam("orderData") final OrderData orderData,
			@InjectParam("passengers") final ArrayList<Passenger> passengers, @InjectParam("totalPrice") final String totalPrice,
			@InjectParam("timeRemain") long timeRemain, @InjectParam("productName") String productName,
			@InjectParam("couponList") ArrayList<CouponData> couponList, @InjectParam("isUsedCoupon") int isUsedCoupon) {
		this.billNo = billNo;

		BusTicketInfoWrapperUtils.with(this).changeData(new BusTicketInfoWrapperUtils.Func<BusTicketInfoData>() {
			@Override
			public BusTicketInfoData call() {
				// The sale count is replaced by the passenger count; for example, three passengers
				// give 3, whatever count orderData carried.
				BusTicketInfoData data = orderData.toInfoData();
				data.setSaleNum(passengers.size());
				return data;
			}
		}).invokeData();
		line_order_pay_order_no_tv.setText("订单号 " + billNo);
		// Both amount views start with the same total, but only line_order_pay_amount_tv is handed
		// to showCoupons.
		line_order_pay_order_amount_tv.setText("￥" + totalPrice);
		line_order_pay_ticket_tv.setText(productName);
		line_order_pay_amount_tv.setText("￥" + totalPrice);
		// 已用过红包的订单只显示所用红包，金额不再扣减
		showCoupons(couponList, isUsedCoupon <= 0, totalPrice, line_order_pay_amount_tv);
		startPay(line_order_pay_bt, "/tourBusOrder/payorder.htm", new OrderStatusChangeMsg().setTourBusTicketStatusChanged(true), timeRemain);
	}

	@Override
	protected void putPayContent(JSONObject content) throws JSONException {
		content.put("billNo", billNo);
		// The user name is read from the application's current user when the content is built.
		content.put("userName", MainApplication.getInstance().getUserData().getUserName());
	}
}

/*
 * Detail screen for a scenic-spot ticket order, built on OrderDetailBaseActivity. init takes the
 * title and order number from the list item and calls requestDetail with the detail path and bean
 * class. The overrides fill in what the base needs: putOrderNo adds the order number to request
 * content, plus the user id when the cancel flag is set. showDetail fills the views and hands the
 * pay state and the cancel and pay buttons to showPayButtons. Pay opens TourOrderPayActivity with
 * the same extras the order form uses. onEventMainThread reloads the detail when a tour ticket
 * status message arrives.
 */
package com.wellebex.ticket.sichuan.activity.tour;

import android.content.Intent;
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
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.OrderDetailBaseActivity;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.TourOrderDetailData;
import com.wellebex.ticket.sichuan.object.TourOrderListData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点门票订单详情：可支付的订单可取消、去支付
 */
@InjectLayer(R.layout.activity_tour_order)
public class TourOrderDetailActivity extends OrderDetailBaseActivity {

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
	LinearLayout tour_order_contact_ll;
	@InjectView
	TextView tour_order_contact_tv;
	@InjectView
	TextView tour_order_amount_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button tour_order_cancel_bt;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button tour_order_pay_bt;

	private String tourOrderNo;
	/**
	 * Null until showDetail runs; the pay branch of click reads it.
	 */
	private TourOrderDetailData mDetailData;

	@InjectInit
	private void init(@InjectParam("orderData") TourOrderListData orderData) {
		// The list item's status is a temporary title; showDetail replaces it with the loaded
		// status.
		Navigation.setTitle(mThis, orderData.getStatusValue());
		tourOrderNo = orderData.getOrderNo();
		requestDetail("/tourOrder/orderDetail.htm", TourOrderDetailData.class);
	}

	@Override
	protected void putOrderNo(JSONObject content, boolean cancel) throws JSONException {
		content.put("tourOrderNo", tourOrderNo);
		if (cancel) {
			// The user id is added only for cancel requests; the detail request carries just the
			// order number.
			content.put("userId", MainApplication.getInstance().getUserData().getUserId());
		}
	}

	@Override
	protected void showDetail(Object detail) {
		mDetailData = (TourOrderDetailData) detail;
		Navigation.setTitle(mThis, mDetailData.getStatusValue());
		tour_order_name_tv.setText(mDetailData.getProductName());
		tour_order_date_tv.setText(mDetailData.getTourDate());
		tour_order_price_tv.setText("￥" + mDetailData.getPrice());
		tour_order_quantity_tv.setText(mDetailData.getQuantity() + "张");
		tour_order_no_tv.setText(mDetailData.getTourOrderNo());
		tour_order_create_time_tv.setText(mDetailData.getCreateTime());
		// The contact row is made visible only once detail data is shown.
		tour_order_contact_ll.setVisibility(View.VISIBLE);
		tour_order_contact_tv.setText(mDetailData.getContactName() + "  " + mDetailData.getContactPhone());
		tour_order_amount_tv.setText("￥" + mDetailData.getAmount());
		// The remaining pay time is passed as a string, together with the cancel and pay buttons,
		// for the base class to handle.
		showPayButtons(mDetailData.getCanPay(), String.valueOf(mDetailData.getPayRemainTime()), tour_order_cancel_bt, tour_order_pay_bt);
	}

	public void click(View v) {
		if (v == tour_order_cancel_bt) {
			// The message sets the tour ticket flag, the same flag onEventMainThread checks before
			// reloading.
			cancelOrder("取消订单", "/tourOrder/cancelorder.htm", new OrderStatusChangeMsg().setTourTicketStatusChanged(true));
		} else if (v == tour_order_pay_bt) {
			// 与订单列表的支付相同的参数，剩余时间取当前倒计时
			Intent i = new Intent(mThis, TourOrderPayActivity.class);
			i.putExtra("productId", mDetailData.getProductId());
			i.putExtra("productName", mDetailData.getProductName());
			i.putExtra("tourOrderNo", mDetailData.getTourOrderNo());
			i.putExtra("price", mDetailData.getPrice());
			i.putExtra("tourDate", mDetailData.getTourDate());
			i.putExtra("quantity", mDetailData.getQuantity());
			i.putExtra("createTime", mDetailData.getCreateTime());
			// The remaining time comes from the running countdown, not from the value the detail
			// request returned.
			i.putExtra("timeRemain", mTimeCountDownPrepare.getTimeRemain());
			startActivity(i);
		}
	}

	/**
	 * Messages without the tour ticket flag are ignored; a matching one reloads the detail,
	 * updating the status and buttons after a cancel.
	 */
	public void onEventMainThread(OrderStatusChangeMsg msg) {
		if (msg.isTourTicketStatusChanged()) {
			requestDetail();
		}
	}
}

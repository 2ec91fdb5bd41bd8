/*
 * Shows one tour bus order, fetched by its bill number, and lets the user cancel it or go on to
 * pay. init keeps the bill number from the passed list item, hides views this order kind does not
 * use, and requests the detail. showDetail stores the returned OrderDetailData and fills the trip
 * summary, pickup codes, station, contact and ticket rows. It then passes the pay flag and
 * remaining time to showPayButtons. Pay builds an intent for TourBusOrderPayActivity from the
 * stored detail, and a tour bus status-change message re-requests the detail.
 */
package com.wellebex.ticket.sichuan.activity.tourbus;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.wellebex.ticket.sichuan.object.BusInfo;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.InsuranceData;
import com.wellebex.ticket.sichuan.object.OrderData;
import com.wellebex.ticket.sichuan.object.OrderDetailData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.TicketDetailData;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游专线订单详情：可支付的订单可取消、去支付
 */
@InjectLayer(R.layout.activity_order_detail)
public class TourBusOrderDetailActivity extends OrderDetailBaseActivity {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button order_detail_cancel_bt;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button order_detail_pay_bt;
	@InjectView
	LinearLayout ticket_detail_barcode_ll;
	@InjectView
	TextView ticket_detail_bill_no_tv;
	@InjectView
	TextView ticket_detail_ticket_password_tv;
	@InjectView
	TextView ticket_detail_barcode_tv;
	@InjectView
	TextView order_detail_bill_no_tv;
	@InjectView
	TextView order_detail_ticket_create_time_tv;
	@InjectView
	TextView ticket_detail_ticket_tip_tv;
	@InjectView
	TextView order_detail_can_cancel_ticket_tv;
	@InjectView
	TextView order_detail_total_price_tv;
	@InjectView
	LinearLayout order_detail_price_ll;
	@InjectView
	TextView order_detail_station_name_tv;
	@InjectView
	TextView order_detail_station_address_tv;
	@InjectView
	ImageButton order_detail_station_address_ib;
	@InjectView
	TextView order_detail_station_mobile_tv;
	@InjectView
	TextView order_detail_ticketor_name_tv;
	@InjectView
	TextView order_detail_ticketor_mobile_tv;
	@InjectView
	TextView order_detail_customer_service_tv;

	/**
	 * Set once in init from the list item; putOrderNo adds it to each content object it is given.
	 */
	private String billNo;
	/**
	 * Null until showDetail runs. getPayIntent reads it, so paying needs a loaded detail.
	 */
	private OrderDetailData mOrderDetailData;

	@InjectInit
	private void init(@InjectParam("orderData") BusOrderListData orderData) {
		Navigation.setTitle(mThis, "订单详情");
		billNo = orderData.getBillNo();
		// These four views of the shared layout are hidden here, and nothing in this class shows
		// them again.
		ticket_detail_barcode_tv.setVisibility(View.GONE);
		order_detail_can_cancel_ticket_tv.setVisibility(View.GONE);
		order_detail_station_address_ib.setVisibility(View.GONE);
		order_detail_customer_service_tv.setVisibility(View.GONE);
		// No bill number is passed here; this class adds it only in putOrderNo.
		requestDetail("/tourBusOrder/tourBusOrderDetail.htm", OrderDetailData.class);
	}

	@Override
	protected void putOrderNo(JSONObject content, boolean cancel) throws JSONException {
		// The bill number is added on every call; the user id and name are added only when cancel
		// is true.
		content.put("billNo", billNo);
		if (cancel) {
			content.put("userId", MainApplication.getInstance().getUserData().getUserId());
			content.put("userName", MainApplication.getInstance().getUserData().getUserName());
		}
	}

	@Override
	protected void showDetail(Object detail) {
		// Kept so that getPayIntent can rebuild the pay parameters from this same response.
		mOrderDetailData = (OrderDetailData) detail;
		// The title changes from the fixed text set in init to the order's state text.
		Navigation.setTitle(mThis, mOrderDetailData.getBillStateValue());
		final BusInfo info = mOrderDetailData.getBusInfo();
		// The trip summary takes its product name from the tour bus ticket data, and its other
		// fields from BusInfo and the ticket count.
		BusTicketInfoWrapperUtils.with(this).changeData(new BusTicketInfoWrapperUtils.Func<BusTicketInfoData>() {
			@Override
			public BusTicketInfoData call() {
				return new BusTicketInfoData(info.getLeaveDate(), mOrderDetailData.getTourBusTicketData().getProductName(),
						info.getBeginCity(), info.getBeginStation(), info.getEndCity(), info.getEndStation(), info.getBusCode(),
						info.getLeaveTime(), mOrderDetailData.getTicketCount(), info.getCircleRun());
			}
		}).invokeData();
		// 已支付的订单显示取票号与取票密码
		boolean fetch = !TextUtils.isEmpty(mOrderDetailData.getFetchTicketNo());
		// An empty or null fetch number hides the block, although the number and password are
		// still written into its views.
		ticket_detail_barcode_ll.setVisibility(fetch ? View.VISIBLE : View.GONE);
		ticket_detail_bill_no_tv.setText(mOrderDetailData.getFetchTicketNo());
		ticket_detail_ticket_password_tv.setText(mOrderDetailData.getBillPassword());
		order_detail_bill_no_tv.setText("订 单 号   " + mOrderDetailData.getBillNo());
		order_detail_ticket_create_time_tv.setText("购票时间   " + mOrderDetailData.getBillCreateDate());
		ticket_detail_ticket_tip_tv.setText(String.valueOf(mOrderDetailData.getTicketCount()));
		order_detail_total_price_tv.setText("￥" + mOrderDetailData.getBillAmount());
		order_detail_station_name_tv.setText(info.getDepotName());
		order_detail_station_address_tv.setText(info.getDepotAddress());
		order_detail_station_mobile_tv.setText(info.getDepotPhone());
		order_detail_ticketor_name_tv.setText(mOrderDetailData.getTicketOwner());
		order_detail_ticketor_mobile_tv.setText(mOrderDetailData.getPhone());
		showTickets(order_detail_price_ll, mOrderDetailData.getTicketLists());
		showPayButtons(mOrderDetailData.getCanPay(), mOrderDetailData.getPayRemainTime(), order_detail_cancel_bt, order_detail_pay_bt);
	}

	public void click(View v) {
		if (v == order_detail_cancel_bt) {
			// The tour bus flag on this message is the same flag that onEventMainThread checks.
			cancelOrder("取消订单", "/tourBusOrder/cancelorder.htm", new OrderStatusChangeMsg().setTourBusTicketStatusChanged(true));
		} else if (v == order_detail_pay_bt) {
			startActivity(getPayIntent());
		}
	}

	/**
	 * 与订单列表去支付相同的参数，剩余时间取当前倒计时
	 */
	private Intent getPayIntent() {
		Intent intent = new Intent(mThis, TourBusOrderPayActivity.class);
		intent.putExtra("billNo", mOrderDetailData.getBillNo());
		ArrayList<Passenger> passengers = new ArrayList<Passenger>();
		ArrayList<InsuranceData> insuranceDatas = new ArrayList<InsuranceData>();
		OrderData orderData = new OrderData();
		// One Passenger is added per ticket, and type "2" marks it half. Type "1" sets the full
		// price and any other type sets the half price, so the last fee of each kind wins. For
		// example, tickets typed 1, 2, 1 give three passengers, one of them half, with the full
		// price taken from the third ticket.
		for (TicketDetailData t : mOrderDetailData.getTicketLists()) {
			Passenger p = new Passenger();
			p.setIsHalf("2".equals(t.getTicketType()));
			passengers.add(p);
			if ("1".equals(t.getTicketType())) {
				orderData.setFullPrice(t.getTicketFee());
			} else {
				orderData.setHalfPrice(t.getTicketFee());
			}
			// Only insurance that has an id is passed on to the pay screen.
			if (t.getInsurance() != null && t.getInsurance().getInsuranceId() != null) {
				insuranceDatas.add(t.getInsurance());
			}
		}
		BusInfo info = mOrderDetailData.getBusInfo();
		orderData.setBeginStation(info.getBeginStation());
		orderData.setEndStation(info.getEndStation());
		orderData.setLeaveDate(info.getLeaveDate());
		orderData.setLeaveTime(info.getLeaveTime());
		orderData.setOrderDetailData(mOrderDetailData);
		intent.putExtra("passengers", passengers);
		intent.putExtra("orderData", orderData);
		intent.putExtra("totalPrice", mOrderDetailData.getBillAmount());
		intent.putExtra("timeRemain", mTimeCountDownPrepare.getTimeRemain());
		intent.putExtra("productName", mOrderDetailData.getTourBusTicketData().getProductName());
		// A non-empty used-coupon list takes priority and is sent with isUsedCoupon 1. Otherwise
		// the available list is sent and isUsedCoupon is not put at all. Either list is copied
		// into a new ArrayList for the extra.
		if (mOrderDetailData.getHasUsedCouponList() != null && !mOrderDetailData.getHasUsedCouponList().isEmpty()) {
			intent.putExtra("isUsedCoupon", 1);
			intent.putExtra("couponList", new ArrayList<Object>(mOrderDetailData.getHasUsedCouponList()));
		} else if (mOrderDetailData.getCouponList() != null) {
			intent.putExtra("couponList", new ArrayList<Object>(mOrderDetailData.getCouponList()));
		}
		if (!insuranceDatas.isEmpty()) {
			// Sent as an array; the extra is left out when no ticket carries insurance.
			intent.putExtra("insurance", insuranceDatas.toArray(new InsuranceData[insuranceDatas.size()]));
		}
		return intent;
	}

	/**
	 * Re-requests only for tour bus changes. Both the cancel call here and TourBusOrderPayActivity
	 * build messages with this flag.
	 */
	public void onEventMainThread(OrderStatusChangeMsg msg) {
		if (msg.isTourBusTicketStatusChanged()) {
			requestDetail();
		}
	}
}

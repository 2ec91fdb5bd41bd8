/*
 * Shows a custom-line order loaded by its order number, using the request, countdown and button
 * helpers of OrderDetailBaseActivity. init hides the sections this order type lacks and asks for
 * the detail. putOrderNo supplies the order number for the base class's requests, and showDetail
 * receives the loaded detail object. From this screen the order can be revoked or opened in
 * CustomLineOrderPayActivity. An OrderStatusChangeMsg with the custom-line flag reloads the
 * detail.
 */
package com.wellebex.ticket.sichuan.activity.customline;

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
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.OrderDetailBaseActivity;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.CusLineOrderDetailData;
import com.wellebex.ticket.sichuan.object.CusLineOrderPayDate;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制专线订单详情：可支付的订单可撤销、去支付
 */
@InjectLayer(R.layout.activity_order_detail)
public class CustomLineOrderDetailActivity extends OrderDetailBaseActivity {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button order_detail_cancel_bt;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button order_detail_pay_bt;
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
	TextView order_detail_station_name_tv;
	@InjectView
	LinearLayout order_detail_ticketor_ll;
	@InjectView
	TextView order_detail_customer_service_tv;
	@InjectView
	LinearLayout order_detail_price_ll;

	/**
	 * Order number from the "cusOrderNo" extra, sent as custOrderNo by putOrderNo.
	 */
	private String custOrderNo;
	/**
	 * Set in showDetail. getBusTicketInfoData and getPayIntent read it, so they need a loaded
	 * detail.
	 */
	private CusLineOrderDetailData mDetailData;

	@InjectInit
	private void init(@InjectParam("cusOrderNo") String cusOrderNo) {
		Navigation.setTitle(mThis, "订单详情");
		custOrderNo = cusOrderNo;
		// The cancellable-ticket hint is hidden for this order type.
		order_detail_can_cancel_ticket_tv.setVisibility(View.GONE);
		// 定制专线没有车站与取票人信息
		((View) order_detail_station_name_tv.getParent()).setVisibility(View.GONE);
		order_detail_ticketor_ll.setVisibility(View.GONE);
		order_detail_customer_service_tv.setVisibility(View.GONE);
		// The shared cancel button is relabelled as revoke.
		order_detail_cancel_bt.setText("撤销订单");
		requestDetail("/customizeBusOrder/orderDetail.htm", CusLineOrderDetailData.class);
	}

	@Override
	protected void putOrderNo(JSONObject content, boolean cancel) throws JSONException {
		// The cancel flag is ignored, so loading and revoking send the same key and value.
		content.put("custOrderNo", custOrderNo);
	}

	@Override
	protected void showDetail(Object detail) {
		mDetailData = (CusLineOrderDetailData) detail;
		// Once loaded, the title becomes the order's status text.
		Navigation.setTitle(mThis, mDetailData.getStatusValue());
		// The ticket header is filled through a supplier that builds its data from the current
		// mDetailData.
		BusTicketInfoWrapperUtils.with(this).changeData(new BusTicketInfoWrapperUtils.Func<BusTicketInfoData>() {
			@Override
			public BusTicketInfoData call() {
				return getBusTicketInfoData();
			}
		}).invokeData();
		order_detail_bill_no_tv.setText("订 单 号   " + mDetailData.getCustOrderNo());
		order_detail_ticket_create_time_tv.setText("发车时间   " + mDetailData.getLeaveDate() + " " + mDetailData.getLeaveTime());
		// The tip view shows the number of tickets, for example 3 for three tickets.
		ticket_detail_ticket_tip_tv.setText(String.valueOf(mDetailData.getTicketList().size()));
		order_detail_total_price_tv.setText("￥" + mDetailData.getAmount());
		showTickets(order_detail_price_ll, mDetailData.getTicketList());
		// Pay and revoke buttons depend on canPay and the remaining pay time, both handed to the
		// base class along with the two buttons.
		showPayButtons(mDetailData.getCanPay(), mDetailData.getPayRemainTime(), order_detail_cancel_bt, order_detail_pay_bt);
	}

	public void click(View v) {
		if (v == order_detail_cancel_bt) {
			// The message carries the custom-line flag that onEventMainThread checks.
			cancelOrder("撤销订单", "/customizeBusOrder/revokeOrders.htm", new OrderStatusChangeMsg().setCusLineTicketStatusChanged(true));
		} else if (v == order_detail_pay_bt) {
			startActivity(getPayIntent());
		}
	}

	private BusTicketInfoData getBusTicketInfoData() {
		// Maps the detail's date, route and shift fields into the data used by both the header and
		// the pay screen.
		return new BusTicketInfoData(mDetailData.getLeaveDate(), "", mDetailData.getBeginCity(), mDetailData.getBeginStation(),
				mDetailData.getEndCity(), mDetailData.getEndStation(), mDetailData.getShiftBusId(), mDetailData.getLeaveTime());
	}

	/**
	 * 与订单列表去支付相同的参数，剩余时间取当前倒计时
	 */
	private Intent getPayIntent() {
		// The remaining time is read from the running countdown when Pay is tapped. The pay screen
		// therefore starts from the current remainder, not the value first loaded.
		CusLineOrderPayDate payData = new CusLineOrderPayDate(getBusTicketInfoData(), String.valueOf(mTimeCountDownPrepare.getTimeRemain()),
				mDetailData.getTicketList().size(), mDetailData.getFullPrice(), mDetailData.getCustOrderNo());
		payData.setHalfTickets(mDetailData.getHalfPrice(), mDetailData.getHalfTicketCount());
		// Coupons already used on the order are passed as fixed. Otherwise the usable coupons are
		// passed as selectable.
		if (mDetailData.getHasUsedCouponList() != null && !mDetailData.getHasUsedCouponList().isEmpty()) {
			payData.setCouponDatas(mDetailData.getHasUsedCouponList());
			payData.setCouponCanSelect(false);
		} else {
			payData.setCouponDatas(mDetailData.getCanUseCouponList());
			payData.setCouponCanSelect(true);
		}
		Intent intent = new Intent(mThis, CustomLineOrderPayActivity.class);
		intent.putExtra("cusLineOrderPayData", payData);
		return intent;
	}

	public void onEventMainThread(OrderStatusChangeMsg msg) {
		// A custom-line status change reloads the detail through the base class's no-argument
		// requestDetail.
		if (msg.isCusLineTicketStatusChanged()) {
			requestDetail();
		}
	}
}

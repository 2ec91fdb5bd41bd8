package com.wellebex.ticket.sichuan.activity.tourbus;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.BusInfo;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.InsuranceData;
import com.wellebex.ticket.sichuan.object.OrderData;
import com.wellebex.ticket.sichuan.object.OrderDetailData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.TicketDetailData;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游专线订单详情：可支付的订单可取消、去支付
 */
@InjectLayer(R.layout.activity_order_detail)
public class TourBusOrderDetailActivity extends TicketBaseActivity {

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

	private static final int REQUEST_DETAIL = 1;
	private static final int REQUEST_CANCEL = 2;

	private String billNo;
	private OrderDetailData mOrderDetailData;
	private TimeCountDownUtils.TimeCountDownPrepare mTimeCountDownPrepare;

	@InjectInit
	private void init(@InjectParam("orderData") BusOrderListData orderData) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, "订单详情");
		billNo = orderData.getBillNo();
		ticket_detail_barcode_tv.setVisibility(View.GONE);
		order_detail_can_cancel_ticket_tv.setVisibility(View.GONE);
		order_detail_station_address_ib.setVisibility(View.GONE);
		order_detail_customer_service_tv.setVisibility(View.GONE);
		mTimeCountDownPrepare = TimeCountDownUtils.with(this);
		EventBus.getDefault().register(this);
		requestDetail();
	}

	private JSONObject getRequestJson(boolean withUser) {
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("billNo", billNo);
			if (withUser) {
				content.put("userId", MainApplication.getInstance().getUserData().getUserId());
				content.put("userName", MainApplication.getInstance().getUserData().getUserName());
			}
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void requestDetail() {
		RequestConfig config = new RequestConfig(mThis, 6, "/tourBusOrder/tourBusOrderDetail.htm", getRequestJson(false));
		config.setBeanClass(OrderDetailData.class);
		config.setHttpConstant(REQUEST_DETAIL);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity == null) {
			AppMessageUtils.showAlert(mThis, getString(R.string.service_error));
		} else if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		} else if (entity.getConfig().getKey() == REQUEST_DETAIL) {
			mOrderDetailData = (OrderDetailData) entity.getObject();
			initViewData();
		} else if (entity.getConfig().getKey() == REQUEST_CANCEL) {
			// 订单列表与本页都据此刷新
			EventBus.getDefault().post(new OrderStatusChangeMsg().setTourBusTicketStatusChanged(true));
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	private void initViewData() {
		Navigation.setTitle(mThis, mOrderDetailData.getBillStateValue());
		final BusInfo info = mOrderDetailData.getBusInfo();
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
		order_detail_price_ll.removeAllViews();
		for (int i = 0; i < mOrderDetailData.getTicketLists().size(); i++) {
			TicketDetailData t = mOrderDetailData.getTicketLists().get(i);
			View v = View.inflate(mThis, R.layout.item_order_detail_passenger, null);
			((TextView) v.findViewById(R.id.index_tv)).setText(String.valueOf(i + 1));
			((TextView) v.findViewById(R.id.item_order_detail_name_tv)).setText(t.getPassenger());
			((TextView) v.findViewById(R.id.item_order_detail_price_type_tv)).setText(t.getTicketTypeValue());
			((TextView) v.findViewById(R.id.item_order_detail_price_tv)).setText("￥" + t.getTicketFee());
			((TextView) v.findViewById(R.id.item_order_detail_idcard_tv)).setText(CommonUtils.setSecureIDNumber(t.getIdCode()));
			((TextView) v.findViewById(R.id.item_order_detail_status_tv)).setText(t.getTicketStatusValue());
			((TextView) v.findViewById(R.id.item_order_detail_seat_tv)).setText("座位号 " + t.getTicketSeat());
			v.findViewById(R.id.item_order_detail_insurance_ll).setVisibility(View.GONE);
			order_detail_price_ll.addView(v);
		}
		if (mOrderDetailData.getCanPay()) {
			order_detail_cancel_bt.setVisibility(View.VISIBLE);
			order_detail_pay_bt.setVisibility(View.VISIBLE);
			mTimeCountDownPrepare.setShouldHideView(order_detail_cancel_bt, order_detail_pay_bt)
					.setTimeMillisInFuture(Long.parseLong(mOrderDetailData.getPayRemainTime())).startTimeCount();
		} else {
			order_detail_cancel_bt.setVisibility(View.GONE);
			order_detail_pay_bt.setVisibility(View.GONE);
			mTimeCountDownPrepare.hide();
		}
	}

	public void click(View v) {
		if (v == order_detail_cancel_bt) {
			DialogUtil.simpleTwoButtonDialog(mThis, "提示", "是否取消订单？", "取消订单", new DialogUtil.onPositiveClickListener() {
				@Override
				public void click(DialogInterface dialog, int which) {
					RequestConfig config = new RequestConfig(mThis, 5, "/tourBusOrder/cancelorder.htm", getRequestJson(true));
					config.setHttpConstant(REQUEST_CANCEL);
					RequestEntity.sendRequest(config);
				}
			});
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
		for (TicketDetailData t : mOrderDetailData.getTicketLists()) {
			Passenger p = new Passenger();
			p.setIsHalf("2".equals(t.getTicketType()));
			passengers.add(p);
			if ("1".equals(t.getTicketType())) {
				orderData.setFullPrice(t.getTicketFee());
			} else {
				orderData.setHalfPrice(t.getTicketFee());
			}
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
		if (mOrderDetailData.getHasUsedCouponList() != null && !mOrderDetailData.getHasUsedCouponList().isEmpty()) {
			intent.putExtra("isUsedCoupon", 1);
			intent.putExtra("couponList", new ArrayList<Object>(mOrderDetailData.getHasUsedCouponList()));
		} else if (mOrderDetailData.getCouponList() != null) {
			intent.putExtra("couponList", new ArrayList<Object>(mOrderDetailData.getCouponList()));
		}
		if (!insuranceDatas.isEmpty()) {
			intent.putExtra("insurance", insuranceDatas.toArray(new InsuranceData[insuranceDatas.size()]));
		}
		return intent;
	}

	public void onEventMainThread(OrderStatusChangeMsg msg) {
		if (msg.isTourBusTicketStatusChanged()) {
			requestDetail();
		}
	}

	@Override
	protected void onDestroy() {
		mTimeCountDownPrepare.cancelCountTimer();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

package com.wellebex.ticket.sichuan.activity.tour;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.TourOrderDetailData;
import com.wellebex.ticket.sichuan.object.TourOrderListData;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点门票订单详情：可支付的订单可取消、去支付
 */
@InjectLayer(R.layout.activity_tour_order)
public class TourOrderDetailActivity extends TicketBaseActivity {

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

	private static final int REQUEST_DETAIL = 1;
	private static final int REQUEST_CANCEL = 2;

	private String tourOrderNo;
	private TourOrderDetailData mDetailData;
	private TimeCountDownUtils.TimeCountDownPrepare mTimeCountDownPrepare;

	@InjectInit
	private void init(@InjectParam("orderData") TourOrderListData orderData) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, orderData.getStatusValue());
		tourOrderNo = orderData.getOrderNo();
		mTimeCountDownPrepare = TimeCountDownUtils.with(this);
		EventBus.getDefault().register(this);
		requestDetail();
	}

	private JSONObject getRequestJson(boolean withUser) {
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("tourOrderNo", tourOrderNo);
			if (withUser) {
				content.put("userId", MainApplication.getInstance().getUserData().getUserId());
			}
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void requestDetail() {
		RequestConfig config = new RequestConfig(mThis, 6, "/tourOrder/orderDetail.htm", getRequestJson(false));
		config.setBeanClass(TourOrderDetailData.class);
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
			mDetailData = (TourOrderDetailData) entity.getObject();
			initViewData();
		} else if (entity.getConfig().getKey() == REQUEST_CANCEL) {
			// 订单列表与本页都据此刷新
			EventBus.getDefault().post(new OrderStatusChangeMsg().setTourTicketStatusChanged(true));
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	private void initViewData() {
		Navigation.setTitle(mThis, mDetailData.getStatusValue());
		tour_order_name_tv.setText(mDetailData.getProductName());
		tour_order_date_tv.setText(mDetailData.getTourDate());
		tour_order_price_tv.setText("￥" + mDetailData.getPrice());
		tour_order_quantity_tv.setText(mDetailData.getQuantity() + "张");
		tour_order_no_tv.setText(mDetailData.getTourOrderNo());
		tour_order_create_time_tv.setText(mDetailData.getCreateTime());
		tour_order_contact_ll.setVisibility(View.VISIBLE);
		tour_order_contact_tv.setText(mDetailData.getContactName() + "  " + mDetailData.getContactPhone());
		tour_order_amount_tv.setText("￥" + mDetailData.getAmount());
		if (mDetailData.getCanPay()) {
			tour_order_cancel_bt.setVisibility(View.VISIBLE);
			tour_order_pay_bt.setVisibility(View.VISIBLE);
			mTimeCountDownPrepare.setShouldHideView(tour_order_cancel_bt, tour_order_pay_bt)
					.setTimeMillisInFuture(mDetailData.getPayRemainTime()).startTimeCount();
		} else {
			tour_order_cancel_bt.setVisibility(View.GONE);
			tour_order_pay_bt.setVisibility(View.GONE);
			mTimeCountDownPrepare.hide();
		}
	}

	public void click(View v) {
		if (v == tour_order_cancel_bt) {
			DialogUtil.simpleTwoButtonDialog(mThis, "提示", "是否取消订单？", "取消订单", new DialogUtil.onPositiveClickListener() {
				@Override
				public void click(DialogInterface dialog, int which) {
					RequestConfig config = new RequestConfig(mThis, 5, "/tourOrder/cancelorder.htm", getRequestJson(true));
					config.setHttpConstant(REQUEST_CANCEL);
					RequestEntity.sendRequest(config);
				}
			});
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
			i.putExtra("timeRemain", mTimeCountDownPrepare.getTimeRemain());
			startActivity(i);
		}
	}

	public void onEventMainThread(OrderStatusChangeMsg msg) {
		if (msg.isTourTicketStatusChanged()) {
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

package com.wellebex.ticket.sichuan.activity.customline;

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
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.CusLineOrderDetailData;
import com.wellebex.ticket.sichuan.object.CusLineOrderPayDate;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.TicketDetailData;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制专线订单详情：可支付的订单可撤销、去支付
 */
@InjectLayer(R.layout.activity_order_detail)
public class CustomLineOrderDetailActivity extends TicketBaseActivity {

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

	private static final int REQUEST_DETAIL = 1;
	private static final int REQUEST_CANCEL = 2;

	private String custOrderNo;
	private CusLineOrderDetailData mDetailData;
	private TimeCountDownUtils.TimeCountDownPrepare mTimeCountDownPrepare;

	@InjectInit
	private void init(@InjectParam("cusOrderNo") String cusOrderNo) {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, "订单详情");
		custOrderNo = cusOrderNo;
		order_detail_can_cancel_ticket_tv.setVisibility(View.GONE);
		// 定制专线没有车站与取票人信息
		((View) order_detail_station_name_tv.getParent()).setVisibility(View.GONE);
		order_detail_ticketor_ll.setVisibility(View.GONE);
		order_detail_customer_service_tv.setVisibility(View.GONE);
		order_detail_cancel_bt.setText("撤销订单");
		mTimeCountDownPrepare = TimeCountDownUtils.with(this);
		EventBus.getDefault().register(this);
		requestDetail();
	}

	private JSONObject getRequestJson() {
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("custOrderNo", custOrderNo);
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void requestDetail() {
		RequestConfig config = new RequestConfig(mThis, 6, "/customizeBusOrder/orderDetail.htm", getRequestJson());
		config.setBeanClass(CusLineOrderDetailData.class);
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
			mDetailData = (CusLineOrderDetailData) entity.getObject();
			initViewData();
		} else if (entity.getConfig().getKey() == REQUEST_CANCEL) {
			// 订单列表与本页都据此刷新
			EventBus.getDefault().post(new OrderStatusChangeMsg().setCusLineTicketStatusChanged(true));
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	private void initViewData() {
		Navigation.setTitle(mThis, mDetailData.getStatusValue());
		BusTicketInfoWrapperUtils.with(this).changeData(new BusTicketInfoWrapperUtils.Func<BusTicketInfoData>() {
			@Override
			public BusTicketInfoData call() {
				return getBusTicketInfoData();
			}
		}).invokeData();
		order_detail_bill_no_tv.setText("订 单 号   " + mDetailData.getCustOrderNo());
		order_detail_ticket_create_time_tv.setText("发车时间   " + mDetailData.getLeaveDate() + " " + mDetailData.getLeaveTime());
		ticket_detail_ticket_tip_tv.setText(String.valueOf(mDetailData.getTicketList().size()));
		order_detail_total_price_tv.setText("￥" + mDetailData.getAmount());
		order_detail_price_ll.removeAllViews();
		for (int i = 0; i < mDetailData.getTicketList().size(); i++) {
			TicketDetailData t = mDetailData.getTicketList().get(i);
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
		if (mDetailData.getCanPay()) {
			order_detail_cancel_bt.setVisibility(View.VISIBLE);
			order_detail_pay_bt.setVisibility(View.VISIBLE);
			mTimeCountDownPrepare.setShouldHideView(order_detail_cancel_bt, order_detail_pay_bt)
					.setTimeMillisInFuture(Long.parseLong(mDetailData.getPayRemainTime())).startTimeCount();
		} else {
			order_detail_cancel_bt.setVisibility(View.GONE);
			order_detail_pay_bt.setVisibility(View.GONE);
			mTimeCountDownPrepare.hide();
		}
	}

	public void click(View v) {
		if (v == order_detail_cancel_bt) {
			DialogUtil.simpleTwoButtonDialog(mThis, "提示", "是否撤销订单？", "撤销订单", new DialogUtil.onPositiveClickListener() {
				@Override
				public void click(DialogInterface dialog, int which) {
					RequestConfig config = new RequestConfig(mThis, 5, "/customizeBusOrder/revokeOrders.htm", getRequestJson());
					config.setHttpConstant(REQUEST_CANCEL);
					RequestEntity.sendRequest(config);
				}
			});
		} else if (v == order_detail_pay_bt) {
			startActivity(getPayIntent());
		}
	}

	private BusTicketInfoData getBusTicketInfoData() {
		return new BusTicketInfoData(mDetailData.getLeaveDate(), "", mDetailData.getBeginCity(), mDetailData.getBeginStation(),
				mDetailData.getEndCity(), mDetailData.getEndStation(), mDetailData.getShiftBusId(), mDetailData.getLeaveTime());
	}

	/**
	 * 与订单列表去支付相同的参数，剩余时间取当前倒计时
	 */
	private Intent getPayIntent() {
		CusLineOrderPayDate payData = new CusLineOrderPayDate(getBusTicketInfoData(), String.valueOf(mTimeCountDownPrepare.getTimeRemain()),
				mDetailData.getTicketList().size(), mDetailData.getFullPrice(), mDetailData.getCustOrderNo());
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
		if (msg.isCusLineTicketStatusChanged()) {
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

/*
 * Drives an order detail screen through two requests, told apart by their http constant.
 * requestDetail posts the subclass's order number to a detail path and passes the parsed bean to
 * showDetail. cancelOrder asks for confirmation, posts to a cancel path and, on success, puts the
 * stored message on the EventBus. Both request bodies are a "content" object filled by putOrderNo
 * plus a "common" object. requestDetail(path, beanClass) must run before the no-argument form,
 * which reuses the saved path and class.
 */
package com.wellebex.ticket.sichuan.base;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.TicketDetailData;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制专线、旅游专线、景点门票订单详情的共同部分：请求详情，可支付的订单撤销或去支付及其倒计时。
 * 子类 putOrderNo 填订单号，showDetail 显示详情
 */
public abstract class OrderDetailBaseActivity extends TicketBaseActivity {

	/**
	 * success reads these keys back through entity.getConfig().getKey() to choose what to do with
	 * a reply.
	 */
	private static final int REQUEST_DETAIL = 1;
	private static final int REQUEST_CANCEL = 2;

	protected TimeCountDownUtils.TimeCountDownPrepare mTimeCountDownPrepare;
	/**
	 * Both are null until requestDetail(path, beanClass) saves them.
	 */
	private String detailPath;
	private Class<?> detailClass;
	/**
	 * Set when the user confirms, and held until the reply so success can post it. A second
	 * confirmed cancel before that reply replaces it.
	 */
	private OrderStatusChangeMsg cancelledMsg;

	/**
	 * 请求内容里的订单号；撤销订单时另带用户
	 */
	protected abstract void putOrderNo(JSONObject content, boolean cancel) throws JSONException;

	/**
	 * 显示请求到的详情
	 */
	protected abstract void showDetail(Object detail);

	@InjectInit
	private void initDetail() {
		Navigation.setBack(mThis);
		// onDestroy uses this helper without a null check, so this init must have run.
		mTimeCountDownPrepare = TimeCountDownUtils.with(this);
		EventBus.getDefault().register(this);
	}

	private JSONObject getRequestJson(boolean cancel) {
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			putOrderNo(content, cancel);
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 请求 path 的详情（beanClass）；此后 requestDetail() 再请求一次
	 */
	protected void requestDetail(String path, Class<?> beanClass) {
		detailPath = path;
		detailClass = beanClass;
		requestDetail();
	}

	protected void requestDetail() {
		RequestConfig config = new RequestConfig(mThis, 6, detailPath, getRequestJson(false));
		// The reply content is parsed into detailClass and reaches showDetail as
		// entity.getObject().
		config.setBeanClass(detailClass);
		config.setHttpConstant(REQUEST_DETAIL);
		RequestEntity.sendRequest(config);
	}

	/**
	 * 问过“是否{label}？”后到 path 撤销订单，成功后发出 changedMsg
	 */
	protected void cancelOrder(String label, final String path, final OrderStatusChangeMsg changedMsg) {
		// The label is used both in the question and as the confirm button text; the label 撤销订单
		// gives the question 是否撤销订单？.
		DialogUtil.simpleTwoButtonDialog(mThis, "提示", "是否" + label + "？", label, new DialogUtil.onPositiveClickListener() {
			@Override
			public void click(DialogInterface dialog, int which) {
				cancelledMsg = changedMsg;
				RequestConfig config = new RequestConfig(mThis, 5, path, getRequestJson(true));
				config.setHttpConstant(REQUEST_CANCEL);
				RequestEntity.sendRequest(config);
			}
		});
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A null entity counts as a service error. A reply that is not a success shows the
		// server's message and stops there, so showDetail and the post run only for successful
		// replies.
		if (entity == null) {
			AppMessageUtils.showAlert(mThis, getString(R.string.service_error));
		} else if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		} else if (entity.getConfig().getKey() == REQUEST_DETAIL) {
			showDetail(entity.getObject());
		} else if (entity.getConfig().getKey() == REQUEST_CANCEL) {
			// 订单列表与本页都据此刷新
			EventBus.getDefault().post(cancelledMsg);
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		// Any transport failure, from either request, shows the same network alert.
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	/**
	 * 可支付的订单显示撤销与支付按钮，倒计时 payRemainTime 毫秒后隐藏；否则隐藏两者
	 */
	protected void showPayButtons(boolean canPay, String payRemainTime, View cancelButton, View payButton) {
		if (canPay) {
			cancelButton.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.VISIBLE);
			// payRemainTime must be a decimal count of milliseconds, so "90000" counts 90 seconds.
			// A non-numeric string makes Long.parseLong throw NumberFormatException.
			mTimeCountDownPrepare.setShouldHideView(cancelButton, payButton)
					.setTimeMillisInFuture(Long.parseLong(payRemainTime)).startTimeCount();
		} else {
			cancelButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			// The countdown helper is also told to hide, for when an earlier load of this screen
			// had started it.
			mTimeCountDownPrepare.hide();
		}
	}

	/**
	 * 每张车票一行：乘客、票种、票价、证件号、状态、座位号
	 */
	protected void showTickets(LinearLayout rows, List<TicketDetailData> tickets) {
		// The rows are cleared first, so reloading the detail replaces the list instead of adding
		// to it.
		rows.removeAllViews();
		for (int i = 0; i < tickets.size(); i++) {
			TicketDetailData t = tickets.get(i);
			// Row numbers start at 1, so the third ticket shows "3". The ID number is passed
			// through setSecureIDNumber before it is shown.
			View v = View.inflate(mThis, R.layout.item_order_detail_passenger, null);
			((TextView) v.findViewById(R.id.index_tv)).setText(String.valueOf(i + 1));
			((TextView) v.findViewById(R.id.item_order_detail_name_tv)).setText(t.getPassenger());
			((TextView) v.findViewById(R.id.item_order_detail_price_type_tv)).setText(t.getTicketTypeValue());
			((TextView) v.findViewById(R.id.item_order_detail_price_tv)).setText("￥" + t.getTicketFee());
			((TextView) v.findViewById(R.id.item_order_detail_idcard_tv)).setText(CommonUtils.setSecureIDNumber(t.getIdCode()));
			((TextView) v.findViewById(R.id.item_order_detail_status_tv)).setText(t.getTicketStatusValue());
			((TextView) v.findViewById(R.id.item_order_detail_seat_tv)).setText("座位号 " + t.getTicketSeat());
			// This method always hides the row's insurance area.
			v.findViewById(R.id.item_order_detail_insurance_ll).setVisibility(View.GONE);
			rows.addView(v);
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown is cancelled and the EventBus subscription removed before the framework
		// teardown runs.
		mTimeCountDownPrepare.cancelCountTimer();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

package com.wellebex.ticket.sichuan.activity.tour;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayResult;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayUtils;
import com.wellebex.ticket.sichuan.pay.wxpay.WxPayUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.SystemUtils;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点门票订单支付界面
 */
@InjectLayer(R.layout.activity_tour_order)
public class TourOrderPayActivity extends TicketBaseActivity {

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
	@InjectView
	ImageView payment_alipay_img;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout payment_alipay_layout;
	@InjectView
	ImageView payment_wechat_img;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout payment_wechat_layout;

	private String tourOrderNo;
	private String bankId;
	private boolean hasOverdue = false;
	private TimeCountDownUtils.TimeCountDownPrepare mCountDownPrepare;

	@InjectInit
	private void init(@InjectParam("productName") String productName, @InjectParam("tourOrderNo") String tourOrderNo,
			@InjectParam("price") String price, @InjectParam("tourDate") String tourDate,
			@InjectParam("quantity") int quantity, @InjectParam("createTime") String createTime,
			@InjectParam("timeRemain") long timeRemain) {
		Navigation.setTitle(mThis, "收银台");
		Navigation.setBack(mThis, null, new View.OnClickListener() {
			public void onClick(View v) {
				backPressed();
			}
		});
		EventBus.getDefault().register(mThis);
		this.tourOrderNo = tourOrderNo;
		bankId = SystemUtils.getAppMetaData(mThis, "PAYMENT_ALIPAY");

		tour_order_name_tv.setText(productName);
		tour_order_date_tv.setText(tourDate);
		tour_order_price_tv.setText("￥" + price);
		tour_order_quantity_tv.setText(quantity + "张");
		tour_order_no_tv.setText(tourOrderNo);
		tour_order_create_time_tv.setText(createTime);
		tour_order_amount_tv.setText("￥" + DecimalFormatUtils.decimalFormat(DecimalFormatUtils.decimalDoubleMultiply(price, String.valueOf(quantity))));
		tour_order_payment_ll.setVisibility(View.VISIBLE);
		tour_order_pay_bt.setVisibility(View.VISIBLE);

		mCountDownPrepare = TimeCountDownUtils.with(mThis);
		mCountDownPrepare.setTimeMillisInFuture(timeRemain).setShouldHideView(tour_order_pay_bt)
				.setOnTimeCountDownFinishListener(new TimeCountDownUtils.OnTimeCountDownFinishListener() {
					@Override
					public void onFinish() {
						hasOverdue = true;
						DialogUtil.simpleOkButtonDialog(mThis, "提示", "订单已过期", "确认", new DialogUtil.onPositiveClickListener() {
							@Override
							public void click(DialogInterface dialog, int which) {
								finish();
							}
						});
					}
				}).startTimeCount();
	}

	public void click(View v) {
		if (v == tour_order_pay_bt) {
			requestPayOrder();
		} else if (v == payment_alipay_layout || v == payment_wechat_layout) {
			boolean alipay = v == payment_alipay_layout;
			payment_alipay_img.setBackgroundResource(alipay ? R.drawable.new_icon_radio_button_selected : R.drawable.new_icon_radio_button_unselected);
			payment_wechat_img.setBackgroundResource(alipay ? R.drawable.new_icon_radio_button_unselected : R.drawable.new_icon_radio_button_selected);
			bankId = SystemUtils.getAppMetaData(mThis, alipay ? "PAYMENT_ALIPAY" : "PAYMENT_WEIXIN");
		}
	}

	private void requestPayOrder() {
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("tourOrderNo", tourOrderNo);
			content.put("bankNo", bankId);
			content.put("userId", MainApplication.getInstance().getUserData().getUserId());
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, "/tourOrder/payOrder.htm", json);
		// 支付方式编号作为请求常量，回调里据此区分支付宝和微信
		config.setHttpConstant(Integer.valueOf(bankId));
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity == null) {
			return;
		}
		if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		} else if (entity.getKey() == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_ALIPAY")) {
			new AliPayUtils().pay(mThis, (String) entity.getObjectFromXpath("payContent"), new AliPayUtils.PayResultListener() {
				@Override
				public void onSuccess(AliPayResult aliPayResult) {
					redirectPaySuccess();
				}

				@Override
				public void onConfirming(AliPayResult aliPayResult) {
					MessageUtils.showMessage(mThis, aliPayResult.getMemo());
				}

				@Override
				public void onFailure(AliPayResult aliPayResult) {
					MessageUtils.showMessage(mThis, aliPayResult.getMemo());
				}
			});
		} else if (entity.getKey() == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_WEIXIN")) {
			new WxPayUtils().pay(mThis, (HashMap<String, Object>) entity.getObjectFromXpath("payContent"), new WxPayUtils.PayResultListener() {
				@Override
				public void onSuccess(BaseResp baseResp) {
					redirectPaySuccess();
				}

				@Override
				public void onUserCancel(BaseResp baseResp) {
					MessageUtils.showMessage(mThis, baseResp.errStr);
				}

				@Override
				public void onFailure(BaseResp baseResp, String payResult) {
					MessageUtils.showMessage(mThis, payResult);
				}
			});
		}
	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}

	public void onEventMainThread(MsgEvent msg) {
		if (msg.getEventType() == EventConstant.EVENT_WXPAY_SUCCESS) {
			redirectPaySuccess();
		} else if (msg.getEventType() == EventConstant.EVENT_WXPAY_CANCEL) {
			AppMessageUtils.showAlert(mThis, StringUtils.isStrNotEmpty(msg.getMsg()) ? msg.getMsg() : "用户取消");
		} else if (msg.getEventType() == EventConstant.EVENT_WXPAY_FAILURE) {
			AppMessageUtils.showAlert(mThis, StringUtils.isStrNotEmpty(msg.getMsg()) ? msg.getMsg() : "支付异常请重试");
		}
	}

	private void redirectPaySuccess() {
		EventBus.getDefault().post(new OrderStatusChangeMsg().setTourTicketStatusChanged(true));
		MessageUtils.showMessage(mThis, getString(R.string.title_pay_success));
		finish();
	}

	@Override
	protected void onDestroy() {
		mCountDownPrepare.cancelCountTimer();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		backPressed();
	}

	private void backPressed() {
		if (hasOverdue) {
			finish();
		} else {
			DialogUtil.simpleTwoButtonDialog(mThis, "提示", "确认退出支付？(若需继续支付，请在有效时间内到【我的订单】处理。)", "退出支付", new DialogUtil.onPositiveClickListener() {
				@Override
				public void click(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
	}
}

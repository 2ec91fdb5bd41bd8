/*
 * Runs a checkout screen. Init sets the title and a back button that asks first, registers on the
 * EventBus and picks the app's Alipay meta-data id as the default payment method. Once the order
 * is shown, a subclass calls showCoupons and startPay. Tapping the pay button posts
 * putPayContent's fields, the payment id, the user id and any usable coupon to the pay path, with
 * the payment id as the request key. The reply's key then chooses the Alipay or WeChat SDK. Every
 * success route posts paidMsg and closes the screen, and after the countdown ends, back closes
 * without asking.
 */
package com.wellebex.ticket.sichuan.base;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CouponData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayResult;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayUtils;
import com.wellebex.ticket.sichuan.pay.wxpay.WxPayUtils;
import com.wellebex.ticket.sichuan.utils.CouponSelectWrapperUtil;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.SystemUtils;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制专线、旅游专线、景点门票收银台的共同部分：支付方式、红包、倒计时，支付宝/微信支付及其结果。
 * 子类显示订单后调 startPay，付款内容里的订单号等由 putPayContent 填写
 */
public abstract class OrderPayBaseActivity extends TicketBaseActivity {

	/**
	 * The injection annotations bind these views; the two layouts send their clicks to
	 * click(View).
	 */
	@InjectView
	ImageView payment_alipay_img;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout payment_alipay_layout;
	@InjectView
	ImageView payment_wechat_img;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout payment_wechat_layout;

	/**
	 * This id is sent as bankNo and also parsed as the request key, so it must be an integer
	 * string.
	 */
	private String bankId;
	private CouponData selectCouponData;
	/**
	 * Set when the countdown finishes; from then on, back leaves without the confirm dialog.
	 */
	private boolean hasOverdue = false;
	private View payButton;
	private String payPath;
	private OrderStatusChangeMsg paidMsg;
	private TimeCountDownUtils.TimeCountDownPrepare mCountDownPrepare;

	/**
	 * 付款内容里的订单号及本单另有的字段
	 */
	protected abstract void putPayContent(JSONObject content) throws JSONException;

	@InjectInit
	private void initPay() {
		Navigation.setTitle(mThis, "收银台");
		Navigation.setBack(mThis, null, new View.OnClickListener() {
			public void onClick(View v) {
				backPressed();
			}
		});
		EventBus.getDefault().register(mThis);
		// Alipay stays the payment method until the user taps the WeChat row.
		bankId = SystemUtils.getAppMetaData(mThis, "PAYMENT_ALIPAY");
	}

	/**
	 * 红包：选中的红包从 totalPrice 里扣减，应付金额显示在 amountView
	 */
	protected void showCoupons(List<CouponData> coupons, boolean canSelect, final String totalPrice, final TextView amountView) {
		new CouponSelectWrapperUtil(mThis, coupons, canSelect, new CouponSelectWrapperUtil.OnCouponSelectListener() {
			@Override
			public void onSelect(CouponData couponData, int position) {
				// Remembered for requestPayOrder, which sends it only when its isUse value is "1".
				selectCouponData = couponData;
				// The amount due is the total minus the coupon amount, or minus "0" when the
				// coupon has no detail. A total of "50" with a coupon of "5" shows ￥ followed by
				// 45 as decimalFormat renders it.
				double pay = DecimalFormatUtils.decimalDoubleSubtract(totalPrice, couponData.getActCouponDetail() == null ? "0"
						: couponData.getActCouponDetail().getCouponAmount());
				amountView.setText("￥" + DecimalFormatUtils.decimalFormat(pay));
			}
		});
	}

	/**
	 * payButton 付款到 payPath，成功后发出 paidMsg；倒计时到时隐藏 payButton 并提示过期
	 */
	protected void startPay(View payButton, String payPath, OrderStatusChangeMsg paidMsg, long timeRemain) {
		this.payButton = payButton;
		this.payPath = payPath;
		this.paidMsg = paidMsg;
		// Each call makes a new countdown helper and keeps it so onDestroy can cancel it.
		mCountDownPrepare = TimeCountDownUtils.with(mThis);
		// timeRemain is in milliseconds. When it runs out, payButton is hidden and the finish
		// listener runs.
		mCountDownPrepare.setTimeMillisInFuture(timeRemain).setShouldHideView(payButton)
				.setOnTimeCountDownFinishListener(new TimeCountDownUtils.OnTimeCountDownFinishListener() {
					@Override
					public void onFinish() {
						hasOverdue = true;
						DialogUtil.simpleOkButtonDialog(mThis, "提示", "订单已过期", "确认", new DialogUtil.onPositiveClickListener() {
							@Override
							public void click(DialogInterface dialog, int which) {
								// Confirming the expiry dialog closes the checkout.
								finish();
							}
						});
					}
				}).startTimeCount();
	}

	public void click(View v) {
		// payButton is null until startPay runs, so before then only the two payment rows react to
		// clicks.
		if (v == payButton) {
			requestPayOrder();
		} else if (v == payment_alipay_layout || v == payment_wechat_layout) {
			boolean alipay = v == payment_alipay_layout;
			// The chosen row's radio image is set to selected and the other to unselected. The
			// chosen method's meta-data id then replaces bankId.
			payment_alipay_img.setBackgroundResource(alipay ? R.drawable.new_icon_radio_button_selected : R.drawable.new_icon_radio_button_unselected);
			payment_wechat_img.setBackgroundResource(alipay ? R.drawable.new_icon_radio_button_unselected : R.drawable.new_icon_radio_button_selected);
			bankId = SystemUtils.getAppMetaData(mThis, alipay ? "PAYMENT_ALIPAY" : "PAYMENT_WEIXIN");
		}
	}

	private void requestPayOrder() {
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			putPayContent(content);
			content.put("bankNo", bankId);
			content.put("userId", MainApplication.getInstance().getUserData().getUserId());
			// A coupon id is sent only when a coupon is selected and its isUse value is "1".
			if (selectCouponData != null && "1".equals(selectCouponData.getIsUse())) {
				content.put("userCouponId", selectCouponData.getUserCouponId());
			}
			json.put("content", content);
			json.put("common", new HttpRequestData().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses progress type 5. The key set next is the numeric payment id, and Integer.valueOf
		// throws before sending if bankId is null or not a number.
		RequestConfig config = new RequestConfig(mThis, 5, payPath, json);
		// 支付方式编号作为请求常量，回调里据此区分支付宝和微信
		config.setHttpConstant(Integer.valueOf(bankId));
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	private void success(ResponseEntity entity) {
		// A null reply is ignored here with no message.
		if (entity == null) {
			return;
		}
		if (!entity.isSuccessResult()) {
			AppMessageUtils.showAlert(mThis, entity.getMessage());
		} else if (entity.getKey() == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_ALIPAY")) {
			// payContent is read as a string for Alipay and as a map for WeChat.
			new AliPayUtils().pay(mThis, (String) entity.getObjectFromXpath("payContent"), new AliPayUtils.PayResultListener() {
				@Override
				public void onSuccess(AliPayResult aliPayResult) {
					redirectPaySuccess();
				}

				@Override
				public void onConfirming(AliPayResult aliPayResult) {
					// The confirming and failure callbacks only show the SDK memo; the screen
					// stays open.
					MessageUtils.showMessage(mThis, aliPayResult.getMemo());
				}

				@Override
				public void onFailure(AliPayResult aliPayResult) {
					MessageUtils.showMessage(mThis, aliPayResult.getMemo());
				}
			});
		} else if (entity.getKey() == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_WEIXIN")) {
			// WeChat success can come through this listener or through the EventBus events in
			// onEventMainThread, and both lead to redirectPaySuccess.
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
		// WeChat results that arrive as events use fixed text when the event carries no message.
		if (msg.getEventType() == EventConstant.EVENT_WXPAY_SUCCESS) {
			redirectPaySuccess();
		} else if (msg.getEventType() == EventConstant.EVENT_WXPAY_CANCEL) {
			AppMessageUtils.showAlert(mThis, StringUtils.isStrNotEmpty(msg.getMsg()) ? msg.getMsg() : "用户取消");
		} else if (msg.getEventType() == EventConstant.EVENT_WXPAY_FAILURE) {
			AppMessageUtils.showAlert(mThis, StringUtils.isStrNotEmpty(msg.getMsg()) ? msg.getMsg() : "支付异常请重试");
		}
	}

	/**
	 * paidMsg, saved by startPay, is posted before finish so subscribed screens are told before
	 * this one closes.
	 */
	private void redirectPaySuccess() {
		EventBus.getDefault().post(paidMsg);
		MessageUtils.showMessage(mThis, getString(R.string.title_pay_success));
		finish();
	}

	@Override
	protected void onDestroy() {
		// The countdown exists only after startPay, hence the null check.
		if (mCountDownPrepare != null) {
			mCountDownPrepare.cancelCountTimer();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The hardware back key goes through the same check as the title-bar back.
		backPressed();
	}

	private void backPressed() {
		// After expiry, back closes at once. Before that, leaving needs confirmation, and the
		// dialog points the user to the order list for paying within the time limit.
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

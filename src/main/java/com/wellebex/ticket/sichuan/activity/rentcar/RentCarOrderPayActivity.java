/*
 * Runs the cashier screen for a rental-car order: it shows the order details, a countdown until
 * payment expires, a coupon choice and a fee breakdown, then asks the server for payment content
 * and hands it to Alipay or WeChat Pay. init stores the injected pay data and coupon list, and
 * initView then fills the views and picks the default coupon. The pay button calls
 * requestPayOrder, whose reply arrives in success, keyed by the chosen payment channel. The shared
 * fields bankId, selectCouponData and actualPrice carry the user's choices from the selection
 * handlers to the request and on to the success page. EventBus registration in init is paired with
 * unregistration in onDestroy, and WeChat results can also arrive as MsgEvent.
 */
package com.wellebex.ticket.sichuan.activity.rentcar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.animation.lib.BaseAnimation;
import com.android.animation.lib.Techniques;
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
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.EventConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.event.MsgEvent;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.CouponData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.RentCarPayData;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayResult;
import com.wellebex.ticket.sichuan.pay.alipay.AliPayUtils;
import com.wellebex.ticket.sichuan.pay.wxpay.WxPayUtils;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.ListSelectWrapperUtil;
import com.wellebex.ticket.sichuan.utils.SystemUtils;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;
import com.wellebex.ticket.sichuan.utils.ViewUtils;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;
import com.wellebex.ticket.sichuan.view.holder.CouponSelectViewHolder;
import com.nineoldandroids.animation.Animator;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout and view fields are bound by the injection framework, so each view field name must match
 * a view id in the layout. Listeners declared with binders route clicks to click(View).
 */
@InjectLayer(R.layout.activity_rentcar_order_pay)
public class RentCarOrderPayActivity extends TicketBaseActivity {

	@InjectView
	ImageView payment_alipay_img, payment_wechat_img;
	@InjectView
	LinearLayout payment_alipay_layout, payment_wechat_layout;
	@InjectView
	TextView payment_alipay_msg, payment_wechat_msg, rent_car_pay_order_number_tv, rent_car_pay_amount_price_tv,
			rent_car_pay_reduce_amount_tv, rent_car_pay_order_time_tv, rent_car_order_create_rent_adress_tv,
			rent_car_order_create_return_adress_tv, rent_car_order_create_usetime_tv, rent_car_order_create_cartype_tv;
	@InjectView
	TextView price_detail_rentfee_tv, price_detail_factoragefee_tv, price_detail_unexpectedInsurancefee_tv,
			price_detail_depositReceiptAmount_tv, price_detail_coupon_amount_tv;
	@InjectView
	RelativeLayout rent_car_order_price_detail_bg_rl;
	@InjectView
	LinearLayout rent_car_order_price_detail_ll;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button rent_car_pay_pay_bt;
	@InjectView
	TextView ticket_pay_coupon_info_tv, item_time_count_time_alert_tv, item_time_count_timeout_alert_tv;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	RelativeLayout ticket_pay_coupon_select_rl;
	@InjectView
	RelativeLayout item_time_count_root_rl;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageView rent_car_order_price_detail_iv;
	/**
	 * Holds the countdown handle. It is only created when the remaining time is non-zero, which is
	 * why onDestroy checks it for null.
	 */
	private TimeCountDownUtils.TimeCountDownPrepare mCountDownPrepare;
	
	/**
	 * Remaining payment time taken from the pay data and passed to setTimeMillisInFuture. Zero
	 * means no countdown is shown at all.
	 */
	private long mTimeRemain;
	private String createTime_String;

	private RentCarPayData rentCarPayData;
	/**
	 * Payment channel id read from app meta-data. Alipay is the default, and paymentClick switches
	 * it. It is sent as bankNo and parsed as an integer to become the request key that success
	 * matches the reply against.
	 */
	private String bankId = "";
	private String payInfor = "";
	/**
	 * Becomes true when the countdown finishes. After that, back exits without the confirm dialog
	 * and the pay button is disabled.
	 */
	private boolean hasOverdue = false;
	/**
	 * Index of the default coupon in mCouponListDatas, or -1 when none applies.
	 */
	private int couponPosition = 0;
	private CouponData selectCouponData;
	/**
	 * Order amount before any coupon. Every price shown here is derived from it.
	 */
	private String totalPrice;
	/**
	 * When true, the full total is shown and the coupon row ignores taps.
	 */
	private boolean hasUsedCoupon = false;
	private BottomListViewDialog couponDialog;
	// 所有红包信息集合
	private ArrayList<CouponData> mCouponListDatas = new ArrayList<CouponData>();
	private boolean isInAnimation = false;
	/**
	 * Tells click whether the price detail panel should be hidden or shown. It is only updated
	 * when an animation ends.
	 */
	private boolean isPriceDetailShow;
	/**
	 * Amount actually payable after the selected coupon. It is passed to the success page.
	 */
	private String actualPrice;

	/**
	 * Receives the pay data and coupon list from the launching intent. The coupon list is kept by
	 * reference and later gets an extra "no coupon" entry appended.
	 */
	@InjectInit
	public void init(@InjectParam("rentCarPayData") RentCarPayData rentCarPayData,
			@InjectParam("couponList") ArrayList<CouponData> couponListDatas) {
		Navigation.setTitle(mThis, "收银台");
		Navigation.setBack(mThis, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backPressed();
			}
		});
		// Registration lets onEventMainThread receive WeChat payment results. It must stay paired
		// with the unregister call in onDestroy.
		EventBus.getDefault().register(mThis);
		// Starts on the Alipay channel until the user picks another one in paymentClick.
		bankId = SystemUtils.getAppMetaData(mThis, "PAYMENT_ALIPAY");
		this.rentCarPayData = rentCarPayData;
		this.mCouponListDatas = couponListDatas;
		totalPrice = rentCarPayData.getOrderAmount();

		// 设置订单创建时间
		this.createTime_String = rentCarPayData.getCreateTime();
		ViewUtils.initPaymentAct(payment_alipay_msg, payment_wechat_msg);
		initView();
	}

	@SuppressLint("SimpleDateFormat") @SuppressWarnings("deprecation")
	private void initView() {
		mTimeRemain = rentCarPayData.getRemainTime();

		// A zero remaining time hides the countdown strip and leaves mCountDownPrepare null.
		if (mTimeRemain == 0) {
			item_time_count_root_rl.setVisibility(View.GONE);
		} else {
			item_time_count_root_rl.setVisibility(View.VISIBLE);
			mCountDownPrepare = TimeCountDownUtils.with(mThis);
			mCountDownPrepare.setTimeMillisInFuture(mTimeRemain).setOnTimeCountDownFinishListener(
					new TimeCountDownUtils.OnTimeCountDownFinishListener() {

						@Override
						public void onFinish() {
							// On expiry, the order can no longer be paid, so the button is greyed
							// out and back skips the confirmation.
							hasOverdue = true;
							rent_car_pay_pay_bt.setEnabled(false);
							rent_car_pay_pay_bt.setBackgroundResource(R.drawable.bg_ticket_order_pay_unclickable);

						}
					}).startTimeCount();
		}
		rent_car_pay_order_number_tv.setText(rentCarPayData.getOrderNo());
		rent_car_pay_order_time_tv.setText(createTime_String);
		rent_car_order_create_rent_adress_tv.setText(rentCarPayData.getRentCarAddress());
		rent_car_order_create_return_adress_tv.setText(rentCarPayData.getReturnCarAddress());
		rent_car_order_create_usetime_tv.setText(getRentCarTime());
		rent_car_order_create_cartype_tv.setText(rentCarPayData.getSeriesName());
		payment_alipay_layout.setOnClickListener(paymentClickListener);
		payment_wechat_layout.setOnClickListener(paymentClickListener);

		// 页面直接展示默认红包和价格
		if (mCouponListDatas != null && !mCouponListDatas.isEmpty()) {
			// Picks the first coupon whose isUse is "1". For example, with isUse values
			// ["0","1","1"] the index becomes 1.
			for (int i = 0; i < mCouponListDatas.size(); i++) {
				if ("1".equals(mCouponListDatas.get(i).getIsUse())) {
					couponPosition = i;
					break;
				}
			}
			// The loop leaves couponPosition at 0 both when item 0 is usable and when nothing is.
			// The second test tells these apart, so ["0","0"] gives -1 while ["1","0"] keeps 0.
			if (couponPosition == 0 && !"1".equals(mCouponListDatas.get(0).getIsUse()) && !hasUsedCoupon) {
				couponPosition = -1;
				setNoCouponText();
				actualPrice = totalPrice;
				rent_car_pay_amount_price_tv.setText("￥" + actualPrice);
			} else {
				mCouponListDatas.get(couponPosition).setIsSelected(true);
				selectCouponData = mCouponListDatas.get(couponPosition);
				ticket_pay_coupon_info_tv.setText("省"+selectCouponData.getActCouponDetail().getCouponAmount()+"元");
				if (hasUsedCoupon) {
					rent_car_pay_amount_price_tv.setText("￥" + totalPrice);
				} else {
					// Subtracts the coupon amount from the total as decimal strings. For example,
					// a total of 100 with a 15 coupon shows 85.
					actualPrice = DecimalFormatUtils.decimalFormat(DecimalFormatUtils
						.decimalDoubleSubtract(totalPrice, String.valueOf(selectCouponData.getActCouponDetail()
						.getCouponAmount())));
					rent_car_pay_amount_price_tv
						.setText("￥"+ actualPrice);
				}
			}
			
			// Appends an opt-out entry with user coupon id -1 after the default is chosen, so the
			// indices above stay valid. The dialog handler and setFeesDetail both treat id -1 as
			// no coupon.
			CouponData data = new CouponData(-1L, "不使用红包", "", "0.0", "1");
			mCouponListDatas.add(data);
			
			
		} else {
			// With no coupons at all, setNoCouponText also disables the coupon row.
			couponPosition = -1;
			setNoCouponText();
			actualPrice = totalPrice;
			rent_car_pay_amount_price_tv.setText("￥" + actualPrice);
		}
		
		//设置费用详情
		setFeesDetail();
	}

	@Override
	public void onBackPressed() {
		backPressed();
	}
	
	/**
	 * Shared by the title-bar back button and the system back key, so both behave the same way.
	 */
	private void backPressed(){
		// 如果已经过期了，直接退出
		if (hasOverdue) {
			finish();
		} else {
			DialogUtil.simpleTwoButtonDialog(mThis, "提示", "确认退出支付？(若需继续支付，请在有效时间内到【我的订单】处理。)",
					"退出支付", new DialogUtil.onPositiveClickListener() {

						@Override
						public void click(DialogInterface dialog, int which) {
							finish();
						}
					});
		}
	}

	/**
	 * One handler for every injected click binding; it dispatches by comparing view identity.
	 */
	public void click(View v) {
		if (v == rent_car_pay_pay_bt) {
			requestPayOrder(rentCarPayData.getOrderNo());
			//上传友盟统计
			MobclickAgent.onEvent(mThis,ConfigUtils.getConfigValue("RentCarOrderPayActivity_rent_car_pay_pay_bt"));
		}
		// Taps on the coupon row are ignored once hasUsedCoupon is set.
		if (v == ticket_pay_coupon_select_rl) {
			if (hasUsedCoupon) {
				return;
			} else {
				showCouponList();
			}

		}
		if (v == rent_car_order_price_detail_iv) {
			if (isPriceDetailShow) {
				hidePriceDetailView();
			} else {
				showPriceDetailView();
			}
		}
	}

	/**
	 * Builds a body shaped like {content:{orderNo, bankNo[, userCouponId]}, common:...} and posts
	 * it to the pay-order endpoint.
	 */
	private void requestPayOrder(String OrderNo) {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject json = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			content.put("orderNo", OrderNo);
			content.put("bankNo", bankId);
			// The coupon id is only sent when the selected coupon is marked usable, so an unusable
			// choice pays the full amount.
			if (selectCouponData != null) {
				if ("1".equals(selectCouponData.getIsUse())) {
					content.put("userCouponId", selectCouponData.getUserCouponId());
				}
			}
			json.put("content", content);
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(mThis, 5, "/rentCarOrder/payOrder.htm", json);
		// The numeric channel id becomes the response key. A non-numeric bankId would throw
		// NumberFormatException here.
		config.setHttpConstant(Integer.valueOf(bankId));
		RequestEntity.sendRequest(config);
	}

	/**
	 * Handles the pay-order reply. The key set in requestPayOrder decides which SDK receives
	 * payContent.
	 */
	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity != null) {
			if (entity.isSuccessResult()) {
				int key = entity.getKey();
				// For Alipay, payContent is a string handed to AliPayUtils. The WeChat branch
				// below expects a map instead.
				if (key == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_ALIPAY")) {
					payInfor = (String) entity.getObjectFromXpath("payContent");
					AliPayUtils aliPayUtils = new AliPayUtils();
					aliPayUtils.pay(mThis, payInfor, new AliPayUtils.PayResultListener() {

						@Override
						public void onSuccess(AliPayResult result) {
							// Both SDKs finish a successful payment through redirectPaySuccess, so
							// the success flow lives in one place.
							redirectPaySuccess();
						}

						@Override
						public void onConfirming(AliPayResult result) {
							MessageUtils.showMessage(mThis, result.getMemo());
						}

						@Override
						public void onFailure(AliPayResult result) {
							MessageUtils.showMessage(mThis, result.getMemo());
						}
					});
				} else if (key == (Integer) SystemUtils.getAppMetaDataObj(mThis, "PAYMENT_WEIXIN")) {
					HashMap<String, Object> map = (HashMap<String, Object>) entity
							.getObjectFromXpath("payContent");
					WxPayUtils wxPayUtils = new WxPayUtils();
					wxPayUtils.pay(mThis, map, new WxPayUtils.PayResultListener() {

						@Override
						public void onSuccess(BaseResp response) {
							redirectPaySuccess();
						}

						@Override
						public void onUserCancel(BaseResp response) {
							MessageUtils.showMessage(mThis, response.errStr);
						}

						@Override
						public void onFailure(BaseResp response, String error) {
							MessageUtils.showMessage(mThis, error);
						}
					});
				}
			} else {
				// A reply the server marks as unsuccessful shows the server's own message, and no
				// SDK is called.
				AppMessageUtils.showAlert(mThis, entity.getMessage());
			}
		}
	}

	// 网络连接错误
	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
	}
	
	/**
	 * Builds a fresh single-choice dialog each time. Selection cannot be cleared, so exactly one
	 * entry, possibly the opt-out one, stays chosen.
	 */
	private void showCouponList() {
		
		couponDialog = new BottomListViewDialog(mThis, "选择红包", new BottomListViewDialog.BottomListViewDialogListener() {

			@Override
			public void init(Context context, ListView lv) {
				lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
				new ListSelectWrapperUtil(lv, mCouponListDatas, CouponSelectViewHolder.class,
						ListSelectWrapperUtil.SelectedMode.SINGLE).setCanCancelable(false)
						.setSingleItemSelectedListener(new ListSelectWrapperUtil.onSingleItemSelectedListener() {
							@Override
							public void onSelected(SelectedBaseData data, int position) {
								selectCouponData = (CouponData) data;
								// A null selection or the appended id -1 entry resets the price to
								// the full total.
								if (selectCouponData == null || selectCouponData.getUserCouponId() == -1) {
									setNoCouponText();
									actualPrice = totalPrice;
									rent_car_pay_amount_price_tv.setText("￥"+actualPrice);
								} else {
									if ("1".equals(selectCouponData.getIsUse())) {
										ticket_pay_coupon_info_tv.setText("省"+selectCouponData.getActCouponDetail().getCouponAmount()+"元");
										actualPrice = DecimalFormatUtils.decimalFormat(DecimalFormatUtils
											.decimalDoubleSubtract(totalPrice, String.valueOf(selectCouponData
											.getActCouponDetail().getCouponAmount())));
										rent_car_pay_amount_price_tv.setText("￥" + actualPrice);
										
									} else {
										// An unusable coupon is unselected again and treated as no
										// coupon.
										data.setIsSelected(false);
										setNoCouponText();
										actualPrice = totalPrice;
										rent_car_pay_amount_price_tv.setText("￥"+actualPrice);
									}
								}
								// The dialog is closed and the fee breakdown redrawn after every
								// choice, so the detail panel matches the shown price.
								couponDialog.dismiss();
								setFeesDetail();
							}
						}).wrapper();
			}
		}, null);
		couponDialog.show();
	}
	
	/**
	 * The coupon list is only empty or null when nothing was passed in, because initView appends
	 * the opt-out entry otherwise. Only in that case is the row disabled.
	 */
	private void setNoCouponText() {
		if(mCouponListDatas != null && !mCouponListDatas.isEmpty()){
			ticket_pay_coupon_info_tv.setText("暂不用红包");
		}else{
			ticket_pay_coupon_info_tv.setText("暂无可用的红包");
			ticket_pay_coupon_select_rl.setEnabled(false);
		}
	}

	/**
	 * Receives WeChat results posted on the EventBus and runs on the main thread. Empty messages
	 * fall back to default text.
	 */
	public void onEventMainThread(MsgEvent event) {
		if (event.getEventType() == EventConstant.EVENT_WXPAY_SUCCESS) {
			redirectPaySuccess();
		} else if (event.getEventType() == EventConstant.EVENT_WXPAY_CANCEL) {
			String alertMsg = null;
			if (StringUtils.isStrNotEmpty(event.getMsg())) {
				alertMsg = event.getMsg();
			} else {
				alertMsg = "用户取消";
			}
			AppMessageUtils.showAlert(mThis, alertMsg);
		} else if (event.getEventType() == EventConstant.EVENT_WXPAY_FAILURE) {
			String alertMsg = null;
			if (StringUtils.isStrNotEmpty(event.getMsg())) {
				alertMsg = event.getMsg();
			} else {
				alertMsg = "支付异常请重试";
			}
			AppMessageUtils.showAlert(mThis, alertMsg);
		}
	}

	/**
	 * Notifies listeners that the rental order is now paid, opens the success page and closes this
	 * screen, so back cannot return to an order that is already paid.
	 */
	private void redirectPaySuccess() {
		// 发送消息改变订单状态
		EventBus.getDefault().post(
				new OrderStatusChangeMsg().setRentCarTicketPaySuccess(true).setRentCarTicketStatusChanged(true));

		Intent intent = new Intent(mThis, RentCarPaySuccessActivity.class);
		intent.putExtra("rentCarPayData", rentCarPayData);
		// The success page receives the amount paid after the coupon, and the current device time
		// as the pay time.
		intent.putExtra("totalPrice", actualPrice);
		intent.putExtra("payTime", new Date());
		startActivity(intent);
		finish();
	}
	
	/**
	 * Parses the start and end times in the "yyyy-MM-dd HH:mm:ss" form and reformats each as
	 * month, day, hour and minute, joined with a dash.
	 */
	@SuppressLint("SimpleDateFormat") 
	private String getRentCarTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm");

		Date start = CalendarUtils.strToDate(rentCarPayData.getRentStartTimeMsg(), "yyyy-MM-dd HH:mm:ss");
		Date end = CalendarUtils.strToDate(rentCarPayData.getRentEndTimeMsg(), "yyyy-MM-dd HH:mm:ss");
		String startTime = sdf.format(start);
		String endTime = sdf.format(end);
		return startTime + "—" + endTime;
	}
	
	/**
	 * Works like a radio group: it toggles both icons and sets bankId for the next pay request.
	 */
	public void paymentClick(View v) {
		if (v == payment_alipay_layout) {
			payment_alipay_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
			payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_unselected);
			bankId = SystemUtils.getAppMetaData(mThis, "PAYMENT_ALIPAY");
		} else if (v == payment_wechat_layout) {
			payment_alipay_img.setBackgroundResource(R.drawable.new_icon_radio_button_unselected);
			payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
			bankId = SystemUtils.getAppMetaData(mThis, "PAYMENT_WEIXIN");
		}
	}
	
	/**
	 * Shared by both payment rows in initView.
	 */
	private View.OnClickListener paymentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			paymentClick(v);
		}
	};
	
	
	/**
	 * Slides the panel up while fading in the backdrop. isPriceDetailShow only becomes true at the
	 * end, so a tap during the animation still sees the old state.
	 */
	@SuppressWarnings("deprecation") 
	private void showPriceDetailView() {
		BaseAnimation.with(Techniques.SlideInUp).duration(300).withListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				isInAnimation = true;
				rent_car_order_price_detail_bg_rl.setVisibility(View.VISIBLE);
				rent_car_order_price_detail_iv.setImageResource(R.drawable.new_icon_order_detail_arrow_down);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isInAnimation = false;
				isPriceDetailShow = true;
			}

			// A cancelled show hides the backdrop again.
			@Override
			public void onAnimationCancel(Animator animation) {
				isInAnimation = false;
				rent_car_order_price_detail_bg_rl.setVisibility(View.GONE);
			}
		}).playOn(rent_car_order_price_detail_ll);
		BaseAnimation.with(Techniques.FadeIn).duration(300).playOn(rent_car_order_price_detail_bg_rl);
		// Any touch on the backdrop closes the panel and consumes the event.
		rent_car_order_price_detail_bg_rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility") 
			public boolean onTouch(View v, MotionEvent event) {
				hidePriceDetailView();
				return true;
			}
		});
	}

	/**
	 * Mirrors showPriceDetailView. The backdrop is hidden only when the slide-out ends or is
	 * cancelled.
	 */
	@SuppressWarnings("deprecation") 
	private void hidePriceDetailView() {
		BaseAnimation.with(Techniques.SlideOutDown).duration(300).withListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				isInAnimation = true;
				rent_car_order_price_detail_bg_rl.setVisibility(View.VISIBLE);
				rent_car_order_price_detail_iv.setImageResource(R.drawable.new_icon_order_detail_arrow);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isInAnimation = false;
				isPriceDetailShow = false;
				rent_car_order_price_detail_bg_rl.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isInAnimation = false;
				rent_car_order_price_detail_bg_rl.setVisibility(View.GONE);
			}
		}).playOn(rent_car_order_price_detail_ll);
		BaseAnimation.with(Techniques.FadeOut).duration(300).playOn(rent_car_order_price_detail_bg_rl);
	}
	
	/**
	 * Fills the fee breakdown from the pay data. The coupon line is shown only for a real usable
	 * coupon, meaning id not -1 and isUse "1"; otherwise it reads zero and the saved-amount label
	 * is hidden.
	 */
	private void setFeesDetail(){
		
		price_detail_rentfee_tv.setText("￥"+rentCarPayData.getRentServiceAmount());
		price_detail_factoragefee_tv.setText("￥"+rentCarPayData.getFactorage());
		price_detail_unexpectedInsurancefee_tv.setText("￥"+rentCarPayData.getUnexpectedInsurance());
		price_detail_depositReceiptAmount_tv.setText("￥"+rentCarPayData.getDepositReceipt());
		if(selectCouponData != null && selectCouponData.getUserCouponId() != -1 && "1".equals(selectCouponData.getIsUse())){
			rent_car_pay_reduce_amount_tv.setVisibility(View.VISIBLE);
			rent_car_pay_reduce_amount_tv.setText("(已优惠￥"+selectCouponData.getActCouponDetail().getCouponAmount()+")");
			price_detail_coupon_amount_tv.setText("-￥"+selectCouponData.getActCouponDetail().getCouponAmount());
		}else{
			rent_car_pay_reduce_amount_tv.setVisibility(View.GONE);
			price_detail_coupon_amount_tv.setText("-￥0");
		}
		
	}

	@Override
	protected void onDestroy() {
		// 剩余时间为0时未创建倒计时
		if (mCountDownPrepare != null) {
			mCountDownPrepare.cancelCountTimer();
		}
		// Matches the register call in init, so events are not sent to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}

/*
 * Shows one bus-ticket order's details and drives the actions available on that screen. The caller
 * supplies the screen's views by key, the order summary and a countdown helper, then sets a
 * DetailViewModel that sends the detail and cancel requests. Each response comes back through
 * success(): key 41 carries an OrderDetailData that initData() turns into texts, button
 * visibility, passenger rows and an activity banner, and key 42 confirms a cancel and reloads the
 * detail. Clicks are dispatched by view identity in onClick() to the pay, cancel, refund, map,
 * barcode, service and rule-dialog paths. The banner's two public animations record their progress
 * in the shared isAnimation and status fields.
 */
package com.wellebex.ticket.sichuan.model.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.android.pc.utilsplus.StringUtils;
import com.android.umeng.share.UmengShareUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.coupon.CouponWebViewActivity;
import com.wellebex.ticket.sichuan.activity.customer.CustomerServiceCenterActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderPayActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderScanCodeActivity;
import com.wellebex.ticket.sichuan.activity.refunds.RefundsActivity;
import com.wellebex.ticket.sichuan.activity.station.StationMapActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.InitializeData;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.constant.enums.OrderEnums;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.model.DetailViewModel;
import com.wellebex.ticket.sichuan.object.ActShareData;
import com.wellebex.ticket.sichuan.object.ActivityDetailData;
import com.wellebex.ticket.sichuan.object.BarCodeData;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.InsuranceData;
import com.wellebex.ticket.sichuan.object.OrderData;
import com.wellebex.ticket.sichuan.object.OrderDetailData;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.object.Passenger;
import com.wellebex.ticket.sichuan.object.TicketDetailData;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;
import com.wellebex.ticket.sichuan.utils.ColorPhrase;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.utils.DialogUtil;
import com.wellebex.ticket.sichuan.utils.TimeCountDownUtils;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;
import com.wellebex.ticket.sichuan.view.dialog.SweetDialog;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页操作
 * @Class: OrderDetailCustom
 */
public class OrderDetailCustom extends BaseCustom implements
		View.OnClickListener {

	/**
	 * Host activity, used as the Context for views, dialogs, resources, toasts and every
	 * startActivity call.
	 */
	private Activity mThis;
	private TextView order_detail_bill_no_tv;// 订单号
	private TextView order_detail_total_price_tv;// 总价格
	private TextView order_detail_total_price_title;// 金额标题
	private TextView order_detail_ticketor_mobile_tv;// 联系人手机号
	private TextView order_detail_ticketor_name_tv; // 联系人名称
	private TextView order_detail_station_mobile_tv;// 车站电话
	private TextView order_detail_station_address_tv; // 车站地址
	private TextView order_detail_station_name_tv;// 车站名称
	private TextView ticket_detail_bill_no_tv;// 车票单号
	private TextView ticket_detail_ticket_password_tv;// 车票密码
	private TextView ticket_detail_ticket_tip_tv;// 车票提示
	private TextView order_detail_ticket_create_time_tv;// 订单创建时间
	private TextView ticket_detail_barrier_tv;	// 检票口
	private TextView ticket_detail_barcode_tv; //车票二维码

	private LinearLayout order_detail_price_ll;// 订单价格布局

	private RelativeLayout order_detail_total_price_rl; // 金额总布局
	private RelativeLayout ticket_detail_get_ticket_info_rl;// 订单车票详情
	private RelativeLayout order_detail_refunds_info_rl;// 退款信息
	private LinearLayout ticket_detail_barcode_ll;// 二维码
	private RelativeLayout order_detail_mask1_transparent_rl;
	private RelativeLayout order_detail_mask2_transparent_rl;
	private RelativeLayout order_detail_mask_root_rl; // 购票流程

	private ImageButton order_detail_call_phone_ib; // 打电话图片按钮
	private ImageView order_detail_total_price_iv;// 金额下拉图片
	private ImageButton order_detail_station_address_ib;// 车站地址图片按钮
	private TextView order_detail_customer_service_tv;// 联系客服
	private ImageView order_detail_mask_iv;// 购票流程
	private ImageView order_detail_share_coupon_iv; // 分享优惠券图片
	private TextView order_detail_can_cancel_ticket_tv; // 车票是否可以取消
	/**
	 * Holds whichever rule dialog was opened last, so that its confirm listener can dismiss it;
	 * both the insurance-rule and ticket-rule dialogs reuse this field.
	 */
	private CustomDialog dialog;

	private TextView order_detail_refunds_status;// 退款状态
	private TextView order_detail_refunds_detail_btn;// 退款详情
	private Button order_detail_cancel_bt;// 取消订单按钮
	private Button order_detail_pay_bt;// 支付按钮
	private Button order_detail_refund_bt;// 退票订单按钮
	private TextView order_detail_service_amount_tv;	// 服务费

	/**
	 * Insurance records of the current detail, rebuilt in initData() and sent as an array to the
	 * pay screen when not empty.
	 */
	private ArrayList<InsuranceData> insuranceDatas = new ArrayList<InsuranceData>();

	/**
	 * One Passenger per ticket, flagged as half price when the ticket type is "2"; rebuilt on each
	 * detail load and passed to the pay screen.
	 */
	private ArrayList<Passenger> mPassengers = new ArrayList<Passenger>();

	/**
	 * Order summary given at construction; its bill number keys the detail and cancel requests,
	 * and its stations and leave date and time are copied into mOrderData.
	 */
	private BusOrderListData mBusOrderListData;
	/**
	 * Order data sent to the pay screen: filled from mBusOrderListData and the latest detail, plus
	 * the full and half prices found while building passenger rows.
	 */
	private OrderData mOrderData = new OrderData();

	/**
	 * Latest detail from a key-41 response; click handlers that read it assume a detail has
	 * already loaded.
	 */
	private OrderDetailData mOrderDetailData;
	/**
	 * Sends the requests; setViewModel() has to run before requestBillDetail() or
	 * requestCancelOrder(), since both call it.
	 */
	private DetailViewModel detailViewModel;
	/** 下拉动画是否执行中 */
	private boolean isAnimation = false;
	/**
	 * Banner animation phase: "is_animation" while running, then "in_finished" or "out_finished"
	 * after the in or out animation ends.
	 */
	private String status = "in_finished"; // 下拉动画结束

	/**
	 * Sum of the insurance amounts on all tickets, reset and summed again in initData(); the
	 * refund-detail dialog subtracts it from the bill amount.
	 */
	private BigDecimal insuranceTotalAmount = BigDecimal.ZERO;
	/**
	 * Countdown helper: started with the pay remaining time and the views to hide when the order
	 * can be paid, otherwise hidden; its remaining time is forwarded to the pay screen.
	 */
	private TimeCountDownUtils.TimeCountDownPrepare countDownPrepare;

	/**
	 * @param context
	 *            上下文对象
	 * @param viewMap
	 *            View Map
	 */
	public OrderDetailCustom(Activity context, Map<String, View> viewMap,
							 BusOrderListData busOrderListData,
							 TimeCountDownUtils.TimeCountDownPrepare prepare) {
		// Everything is bound here from the map, so every key read below should be present; the
		// views given click listeners at the end would throw on a null.
		mThis = context;
		mBusOrderListData = busOrderListData;
		countDownPrepare = prepare;

		order_detail_bill_no_tv = (TextView) viewMap.get("order_detail_bill_no_tv");
		order_detail_total_price_tv = (TextView) viewMap.get("order_detail_total_price_tv");
		order_detail_total_price_title = (TextView) viewMap.get("order_detail_total_price_title");
		order_detail_ticketor_mobile_tv = (TextView) viewMap.get("order_detail_ticketor_mobile_tv");
		order_detail_ticketor_name_tv = (TextView) viewMap.get("order_detail_ticketor_name_tv");
		order_detail_station_mobile_tv = (TextView) viewMap.get("order_detail_station_mobile_tv");
		order_detail_station_address_tv = (TextView) viewMap.get("order_detail_station_address_tv");
		order_detail_station_name_tv = (TextView) viewMap.get("order_detail_station_name_tv");
		ticket_detail_bill_no_tv = (TextView) viewMap.get("ticket_detail_bill_no_tv");
		ticket_detail_ticket_password_tv = (TextView) viewMap.get("ticket_detail_ticket_password_tv");
		ticket_detail_ticket_tip_tv = (TextView) viewMap.get("ticket_detail_ticket_tip_tv");
		order_detail_ticket_create_time_tv = (TextView) viewMap.get("order_detail_ticket_create_time_tv");
		ticket_detail_barrier_tv = (TextView) viewMap.get("ticket_detail_barrier_tv");
		ticket_detail_barcode_tv = (TextView) viewMap.get("ticket_detail_barcode_tv");

		order_detail_price_ll = (LinearLayout) viewMap.get("order_detail_price_ll");
		order_detail_total_price_rl = (RelativeLayout) viewMap.get("order_detail_total_price_rl");
		ticket_detail_get_ticket_info_rl = (RelativeLayout) viewMap.get("ticket_detail_get_ticket_info_rl");
		order_detail_refunds_info_rl = (RelativeLayout) viewMap.get("order_detail_refunds_info_rl");
		ticket_detail_barcode_ll = (LinearLayout) viewMap.get("ticket_detail_barcode_ll");
		order_detail_mask1_transparent_rl = (RelativeLayout) viewMap.get("order_detail_mask1_transparent_rl");
		order_detail_mask2_transparent_rl = (RelativeLayout) viewMap.get("order_detail_mask2_transparent_rl");
		order_detail_mask_root_rl = (RelativeLayout) viewMap.get("order_detail_mask_root_rl");

		order_detail_total_price_iv = (ImageView) viewMap.get("order_detail_total_price_iv");
		order_detail_cancel_bt = (Button) viewMap.get("order_detail_cancel_bt");
		order_detail_pay_bt = (Button) viewMap.get("order_detail_pay_bt");
		order_detail_refund_bt = (Button) viewMap.get("order_detail_refund_bt");
		order_detail_station_address_ib = (ImageButton) viewMap.get("order_detail_station_address_ib");
		order_detail_customer_service_tv = (TextView) viewMap.get("order_detail_customer_service_tv");
		order_detail_mask_iv = (ImageView) viewMap.get("order_detail_mask_iv");
		order_detail_share_coupon_iv = (ImageView) viewMap.get("order_detail_share_coupon_iv");
		order_detail_can_cancel_ticket_tv = (TextView) viewMap.get("order_detail_can_cancel_ticket_tv");

		order_detail_refunds_status = (TextView) viewMap.get("order_detail_refunds_status");
		order_detail_refunds_detail_btn = (TextView) viewMap.get("order_detail_refunds_detail_btn");
		order_detail_service_amount_tv = (TextView) viewMap.get("order_detail_service_amount_tv");
		// 初始事件
		order_detail_total_price_rl.setOnClickListener(this);
		order_detail_station_address_ib.setOnClickListener(this);
		order_detail_pay_bt.setOnClickListener(this);
		order_detail_cancel_bt.setOnClickListener(this);
		order_detail_refund_bt.setOnClickListener(this);
		order_detail_customer_service_tv.setOnClickListener(this);
		order_detail_mask_iv.setOnClickListener(this);
		ticket_detail_barcode_tv.setOnClickListener(this);
		order_detail_can_cancel_ticket_tv.setOnClickListener(this);
	}

	/**
	 * set ViewModel
	 *
	 * @param detailViewModel
	 */
	public void setViewModel(DetailViewModel detailViewModel) {
		// Must be set before any request is sent, because requestBillDetail() and
		// requestCancelOrder() call it without a null check.
		this.detailViewModel = detailViewModel;
	}

	/**
	 * True from the start to the end of either banner animation, so a caller can skip starting
	 * another one meanwhile.
	 */
	public boolean getIsAnimation() {
		return this.isAnimation;
	}

	public String getAnimationStatus() {
		return this.status;
	}

	/**
	 * Plays the out animation on the share-coupon banner; when it ends the banner stops being
	 * clickable.
	 */
	public void setDogAnimation_out() {
		DogAnimation_out(order_detail_share_coupon_iv);
	}

	/**
	 * Plays the in animation on the share-coupon banner; when it ends the banner is clickable
	 * again.
	 */
	public void setDogAnimation_in() {
		DogAnimation_in(order_detail_share_coupon_iv);
	}

	/**
	 * 响应网络请求
	 *
	 * @param responseEntity
	 ***/
	@Override
	public void success(ResponseEntity responseEntity) {
		// The key is the HTTP constant given to the RequestConfig: 41 from requestBillDetail() and
		// 42 from requestCancelOrder().
		int key = responseEntity.getConfig().getKey();
		switch (key) {
			case 41:// 账单详情返回处理方法
				// A null detail skips everything, leaving the screen as it was.
				mOrderDetailData = (OrderDetailData) responseEntity.getObject();
				if (mOrderDetailData != null) {
					initData();
					// The banner is set up only for an activity order that has an activity detail
					// with an index URL; otherwise nothing here changes the banner view.
					if(mOrderDetailData.getIsActivity()){
						final ActivityDetailData activityDetail = mOrderDetailData.getActivityDetail();
						if(activityDetail != null && StringUtils.isStrNotEmpty(activityDetail.getActIndexUrl())){
							final String type = activityDetail.getType();
							final String url = activityDetail.getActIndexUrl();
							final String subject = activityDetail.getSubject();
							final String actDsc = activityDetail.getActDesc();
							final String appActFace = activityDetail.getAppActFace();
							final ActShareData shareData = activityDetail.getActShare();
							// With no face image URL, type "1" gets the local share image and type
							// "2" the take image, and any other type loads nothing; a present URL
							// is loaded whatever the type. All are resized to 500x300 and centred
							// inside.
							if(StringUtils.isStrEmpty(appActFace)){
								if("1".equals(type)){
									Picasso.with(mThis).load(R.drawable.order_detail_share_red_imgbtn).resize(500, 300).centerInside().into(order_detail_share_coupon_iv);
								}else if("2".equals(type)){
									Picasso.with(mThis).load(R.drawable.order_detail_take_red_imgbtn).resize(500, 300).centerInside().into(order_detail_share_coupon_iv);
								}
							}else{
								Picasso.with(mThis).load(appActFace).resize(500, 300).centerInside().into(order_detail_share_coupon_iv);
							}
							order_detail_share_coupon_iv.setVisibility(View.VISIBLE);
							// Captured in final locals so the click handler uses this response's
							// activity values even after a later reload.
							order_detail_share_coupon_iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Type "1" opens the share panel; every other type opens the
									// activity URL in the coupon web view when it is not empty.
									if("1".equals(type)){
										if(shareData != null){
											String actShareTitle = shareData.getActShareTitle();
											String actShareContentDes = shareData.getActShareContentDes();
											String actShareAfter = shareData.getActShareAfter();
											// Each share field that is empty falls back to the
											// matching activity field: image to the face image,
											// title to the subject, text to the description.
											if(StringUtils.isStrEmpty(actShareAfter)){
												actShareAfter = appActFace;
											}
											if(StringUtils.isStrEmpty(actShareTitle)){
												actShareTitle = subject;
											}
											if(StringUtils.isStrEmpty(actShareContentDes)){
												actShareContentDes = actDsc;
											}

											initShare(actShareAfter, actShareTitle, actShareContentDes, url);
										}else{
											initShare(appActFace, subject, actDsc, url);
										}
										// initShare() has just assigned umengShareUtils, so it has
										// to run first on this click.
										umengShareUtils.openShare();
									}else {
										if(StringUtils.isStrNotEmpty(url)){
											Intent intent = new Intent();
											intent.setClass(mThis, CouponWebViewActivity.class);
											intent.putExtra("data", url);
											mThis.startActivity(intent);
										}
									}
								}
							});
						}
					}
				}
				break;
			case 42:
				Toast.makeText(mThis, "订单取消成功", Toast.LENGTH_SHORT).show();
				// 已经成功取消订单
				EventBus.getDefault().post(new OrderStatusChangeMsg().setBusTicketStatusChanged(true));
				requestBillDetail();
				break;
		default:
			break;
		}
	}

	/**
	 * 初始化详情页面数据
	 */
	private void initData() {
		// The page title shows the bill state text of the order.
		Navigation.setTitle(mThis, mOrderDetailData.getBillStateValue());
		order_detail_bill_no_tv.setText("订 单 号   " + mOrderDetailData.getBillNo());

		BusTicketInfoWrapperUtils
				.with(mThis)
				.changeData(
						new BusTicketInfoWrapperUtils.Func<BusTicketInfoData>() {
							@Override
							public BusTicketInfoData call() {
								BusTicketInfoData data = mOrderDetailData
										.getBusInfo().toInfoData();
								data.setSaleNum(mOrderDetailData
										.getTicketCount());
								data.setBeginStation(mOrderDetailData
										.getBusInfo().getDepotName());
								return data;
							}
						}).invokeData();

		order_detail_total_price_tv.setText("￥" + mOrderDetailData.getBillAmount());
		order_detail_station_address_tv.setText("车站地址" + "   "
				+ mOrderDetailData.getBusInfo().getDepotAddress());
		order_detail_station_mobile_tv.setText(mOrderDetailData.getBusInfo()
				.getDepotPhone());
		//筛选电话中间数字
		order_detail_ticketor_mobile_tv.setText(CommonUtils.setSecurePhoneNumber(mOrderDetailData.getPhone()));
		order_detail_ticketor_name_tv.setText(mOrderDetailData.getTicketOwner());
		order_detail_ticket_create_time_tv.setText("购票时间   "
				+ mOrderDetailData.getBillCreateDate());
		ticket_detail_ticket_tip_tv.setText("" + mOrderDetailData.getTicketCount());
		ticket_detail_get_ticket_info_rl.setVisibility(View.GONE);
		// Pay and cancel buttons share the canPay flag, so they are shown and hidden together.
		order_detail_pay_bt.setVisibility(mOrderDetailData.getCanPay() ? View.VISIBLE : View.GONE);
		order_detail_cancel_bt.setVisibility(mOrderDetailData.getCanPay() ? View.VISIBLE : View.GONE);
		order_detail_refund_bt.setVisibility(mOrderDetailData.getCanReturnTicket() ? View.VISIBLE : View.GONE);

		// Hidden again here although it was hidden just above; the fetch-ticket branch further
		// down is what can make it visible.
		if (mOrderDetailData.getCanPay()) {
			ticket_detail_get_ticket_info_rl.setVisibility(View.GONE);
			// 设置倒计时
			long time = Long.parseLong(mOrderDetailData.getPayRemainTime());
			countDownPrepare.setShouldHideView(order_detail_pay_bt, order_detail_cancel_bt)
					.setTimeMillisInFuture(time).startTimeCount();
			// The total title changes only here and in the fetch-ticket branch, so in other states
			// it keeps the text it already had.
			order_detail_total_price_title.setText(mThis.getResources().getString(R.string.order_pay_total_price));
		} else {
			countDownPrepare.hide();
		}
		if (mOrderDetailData.getCanCancelTicket()) {
			order_detail_can_cancel_ticket_tv.setText(mThis.getResources().getString(R.string.station_can_refunds));
		} else {
			order_detail_can_cancel_ticket_tv.setText(mThis.getResources().getString(R.string.station_cannot_refunds));
		}

		// The fetch number, password, gate and barcode section shows only when both the fetch
		// number and the password are present.
		if (StringUtils.isStrNotEmpty(mOrderDetailData.getFetchTicketNo())
				&& StringUtils.isStrNotEmpty(mOrderDetailData.getBillPassword())) {
			order_detail_total_price_title.setText(mThis.getResources().getString(R.string.order_pay_total_price));
			ticket_detail_barcode_ll.setVisibility(View.VISIBLE);
			ticket_detail_get_ticket_info_rl.setVisibility(View.VISIBLE);
			ticket_detail_bill_no_tv.setText(mOrderDetailData.getFetchTicketNo());
			String billPassword = mOrderDetailData.getBillPassword();
			//将逗号分隔这变为换行
			billPassword = billPassword.replaceAll(",","\n");
			ticket_detail_ticket_password_tv.setText(billPassword);

			if(StringUtils.isStrNotEmpty(mOrderDetailData.getCheckGate())){
				ticket_detail_barrier_tv.setText(mOrderDetailData.getCheckGate());
				ticket_detail_barrier_tv.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE, not GONE, so the gate text keeps its space in the layout when no gate
				// is known.
				ticket_detail_barrier_tv.setVisibility(View.INVISIBLE);
			}

			if (mOrderDetailData.getBusInfo().getIsDbarcode()){
				ticket_detail_barcode_tv.setVisibility(View.VISIBLE);
			}else {
				ticket_detail_barcode_tv.setVisibility(View.GONE);
			}


		} else {
			ticket_detail_barcode_ll.setVisibility(View.GONE);
		}

		//退款信息
		order_detail_refunds_info_rl.setVisibility(View.GONE);
		if(mOrderDetailData.isRefundSuccess()){
			order_detail_refunds_info_rl.setVisibility(View.VISIBLE);
			order_detail_refunds_status.setText(mOrderDetailData.getBillStateValue());
			// The dialog reads insuranceTotalAmount at click time, after the passenger loop below
			// has summed it.
			order_detail_refunds_detail_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SweetDialog sweetDialog = new SweetDialog(mThis, R.layout.dialog_refunds_detail);
					sweetDialog.setCancelable(true);
					sweetDialog.setCanceledOnTouchOutside(true);
					sweetDialog.show();

					LinearLayout refundsMessageLayout = (LinearLayout)sweetDialog.findViewById(R.id.refunds_message_layout);
					TextView refundsMessage = (TextView)sweetDialog.findViewById(R.id.refunds_message);
					TextView refundsTotalPriceTv = (TextView)sweetDialog.findViewById(R.id.refunds_total_price);
					TextView refundsServicePriceTv = (TextView)sweetDialog.findViewById(R.id.refunds_service_price);
					TextView refunds_charge = (TextView)sweetDialog.findViewById(R.id.refunds_charge);
					TextView refunds_coupon = (TextView)sweetDialog.findViewById(R.id.refunds_coupon);
					TextView refunds_amount = (TextView)sweetDialog.findViewById(R.id.refunds_amount);

					if(StringUtils.isStrNotEmpty(mOrderDetailData.getRefundMessage())){
						refundsMessage.setText(mOrderDetailData.getRefundMessage());
					}else{
						refundsMessageLayout.setVisibility(View.GONE);
					}

					String billFullAmount = mOrderDetailData.getBillAmount();

					// compareTo returns 1 only when the insurance total is above zero, so zero
					// insurance skips the subtraction.
					if(insuranceTotalAmount.compareTo(BigDecimal.ZERO) == 1){
						billFullAmount = DecimalFormatUtils.decimalStringSubtract(mOrderDetailData.getBillAmount(), insuranceTotalAmount.toString() );
					}
					// couponAmount starts as "0", so the add below always runs and adds zero when
					// no coupon was used.
					String couponAmount = "0";
					if(mOrderDetailData.getCouponAmount()!=0){

						refunds_coupon.setText("- ￥" + mOrderDetailData.getCouponAmount());
						couponAmount = mOrderDetailData.getCouponAmount()+"";
					}

					if(StringUtils.isStrNotEmpty(couponAmount)){
						billFullAmount = DecimalFormatUtils.decimalStringAdd(billFullAmount,couponAmount);
					}

					// The service fee of the first ticket is multiplied by the ticket count, so
					// the list needs at least one ticket. Worked case: bill 50, insurance 3,
					// coupon 5, fee "2" on 2 tickets gives 50 - 3 + 5 - 4 = 48 as the shown total.
					String serviceAmount = mOrderDetailData.getTicketLists().get(0).getServiceAmount();
					if(!TextUtils.isEmpty(serviceAmount)){
						String serviceAll = DecimalFormatUtils.decimalDoubleMultiply(StringUtils.decimalKillZeroFormat(serviceAmount), mOrderDetailData.getTicketLists().size()+"")+"";
						refundsServicePriceTv.setText("￥"+serviceAll);
						billFullAmount = DecimalFormatUtils.decimalStringSubtract(billFullAmount, serviceAll);
					}else {
						refundsServicePriceTv.setText("无");
					}

					refundsTotalPriceTv.setText("￥"+StringUtils.decimalKillZeroFormat(billFullAmount));

					// The charge line is written only when a refund charge exists; otherwise it
					// keeps the layout's text.
					if(StringUtils.isStrNotEmpty(mOrderDetailData.getRefundCharge())){
						refunds_charge.setText("- ￥" + StringUtils.decimalKillZeroFormat(mOrderDetailData.getRefundCharge()));
					}
					refunds_amount.setText("￥"+StringUtils.decimalKillZeroFormat(mOrderDetailData.getRefundAmount()));
				}
			});
		}

		// 动态添加乘客信息
		order_detail_price_ll.removeAllViews();
		mOrderData.setBeginStation(mBusOrderListData.getBeginStation());
		mOrderData.setEndStation(mBusOrderListData.getEndStation());
		mOrderData.setLeaveDate(mBusOrderListData.getLeaveDate());
		mOrderData.setLeaveTime(mBusOrderListData.getLeaveTime());
		mOrderData.setOrderDetailData(mOrderDetailData);
		String halfPrice = "";
		String fullPrice = "";
		List<TicketDetailData> passengers = mOrderDetailData.getTicketLists();
		// These collections and the insurance sum are reset for the same reason, so each load
		// starts from empty and zero.
		mPassengers.clear();
		insuranceDatas.clear();
		insuranceTotalAmount = BigDecimal.ZERO;
		for (int i = 0; i < passengers.size(); i++) {
			TicketDetailData p = passengers.get(i);
			Passenger pa = new Passenger();
			// Type "2" marks a half-price passenger; type "1" sets the full price and any other
			// type the half price, and for each the last ticket of that kind wins.
			pa.setIsHalf(p.getTicketType().equals("2"));
			mPassengers.add(pa);
			if (p.getTicketType().equals("1")) {
				fullPrice = p.getTicketFee();
			} else {
				halfPrice = p.getTicketFee();
			}
			View v = View.inflate(mThis, R.layout.item_order_detail_passenger, null);
			TextView name = (TextView) v.findViewById(R.id.item_order_detail_name_tv);
			TextView seat = (TextView) v.findViewById(R.id.item_order_detail_seat_tv);
			TextView idCard = (TextView) v.findViewById(R.id.item_order_detail_idcard_tv);
			// This local TextView hides the status field, so the assignments below in this loop
			// never touch the animation status.
			TextView status = (TextView) v.findViewById(R.id.item_order_detail_status_tv);
			TextView price = (TextView) v.findViewById(R.id.item_order_detail_price_tv);
			TextView priceType = (TextView) v.findViewById(R.id.item_order_detail_price_type_tv);
			TextView insuranceAmount = (TextView) v.findViewById(R.id.item_order_detail_insurance);
			LinearLayout insuranceLl = (LinearLayout) v.findViewById(R.id.item_order_detail_insurance_ll);
			TextView insuranceId = (TextView) v.findViewById(R.id.item_order_detail_insurance_id_tv);
			TextView insuranceStatus = (TextView) v.findViewById(R.id.item_order_detail_insurance_status_tv);
			ImageView insuranceRule = (ImageView) v.findViewById(R.id.item_order_detail_insurance_rule);
			TextView indexTv = (TextView) v.findViewById(R.id.index_tv);

			indexTv.setText((i+1)+"");

			// Each row's rule icon opens the insurance rules as full-screen HTML text, with a
			// confirm button that closes the dialog.
			insuranceRule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomDialogStyle style = new CustomDialogStyle(v.getContext().getResources()
							.getString(R.string.insurance_role_title),
							v.getContext().getResources().getString(R.string.insurance_role));
					style.setConfirmText(v.getContext().getResources().getString(R.string.insurance_role_confirm));
					style.setType(CustomDialogStyle.FULL);
					style.setContentType(CustomDialogStyle.HTMLTEXT);
					dialog = new CustomDialog(v.getContext(), style, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					}, null);
					dialog.show();
				}
			});
			// Text from the first "(" on is dropped, as cutNameSeat() shows.
			name.setText(cutNameSeat(p.getPassenger()));
			// getTicketSeat() is trimmed before the check, so a seat of only spaces hides the seat
			// line.
			if (StringUtils.isStrNotEmpty(p.getTicketSeat().trim())) {
				seat.setVisibility(View.VISIBLE);
				seat.setText("座位号 " + p.getTicketSeat());
			} else {
				seat.setVisibility(View.GONE);
			}
			idCard.setText(p.getIdTypeValue() + " " + CommonUtils.setSecureIDNumber(p.getIdCode()));
			status.setText(p.getTicketStatusValue());
			price.setText("￥" + p.getTicketFee());
			priceType.setText(p.getTicketTypeValue());
			InsuranceData d = p.getInsurance();
			// The insurance block shows only when the insurance record and its id exist; the
			// policy number and state lines hide on their own when empty.
			if (d != null && d.getInsuranceId() != null) {
				insuranceAmount.setText("￥" + d.getInsuranceAmount());
				if (StringUtils.isStrNotEmpty(d.getInsurancePolicyNo())) {
					// ColorPhrase colours the part in braces, here the policy number, purple-blue.
					CharSequence c = ColorPhrase
							.from("保单号 {" + d.getInsurancePolicyNo() + "}")
							.innerColor(ContextCompat.getColor(mThis, R.color.purple_blue))
							.format();
					insuranceId.setText(c);
				} else {
					insuranceId.setVisibility(View.GONE);
				}
				if (StringUtils.isStrNotEmpty(d.getInsuranceStateValue())) {
					insuranceStatus.setText(d.getInsuranceStateValue());
				} else {
					insuranceStatus.setVisibility(View.GONE);
				}
				if (StringUtils.isStrNotEmpty(d.getInsuranceAmount())) {
					// The amount must be a numeric string or the BigDecimal constructor throws.
					insuranceTotalAmount = insuranceTotalAmount.add(new BigDecimal(d.getInsuranceAmount()));
				}
				insuranceDatas.add(d);
			} else {
				insuranceLl.setVisibility(View.GONE);
			}
			order_detail_price_ll.addView(v);

			// A child travelling free on this ticket gets an extra row under the passenger, with
			// its insurance section hidden and a wider left inset.
			if (!TextUtils.isEmpty(p.getChildName())) {
				View v1 = LayoutInflater.from(mThis).inflate(R.layout.item_passenger, null);
				TextView name1 = (TextView) v1.findViewById(R.id.item_passenger_name_tv);
				TextView idCode1 = (TextView) v1.findViewById(R.id.item_passenger_idcode_tv);
				TextView ticketType1 = (TextView) v1.findViewById(R.id.item_passenger_ticket_type_tv);
				name1.setText(p.getChildName());
				idCode1.setText(CommonUtils.setSecureIDNumber(p.getChildIdCode()));
				ticketType1.setText("免票儿童");

				RelativeLayout insuranceRl1 = (RelativeLayout) v1.findViewById(R.id.item_passenger_insurance_type_rl);
				insuranceRl1.setVisibility(View.GONE);
				// Only the left padding converts 20dp to pixels; the other three sides are 10 raw
				// pixels.
				v1.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mThis.getResources().getDisplayMetrics())
						, 10, 10, 10);

				order_detail_price_ll.addView(v1);
			}
		}
		// A 1-pixel-high, full-width gray row ends the list.
		RelativeLayout lineBreak = new RelativeLayout(mThis);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lineBreak.setBackgroundColor(ContextCompat.getColor(mThis, R.color.gray_bg));
		order_detail_price_ll.addView(lineBreak, lp);

		// The service fee shown comes from the first ticket only, so this again expects at least
		// one ticket.
		if(!TextUtils.isEmpty(mOrderDetailData.getTicketLists().get(0).getServiceAmount())){
			order_detail_service_amount_tv.setText(mThis.getString(R.string.order_create_service_amount,
							mOrderDetailData.getTicketLists().get(0).getServiceAmount()));
			order_detail_service_amount_tv.setVisibility(View.VISIBLE);
		}else {
			order_detail_service_amount_tv.setVisibility(View.GONE);
		}

		// With a coupon the total is restyled: the braced discount part is drawn at 15sp in white,
		// the rest in orange.
		if(mOrderDetailData.getCouponAmount() != 0) {
			CharSequence c = ColorPhrase
					.from("￥" + mOrderDetailData.getBillAmount()
							+ " {(已优惠" + mOrderDetailData.getCouponAmount()+"元)}")
					.innerSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, mThis.getResources().getDisplayMetrics()))
					.innerColor(ContextCompat.getColor(mThis, R.color.white_bg))
					.outerColor(ContextCompat.getColor(mThis, R.color.orange_text))
					.format();
			order_detail_total_price_tv.setText(c);
		}
		// Set after the loop, so the prices are the last full- and half-price fees seen, or empty
		// strings when there were none.
		mOrderData.setHalfPrice(halfPrice);
		mOrderData.setFullPrice(fullPrice);
	}

	/**
	 * Cuts the name at its first "(": "ABC(12)" gives "ABC". A "(" at index 0 fails the i > 0 test
	 * and keeps the whole name, as does no "(".
	 */
	private String cutNameSeat(String name) {
		int i = name.indexOf("(");
		if (i > 0) {
			return name.substring(0, i);
		}
		return name;
	}

	/**
	 * 根据订单编号获取单个订单详情
	 */
	private void requestBillDetail() {
		// The request body carries the bill number and the current user's id; the response comes
		// back to success() under key 41.
		JSONObject content = getRequestContent(mBusOrderListData.getBillNo());
		RequestConfig config = new RequestConfig(mThis, 6, "/order/billById.htm", content);
		config.setBeanClass(OrderDetailData.class);
		config.setHttpConstant(41);
		detailViewModel.requestDetail(config);
	}

	/**
	 * Cancel sends bill number, user id and user name; a JSON error is only printed, so the
	 * request goes out with whatever fields were added.
	 */
	private void requestCancelOrder() {
		JSONObject content = new JSONObject();
		try {
			content.put("billNo", mBusOrderListData.getBillNo());
			content.put("userId", MainApplication.getInstance().getUserData().getUserId());
			content.put("userName", MainApplication.getInstance().getUserData().getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 构造发送内容，异步发送给服务器
		RequestConfig config = new RequestConfig(mThis, 5, "/order/cancelorder.htm", content);
		// Key 42 makes success() toast, post the status change and reload the detail.
		config.setHttpConstant(42);
		detailViewModel.requestDetail(config);
	}

	/**
	 * Builds the body for the detail request; a JSONException is printed and the partly filled
	 * object is still returned.
	 */
	private JSONObject getRequestContent(String billNo) {
		JSONObject content = new JSONObject();
		try {
			content.put("billNo", billNo);
			content.put("userId", MainApplication.getInstance().getUserData().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 申请退票
	 */
	private void requestRefundOrder() {
		// Builds one ticket entry and one passenger entry per ticket, in list order, and opens the
		// refund screen with them; it sends no request itself.
		JSONObject json = new JSONObject();
		JSONArray ticketList = new JSONArray();
		JSONArray passengerList = new JSONArray();
		try {
			json.put("billNo", mOrderDetailData.getBillNo());
			List<TicketDetailData> datas = mOrderDetailData.getTicketLists();
			for (TicketDetailData data : datas) {
				JSONObject ticket = new JSONObject();
				JSONObject passenger = new JSONObject();
				ticket.put("ticketId", data.getTicketId());
				// The ticket type sent here is the display value from getTicketTypeValue(), not
				// the type code used in initData().
				passenger.put("ticketType", data.getTicketTypeValue());
				passenger.put("passenger", data.getPassenger());
				passenger.put("ticketFee", data.getTicketFee());
				ticketList.put(ticket);
				passengerList.put(passenger);
			}
			json.put("ticketList", ticketList);
			json.put("passengerList", passengerList);
			json.put("context", 8);
			json.put("billCreateDate", mOrderDetailData.getBillCreateDate());

			Intent intent = new Intent(mThis, RefundsActivity.class);
			// The JSON is handed to InitializeData together with the intent before the refund
			// screen starts; if a JSON put fails, the screen is not opened.
			new InitializeData(intent, json);
			mThis.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the passenger list's visibility at once and swaps the arrow to match: down when
	 * collapsed, up when expanded.
	 */
	private void startAnimation() {
		if (order_detail_price_ll.getVisibility() == View.VISIBLE) {
			order_detail_price_ll.setVisibility(View.GONE);
			order_detail_total_price_iv.setImageResource(R.drawable.icon_order_expand_down);
		} else {
			order_detail_price_ll.setVisibility(View.VISIBLE);
			order_detail_total_price_iv.setImageResource(R.drawable.icon_order_expand_up);
		}
	
	}
	
	/**
	 * 跳转到电话拨号界面
	 * @param phone
	 */
	private void goCallPhone(String phone){
		// ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
		// place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mThis.startActivity(intent); 
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields bound in the constructor.
		if (v == order_detail_total_price_rl) {
			startAnimation();
		} else if (v == order_detail_call_phone_ib) {
			goCallPhone(mOrderDetailData.getBusInfo().getDepotPhone());
		} else if (v == order_detail_station_address_ib) {
			Intent intent = new Intent(mThis, StationMapActivity.class);
			String longitude = mOrderDetailData.getBusInfo().getLongitude();
			String latitude = mOrderDetailData.getBusInfo().getLatitude();
			// Both coordinates must be present and parse as floats; an empty one shows an alert
			// instead of opening the map.
			if (StringUtils.isStrNotEmpty(longitude) && StringUtils.isStrNotEmpty(latitude)) {
				intent.putExtra("longitude", Float.valueOf(longitude));
				intent.putExtra("latitude", Float.valueOf(latitude));
				mThis.startActivity(intent);
			} else {
				AppMessageUtils.showAlert(mThis, "获取定位信息失败");
			}
		} else if (v == order_detail_pay_bt) {
			Intent intent = new Intent(mThis, OrderPayActivity.class);
			intent.putExtra("billNo", mBusOrderListData.getBillNo());
			intent.putExtra("orderData", mOrderData);
			intent.putExtra("passengers", mPassengers);
			intent.putExtra("totalPrice", mOrderDetailData.getBillAmount());
			// The remaining pay time is read from the countdown at click time, so the pay screen
			// continues from where this one stands.
			intent.putExtra("timeRemain", countDownPrepare.getTimeRemain());
			// A non-empty used-coupon list is sent with isUsedCoupon = 1; otherwise the available
			// coupon list is sent and isUsedCoupon is left out.
			if(mOrderDetailData.getHasUsedCouponList() != null && !mOrderDetailData.getHasUsedCouponList().isEmpty()){
				intent.putExtra("isUsedCoupon", 1);
				intent.putExtra("couponList", (ArrayList) mOrderDetailData.getHasUsedCouponList());
			} else {
				intent.putExtra("couponList", (ArrayList) mOrderDetailData.getCouponList());
			}
			if (!insuranceDatas.isEmpty()) {

				InsuranceData[] d = new InsuranceData[insuranceDatas.size()];

				// Passed as a typed array sized to the list, and only when at least one ticket
				// carries insurance.
				intent.putExtra("insurance", insuranceDatas.toArray(d));
			}
			mThis.startActivity(intent);
		} else if (v == order_detail_cancel_bt) {
			DialogUtil.simpleTwoButtonDialog(mThis, "提示", "是否取消订单？", "取消订单", new DialogUtil.onPositiveClickListener() {
				@Override
				public void click(DialogInterface dialog, int which) {
					requestCancelOrder();
				}
			});
		} else if (v == order_detail_refund_bt) {
			requestRefundOrder();
		} else if (v == order_detail_customer_service_tv) {
			mThis.startActivity(new Intent(mThis, CustomerServiceCenterActivity.class));
		} else if (v == order_detail_mask_iv) {
			// Fades out the purchase-flow mask and records through the application that it has
			// been seen.
			order_detail_mask_root_rl.setAnimation(AnimationUtils.loadAnimation(mThis, R.anim.fade_out));
			order_detail_mask_root_rl.setVisibility(View.GONE);
			MainApplication.getInstance().setLoadedOrderDetail();
		}else if(v == ticket_detail_barcode_tv){
			Intent intent = new Intent(mThis,OrderScanCodeActivity.class);
			// One barcode entry per ticket goes to the scan-code screen along with the bill number
			// and the TICKET order type.
			intent.putExtra("data", getBarcodeDataList(mOrderDetailData.getTicketLists()));
			intent.putExtra("billNo", mOrderDetailData.getBillNo());
			intent.putExtra("orderType", OrderEnums.TICKET);
			mThis.startActivity(intent);
		}
		else if(v == order_detail_can_cancel_ticket_tv){
			// Opens the ticket rules as HTML text in the shared dialog field; its confirm button
			// dismisses it.
			CustomDialogStyle style = new CustomDialogStyle(mThis.getResources().getString(R.string.ticket_role_title),
					mThis.getResources().getString(R.string.ticket_role));
			style.setContentType(CustomDialogStyle.HTMLTEXT);
			dialog = new CustomDialog(mThis, style, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			}, null);
			dialog.show();
		}
	}

	/**
	 * Maps each ticket in order to a BarCodeData of its id, passenger, id code and seat; an empty
	 * list gives an empty result.
	 */
	private ArrayList<BarCodeData> getBarcodeDataList(ArrayList<TicketDetailData> ticketList){
		ArrayList<BarCodeData> barcodeList = new ArrayList<>();
		for(int i=0 ;i< ticketList.size(); i++){
			TicketDetailData ticketdata = ticketList.get(i);
			BarCodeData barcodedata = new BarCodeData(ticketdata.getTicketId()
					, ticketdata.getPassenger()
					, ticketdata.getIdCode()
					, ticketdata.getTicketSeat()
			);

			barcodeList.add(barcodedata);
		}
		return barcodeList;
	}

	/**
	 * Assigned by initShare() and used by the share click that follows it.
	 */
	private UmengShareUtils umengShareUtils;

	/**
	 * Sets up the share panel: the image falls back to the launcher icon when no URL is given, the
	 * same URL is used as target and site, and email, QZone, SMS and Tencent are taken off the
	 * platforms.
	 */
	private void initShare(String appActFace, String title, String actDsc, String url) {

		umengShareUtils = UmengShareUtils.getInstance();
		umengShareUtils.init(mThis);

		if(StringUtils.isStrNotEmpty(appActFace)) {
			umengShareUtils.shareImage(appActFace);
		} else {
			umengShareUtils.shareImage(R.drawable.ic_launcher);
		}
		umengShareUtils.shareTitle(title);
		umengShareUtils.shareContent(actDsc);
		umengShareUtils.shareTargetUrl(url);
		umengShareUtils.shareAppWebSite(url);

		umengShareUtils.shareQQ();

		// The Sina entry gets its own text, the description followed directly by the URL.
		umengShareUtils.shareSina(actDsc + url, appActFace, url, url, title);

		umengShareUtils.shareWeixin();
		umengShareUtils.shareWXCircle();

		umengShareUtils.removePlatform(SHARE_MEDIA.EMAIL,SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.TENCENT);
	}

	/**
	 * 显示动画
	 * @param view
	 */
	public void DogAnimation_in (View view) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.coupon_orderdetail_anim_in);
		// setFillAfter keeps the banner in its final position after the animation ends.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				status = "is_animation";
				isAnimation = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The end callback clears the running flag and records "in_finished"; the out
				// animation below mirrors this with "out_finished" and a non-clickable banner.
				isAnimation = false;
				status = "in_finished";
				order_detail_share_coupon_iv.setClickable(true);
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * 隐藏动画
	 * @param view
	 */
	public void DogAnimation_out (View view) {
		// The animation is loaded from the given view's context, but the end callback always
		// changes the share-coupon banner, so callers pass that banner.
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.coupon_orderdetail_anim_out);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				status = "is_animation";
				isAnimation = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimation = false;
				status = "out_finished";
				order_detail_share_coupon_iv.setClickable(false);

			}
		});
		view.startAnimation(animation);
	}

}

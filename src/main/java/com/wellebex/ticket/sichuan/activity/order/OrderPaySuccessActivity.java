/*
 * Shows a payment-confirmation screen for a bus order and, when the server offers a post-payment
 * activity, adds an image banner that either shares that activity or opens it in a web view. init
 * takes the order, total price and bill number from the launching intent, fills the text views at
 * once and then requests the activity. The answer arrives in success, which loads the banner image
 * and attaches its click handler. initShare configures the share panel only when a type "1" banner
 * is clicked, so umengShareUtils stays null until then.
 */
package com.wellebex.ticket.sichuan.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.StringUtils;
import com.android.umeng.share.UmengShareUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.coupon.CouponWebViewActivity;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.ActShareData;
import com.wellebex.ticket.sichuan.object.ActivityDetailData;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderData;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_order_pay_success)
public class OrderPaySuccessActivity extends TicketBaseActivity{
	
	@InjectView
	TextView	order_pay_success_create_time_tv;
	@InjectView
	TextView	order_pay_success_price_tv;
	@InjectView
	TextView	order_pay_success_station_tv;
	@InjectView
	TextView	order_pay_success_start_time_tv;
	@InjectView
	TextView	order_pay_success_busid_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class,method = "click")) 
	Button	order_pay_success_check_order_bt;
	/**
	 * Kept only so the check-order button can pass it on to the detail screen.
	 */
	private String billNo;
	@InjectView
	ImageView order_pay_success_activity_iv;
	
	private UmengShareUtils umengShareUtils;
	/**
	 * Tag given to the activity request and checked again in success, so that handler reacts only
	 * to this request's response.
	 */
	private int REQUEST_SUCCESS_ACTIVITY_BY_TYPE =1;
	/**
	 * Formats the device's current time as the payment time, using the yyyy-MM-dd HH:mm:ss
	 * pattern.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);
	
	
	private OrderData mOrderData;
	private String totalPrice;
	
	/**
	 * All three values come from intent extras under these keys; initData reads mOrderData and
	 * totalPrice, so they are assigned before it runs.
	 */
	@InjectInit
	private void init(@InjectParam("orderData") OrderData orderData,@InjectParam("totalPrice")String totalPrice,@InjectParam("billNo") String billNo){
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_pay_success));
		mOrderData = orderData;
		this.totalPrice = totalPrice;
		this.billNo = billNo;
		initData();
		// Runs after the text is filled, so the order details show while the activity request is
		// still pending.
		requestActivityAfterOrderPay();
	}
	
	private void initData() {
		
		// The time shown is when this screen was built, not a time from the server.
		order_pay_success_create_time_tv.setText("支付时间："+format.format(new Date()));
		order_pay_success_price_tv.setText(totalPrice+"元");
		order_pay_success_station_tv.setText(mOrderData.getBeginStation()+"-"+mOrderData.getEndStation());
		order_pay_success_start_time_tv.setText(mOrderData.getLeaveDate()+" "+mOrderData.getLeaveTime());
		order_pay_success_busid_tv.setText(mOrderData.getBusId());
	}
	/**
	 * Shared click target bound by the injection annotation, so it tells buttons apart by
	 * comparing the view reference.
	 */
	public void click(View v){
		if(v == order_pay_success_check_order_bt){
			MobclickAgent.onEvent(mThis, ConfigUtils.getConfigValue("OrderPaySuccessActivity_order_pay_success_check_order_bt"));
			// The detail screen gets a list item holding only the bill number, under the same
			// "orderData" key.
			BusOrderListData data = new BusOrderListData();
			data.setBillNo(billNo);
			Intent intent = new Intent(mThis, BusOrderDetailActivity.class);
			intent.putExtra("orderData", data);
			startActivity(intent);
		}
	}
	
	private void requestActivityAfterOrderPay() {
		HttpRequestData httpData = new HttpRequestData();
		JSONObject jsonObject = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			// The content object is sent empty; only the common block carries request data.
			jsonObject.put("content", content);
			jsonObject.put("common", httpData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestConfig config = new RequestConfig(this,
				9, "/act/activityAfterOrderPay.htm",
				jsonObject);
		config.setBeanClass(ActivityDetailData.class);
		config.setObject(this);
		config.setHttpConstant(REQUEST_SUCCESS_ACTIVITY_BY_TYPE);
		RequestEntity.sendRequest(config);
	}
	
	/**
	 * A response is used only if it carries this screen's tag, holds data and has a non-empty
	 * activity URL; otherwise the banner stays as the layout left it.
	 */
	@InjectHttpOk
	private void success(ResponseEntity entity) {
		if (entity != null) {

			int key = entity.getConfig().getKey();
			if (key == REQUEST_SUCCESS_ACTIVITY_BY_TYPE) {
				final ActivityDetailData data = (ActivityDetailData) entity
						.getObject();
				if (data != null
						&& StringUtils.isStrNotEmpty(data.getActIndexUrl())) {
					final String type = data.getType();
					final String url = data.getActIndexUrl();
					
					final String subject = data.getSubject();
					final String actDsc = data.getActDesc();
					final String appActFace = data.getAppActFace();
					final ActShareData shareData = data.getActShare();
					// With no server image, type "1" and type "2" fall back to local drawables;
					// any other type loads nothing, yet the banner is still made visible below.
					if(StringUtils.isStrEmpty(appActFace)){
						if("1".equals(type)){
							Picasso.with(this).load(R.drawable.order_detail_share_red_imgbtn).resize(500, 300).centerInside().into(order_pay_success_activity_iv);
						}else if("2".equals(type)){
							Picasso.with(this).load(R.drawable.order_detail_take_red_imgbtn).resize(500, 300).centerInside().into(order_pay_success_activity_iv);
						}
						
					}else{
						// Every image source is scaled to fit inside 500 by 300 without cropping.
						Picasso.with(this).load(appActFace).resize(500, 300).centerInside().into(order_pay_success_activity_iv);
					}
					order_pay_success_activity_iv.setVisibility(View.VISIBLE);	
					// All values are captured as finals here, so a click later still uses this
					// response's data.
					order_pay_success_activity_iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Type "1" opens the share panel; every other type opens the activity
							// URL, which the check above already proved non-empty.
							if("1".equals(type)){
								if(shareData != null){
									String actShareTitle = shareData.getActShareTitle();
									String actShareContentDes = shareData.getActShareContentDes();
									String actShareAfter = shareData.getActShareAfter();
									// Each share field falls back to the matching activity field
									// when empty; for example, an empty share title becomes the
									// subject.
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
									// With no share block at all, the activity image, subject and
									// description are shared as they are.
									initShare(appActFace, subject, actDsc, url);
								}

								// initShare has just assigned umengShareUtils, so it is set before
								// openShare is called.
								umengShareUtils.openShare();
							}else{
								if(StringUtils.isStrNotEmpty(url)){
									Intent intent = new Intent();
									intent.setClass(OrderPaySuccessActivity.this, CouponWebViewActivity.class);
									intent.putExtra("data", url);
									startActivity(intent);
								}										
							}
						
							
						}
					});
							
				}

			}
		}
	}
	
	/**
	 * Sets one title, text, image and link for every platform, then hides email, QZone, SMS and
	 * Tencent from the panel.
	 */
	private void initShare(final String appActFace, final String subject, final String actDsc,final String url) {
        umengShareUtils = UmengShareUtils.getInstance();
		umengShareUtils.init(mThis);
		// Uses the app launcher icon when no image URL is given.
		if(StringUtils.isStrNotEmpty(appActFace)){
			umengShareUtils.shareImage(appActFace);
		}else{
			umengShareUtils.shareImage(R.drawable.ic_launcher);
		}
		umengShareUtils.shareTitle(subject);
		umengShareUtils.shareContent(actDsc);
		umengShareUtils.shareTargetUrl(url);
		umengShareUtils.shareAppWebSite(url);
		umengShareUtils.shareQQ();
		// Sina gets the description with the URL appended as its text.
		umengShareUtils.shareSina(actDsc+url, appActFace, url, url, subject);
		umengShareUtils.shareWeixin();
		umengShareUtils.shareWXCircle();
		umengShareUtils.removePlatform(SHARE_MEDIA.EMAIL, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.TENCENT);

	}
}

/*
 * Shows the payment-success summary for a car-rental order, built from the pay time, total price
 * and order data passed in. The button opens the order's detail screen by order number and closes
 * this one.
 */
package com.wellebex.ticket.sichuan.activity.rentcar;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.object.RentCarPayData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 租车-支付成功页
 */
@InjectLayer(value = R.layout.activity_rentcar_pay_success)
public class RentCarPaySuccessActivity extends TicketBaseActivity {
	@InjectView
	TextView rent_car_order_pay_success_create_time_tv,rent_car_order_create_payamount_tv,rent_car_order_create_return_adress_tv,rent_car_order_create_usetime_tv,rent_car_order_create_cartype_tv;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button rent_car_order_pay_success_check_order_bt;
	@InjectView
	TextView module_view_remind_tv;

	private Date payTime;
	private String totalPrice;
	private RentCarPayData rentCarPayData;
	
	/**
	 * All three parameters are read later by initView and its helpers, so rentCarPayData and
	 * payTime must be non-null.
	 */
	@InjectInit
	private void init(@InjectParam("payTime") Date payTime,
			@InjectParam("totalPrice") String totalPrice,
			@InjectParam("rentCarPayData") RentCarPayData rentCarPayData) {
		Navigation.setTitle(mThis, "支付成功");
		// The back button just finishes this screen.
		Navigation.setBack(mThis, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		this.payTime = payTime;
		this.totalPrice = totalPrice;
		this.rentCarPayData = rentCarPayData;
		
		initView();
	}

	private void initView(){
		module_view_remind_tv.setText(R.string.rent_car_success_remind);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX applies it as is without a second
		// sp scaling.
		module_view_remind_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.wex_text_size));
		rent_car_order_pay_success_create_time_tv.setText(getPayTimeString());
		rent_car_order_create_payamount_tv.setText("￥" + totalPrice);
		// Shows the pick-up and return addresses joined by a hyphen.
		rent_car_order_create_return_adress_tv.setText(rentCarPayData.getRentCarAddress()
				+ "-" + rentCarPayData.getReturnCarAddress());
		rent_car_order_create_usetime_tv.setText(getRentCarTime());
		rent_car_order_create_cartype_tv.setText(rentCarPayData.getSeriesName());
		
	}
	
	public void click(View v) {
		if (v == rent_car_order_pay_success_check_order_bt) {// 查看订单
			// Finishing after opening the detail screen means pressing back from the detail screen
			// skips this page.
			openActivity(RentCarOrderDetailActivity.class, "orderNo", rentCarPayData.getOrderNo());
			finish();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPayTimeString() {
		// Formats the pay time as an eight-digit year-month-day with no separators, a space, then
		// 24-hour hours and minutes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
		return sdf.format(payTime);
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getRentCarTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm");
		// Both server time strings are parsed in the "yyyy-MM-dd HH:mm:ss" form. They are then
		// reformatted as month and day with Chinese unit characters plus hours and minutes, and
		// joined by a long dash.
		Date start = CalendarUtils.strToDate(rentCarPayData.getRentStartTimeMsg(), "yyyy-MM-dd HH:mm:ss");
		Date end = CalendarUtils.strToDate(rentCarPayData.getRentEndTimeMsg(), "yyyy-MM-dd HH:mm:ss");
		String startTime = sdf.format(start);
		String endTime = sdf.format(end);
		return startTime + "—" + endTime;
	}
}

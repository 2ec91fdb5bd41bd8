/*
 * Shows the pay screen for a custom-line order from a CusLineOrderPayDate extra, with
 * OrderPayBaseActivity handling coupons and payment. init fills the ticket header, computes the
 * total from the full and half ticket counts and prices, shows coupons against that total, and
 * starts the pay flow with the remaining time. putPayContent adds the order number to the pay
 * request.
 */
package com.wellebex.ticket.sichuan.activity.customline;

import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.DecimalFormatUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.OrderPayBaseActivity;
import com.wellebex.ticket.sichuan.object.BusTicketInfoData;
import com.wellebex.ticket.sichuan.object.CusLineOrderPayDate;
import com.wellebex.ticket.sichuan.object.OrderStatusChangeMsg;
import com.wellebex.ticket.sichuan.utils.BusTicketInfoWrapperUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制专线订单支付界面
 */
@InjectLayer(R.layout.activity_line_order_pay)
public class CustomLineOrderPayActivity extends OrderPayBaseActivity {

	@InjectView
	TextView line_order_pay_order_no_tv;
	@InjectView
	TextView line_order_pay_order_amount_tv;
	@InjectView
	TextView line_order_pay_ticket_tv;
	@InjectView
	TextView line_order_pay_amount_tv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button line_order_pay_bt;

	/**
	 * The order number saved in init for putPayContent.
	 */
	private String orderNo;

	@InjectInit
	private void init(@InjectParam("cusLineOrderPayData") final CusLineOrderPayDate payData) {
		orderNo = payData.getOrderNo();

		BusTicketInfoWrapperUtils.with(this).changeData(new BusTicketInfoWrapperUtils.Func<BusTicketInfoData>() {
			@Override
			public BusTicketInfoData call() {
				BusTicketInfoData data = payData.getBusTicketInfoData();
				// The header shows the order's total ticket count as its sale number.
				data.setSaleNum(payData.getNumOfTicket());
				return data;
			}
		}).invokeData();
		// 全票价乘全票张数，加半票价乘半票张数
		int fullCount = payData.getNumOfTicket() - payData.getNumOfHalfTicket();
		// For example, a full price of 20.5 × 2 = 41 plus a half price of 10.25 × 1 = 10.25 gives
		// 51.25 before formatting.
		final String totalPrice = DecimalFormatUtils.decimalFormat(DecimalFormatUtils.decimalDoubleMultiply(payData.getTicketPrice(),
				String.valueOf(fullCount)) + DecimalFormatUtils.decimalDoubleMultiply(payData.getHalfPrice(),
				String.valueOf(payData.getNumOfHalfTicket())));
		line_order_pay_order_no_tv.setText("订单号 " + orderNo);
		line_order_pay_order_amount_tv.setText("￥" + totalPrice);
		// The half-ticket part is added only when there is at least one half ticket.
		line_order_pay_ticket_tv.setText("全票 ￥" + payData.getTicketPrice() + " x " + fullCount + (payData.getNumOfHalfTicket() > 0
				? "  半票 ￥" + payData.getHalfPrice() + " x " + payData.getNumOfHalfTicket() : ""));
		line_order_pay_amount_tv.setText("￥" + totalPrice);
		// The coupon section gets the undiscounted total and the payable-amount view.
		showCoupons(payData.getCouponDatas(), payData.isCouponCanSelect(), totalPrice, line_order_pay_amount_tv);
		// The remaining time arrives as a string and must be a number for Long.parseLong. The flag
		// on the message marks custom-line orders.
		startPay(line_order_pay_bt, "/customizeBusOrder/payOrder.htm", new OrderStatusChangeMsg().setCusLineTicketStatusChanged(true),
				Long.parseLong(payData.getRemainTime()));
	}

	@Override
	protected void putPayContent(JSONObject content) throws JSONException {
		content.put("custOrderNo", orderNo);
	}
}

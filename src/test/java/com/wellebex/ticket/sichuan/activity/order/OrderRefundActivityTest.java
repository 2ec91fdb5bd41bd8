package com.wellebex.ticket.sichuan.activity.order;

import static com.wellebex.ticket.sichuan.activity.order.OrderServer.book;
import static com.wellebex.ticket.sichuan.activity.order.OrderServer.pay;
import static com.wellebex.ticket.sichuan.activity.order.OrderServer.text;
import static com.wellebex.ticket.sichuan.activity.order.OrderServer.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.widget.TextView;

import com.android.pc.ioc.view.dialog.SweetAlertDialog;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.OrderRefundIntentData;
import com.wellebex.ticket.sichuan.object.OrderRefundIntentData.OrderType;

/** The refund of a paid charter order. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundActivityTest {

	@Before
	public void start() throws Exception {
		OrderServer.start();
	}

	@After
	public void stop() {
		OrderServer.stop();
	}

	@Test
	public void paidCharterOrderIsRefundedLessTheFee() throws Exception {
		String no = book(654, 1);
		pay(654, no);
		// as HireBusOrderDetailActivity opens it (RentCarTest takes the rental one)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRefundActivity.class)
				.putExtra("refundData", new OrderRefundIntentData(OrderType.HIREBUS, no, "成都东站-都江堰"));
		OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class, intent).setup().get();
		// 780 paid, 5% kept
		waitForText(refund, R.id.order_refund_actual_price_tv, "￥741");
		assertEquals("订单号  " + no, text(refund, R.id.order_refund_order_no_tv));
		assertEquals("成都东站-都江堰", text(refund, R.id.order_refund_info_tv));
		assertEquals("￥780", text(refund, R.id.order_refund_price_tv));
		assertEquals("-退款手续费   ￥39", text(refund, R.id.order_refund_fee_tv));
		refund.findViewById(R.id.order_refund_tip_tv).performClick();
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title_tv);
		assertEquals(refund.getString(R.string.hirebus_refund_role_title), title.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		refund.findViewById(R.id.order_refund_action_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		for (int i = 0; i < 400 && !(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog); i++) {
			OrderServer.idle();
		}
		OrderServer.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		assertTrue(refund.isFinishing());

		// the server now lists it among the closed ones, refunded
		JSONObject closed = OrderServer.send("/charterCarOrder/getOrderList.htm", new JSONObject().put("userId", OrderServer.user.getUserId())
				.put("queryType", "3").put("currentPage", 1).put("pageSize", 20), null).getContentJson().getJSONObject("content");
		assertEquals(no, closed.getJSONArray("pagerList").getJSONObject(0).getString("orderNo"));
		assertEquals("已退款", closed.getJSONArray("pagerList").getJSONObject(0).getString("statusValue"));
	}
}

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

/** The refund of a paid charter or rental order, opened as their detail screens open it. */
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
	public void charterAndRentalOrdersAreRefundedLessTheFee() throws Exception {
		// type, list path, paid, 5% fee, back, its rules
		Object[][] kinds = {{OrderType.HIREBUS, 654, "/charterCarOrder/getOrderList.htm", "780", "39", "741", R.string.hirebus_refund_role_title},
				{OrderType.RENTCAR, 73, "/rentCarOrder/getOrderList.htm", "3400", "170", "3230", R.string.rentcar_refund_role_title}};
		for (Object[] k : kinds) {
			String no = book((Integer) k[1], 1);
			pay((Integer) k[1], no);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRefundActivity.class)
					.putExtra("refundData", new OrderRefundIntentData((OrderType) k[0], no, "成都-都江堰"));
			OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class, intent).setup().get();
			waitForText(refund, R.id.order_refund_actual_price_tv, "￥" + k[5]);
			assertEquals("订单号  " + no, text(refund, R.id.order_refund_order_no_tv));
			assertEquals("￥" + k[3], text(refund, R.id.order_refund_price_tv));
			assertEquals("-退款手续费   ￥" + k[4], text(refund, R.id.order_refund_fee_tv));
			refund.findViewById(R.id.order_refund_tip_tv).performClick();
			TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title_tv);
			assertEquals(refund.getString((Integer) k[6]), title.getText().toString());
			ShadowDialog.getLatestDialog().dismiss();

			refund.findViewById(R.id.order_refund_action_bt).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
			for (int i = 0; i < 400 && !(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog); i++) {
				OrderServer.idle();
			}
			OrderServer.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
			assertTrue(refund.isFinishing());

			// the server now lists it among the closed ones, refunded
			JSONObject closed = OrderServer.send((String) k[2], new JSONObject().put("userId", OrderServer.user.getUserId())
					.put("queryType", "3").put("currentPage", 1).put("pageSize", 20), null).getContentJson().getJSONObject("content");
			assertEquals(no, closed.getJSONArray("pagerList").getJSONObject(0).getString("orderNo"));
			assertEquals("已退款", closed.getJSONArray("pagerList").getJSONObject(0).getString("statusValue"));
		}
	}
}

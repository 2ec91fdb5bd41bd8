package com.wellebex.ticket.sichuan.activity.order;

import static com.wellebex.ticket.sichuan.BusTicketSteps.bills;
import static com.wellebex.ticket.sichuan.BusTicketSteps.day;
import static com.wellebex.ticket.sichuan.BusTicketSteps.nextStarted;
import static com.wellebex.ticket.sichuan.BusTicketSteps.text;
import static com.wellebex.ticket.sichuan.BusTicketSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.BusTicketSteps;
import com.wellebex.ticket.sichuan.object.BusOrderListData;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import stubs.server.TicketServer;

/** The cashier of a one-passenger order 成都北门 to 绵阳, ￥50 with a ￥5 red packet to spend. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

	private Intent cashier;

	@Before
	public void createOrder() throws Exception {
		TicketServer.start();
		BusTicketSteps.signIn();
		OrderCreateActivity form = BusTicketSteps.orderForm(BusTicketSteps.results("成都", "510100", "绵阳", "510700", "1001",
				"成都北门汽车站", 1), 0);
		BusTicketSteps.pick(BusTicketSteps.passengerPicker(form), 1);
		cashier = BusTicketSteps.confirmOrder(form);
	}

	@After
	public void unpaid() {
		PayTask.setPaid(false);
		TicketServer.stop();
	}

	private static void toasted(final String message) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void alipayAndWechatAnswerUnpaidAndTheOrderStaysUnpaid() throws Exception {
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, cashier).setup().get();
		assertEquals("订单号 " + cashier.getStringExtra("billNo"), text(pay, R.id.ticket_pay_ticket_order_no_tv));
		assertEquals("￥50.0", text(pay, R.id.ticket_pay_ticket_order_amount_tv));
		assertEquals("省5元", text(pay, R.id.ticket_pay_coupon_info_tv));
		assertEquals("￥45.00", text(pay, R.id.ticket_pay_amount_price_tv));

		pay.findViewById(R.id.ticket_pay_pay_bt).performClick();
		toasted("用户取消");
		pay.findViewById(R.id.payment_wechat_layout).performClick();
		pay.findViewById(R.id.ticket_pay_pay_bt).performClick();
		toasted("当前微信版本不支持支付");

		assertFalse(pay.isFinishing());
		List<BusOrderListData> unpaid = bills("1");
		assertEquals(1, unpaid.size());
		assertEquals(cashier.getStringExtra("billNo"), unpaid.get(0).getOrderNo());
		assertTrue(bills("2").isEmpty());
	}

	@Test
	public void aPaidOrderShowsTheSuccessScreen() throws Exception {
		PayTask.setPaid(true);
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, cashier).setup().get();
		pay.findViewById(R.id.ticket_pay_pay_bt).performClick();
		Intent done = nextStarted(pay);
		assertEquals(OrderPaySuccessActivity.class.getName(), done.getComponent().getClassName());
		OrderPaySuccessActivity success = Robolectric.buildActivity(OrderPaySuccessActivity.class, done).setup().get();
		assertEquals("45.00元", text(success, R.id.order_pay_success_price_tv));
		assertEquals("成都北门汽车站-绵阳平政客运站", text(success, R.id.order_pay_success_station_tv));
		assertEquals(day(1) + " 07:30", text(success, R.id.order_pay_success_start_time_tv));

		List<BusOrderListData> paid = bills("2");
		assertEquals(1, paid.size());
		assertEquals(cashier.getStringExtra("billNo"), paid.get(0).getOrderNo());
		assertTrue(bills("1").isEmpty());
	}

	/** the red packet can be left unused; one the order already used stays; the order lapses at the end of its time */
	@Test
	public void redPacketChoiceAndPayTime() throws Exception {
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, cashier).setup().get();
		pay.findViewById(R.id.ticket_pay_coupon_select_rl).performClick();
		ListView packets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_listview);
		// the server's two red packets (5 for 30 or more, 10 for 100 or more), then 不使用红包
		assertEquals(3, packets.getAdapter().getCount());
		packets.performItemClick(null, 2, 2);
		assertEquals("暂不用红包", text(pay, R.id.ticket_pay_coupon_info_tv));
		assertEquals("￥50.0", text(pay, R.id.ticket_pay_amount_price_tv));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(cashier.getLongExtra("timeRemain", 0) + 1000));
		assertFalse(pay.findViewById(R.id.ticket_pay_pay_bt).isEnabled());
		assertTrue(BusTicketSteps.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单已过期") != null);

		// opened again for an order whose red packet is already used (as the order list does)
		PayTask.setPaid(true);
		pay = Robolectric.buildActivity(OrderPayActivity.class, new Intent(cashier).putExtra("isUsedCoupon", 1)).setup().get();
		assertEquals("￥50.0", text(pay, R.id.ticket_pay_amount_price_tv));
		pay.findViewById(R.id.ticket_pay_pay_bt).performClick();
		assertEquals("50.0", nextStarted(pay).getStringExtra("totalPrice"));
	}
}

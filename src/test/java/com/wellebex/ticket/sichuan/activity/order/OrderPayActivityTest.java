/*
 * Robolectric tests for OrderPayActivity, the cashier screen. @Before signs in, searches 成都 to 绵阳,
 * picks one passenger and confirms, keeping the intent that opens the cashier. Each test builds
 * its own OrderPayActivity from that intent and checks the amounts and the answer to a payment.
 * bills("1") and bills("2") read the user's orders back from the server; the assertions treat
 * status "1" as unpaid and "2" as paid.
 */
package com.wellebex.ticket.sichuan.activity.order;

import static com.wellebex.ticket.sichuan.Steps.bills;
import static com.wellebex.ticket.sichuan.Steps.day;
import static com.wellebex.ticket.sichuan.Steps.nextStarted;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.coupon.CouponWebViewActivity;
import com.wellebex.ticket.sichuan.object.BusOrderListData;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The cashier of a one-passenger order 成都北门 to 绵阳, ￥53 with its default insurance, and a ￥5 red packet to spend. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/**
	 * Set fresh before each test by confirmOrder; the tests read its billNo and timeRemain extras
	 * and build the cashier from it.
	 */
	private Intent cashier;

	@Before
	public void createOrder() throws Exception {
		Steps.signIn(null);
		// Opens the order form on result row 0 of the 成都北门汽车站 search.
		OrderCreateActivity form = Steps.orderForm(Steps.results("成都", "510100", "绵阳", "510700", "1001",
				"成都北门汽车站", 1), 0);
		// Picks row 1 of the passenger picker, giving the one-passenger order the tests price at
		// ￥53.
		Steps.pick(Steps.passengerPicker(form), 1);
		cashier = Steps.confirmOrder(form);
	}

	/**
	 * Hands the check to until instead of asserting at once, because the payment answer and its
	 * toast can arrive after performClick returns.
	 */
	private static void toasted(final String message) throws Exception {
		until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void alipayAndWechatAnswerUnpaidAndTheOrderStaysUnpaid() throws Exception {
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, cashier).setup().get();
		// The order number line is prefixed with 订单号 and a space.
		assertEquals("订单号 " + cashier.getStringExtra("billNo"), text(pay, R.id.ticket_pay_ticket_order_no_tv));
		assertEquals("￥53.0", text(pay, R.id.ticket_pay_ticket_order_amount_tv));
		assertEquals("省5元", text(pay, R.id.ticket_pay_coupon_info_tv));
		// The amount to pay is the order less the red packet: 53.0 − 5 = 48.00, shown with two
		// decimals while the order amount shows one.
		assertEquals("￥48.00", text(pay, R.id.ticket_pay_amount_price_tv));

		// The first click pays by the method preselected on opening; the toast 用户取消 says no
		// payment was made.
		pay.findViewById(R.id.ticket_pay_pay_bt).performClick();
		toasted("用户取消");
		pay.findViewById(R.id.payment_wechat_layout).performClick();
		pay.findViewById(R.id.ticket_pay_pay_bt).performClick();
		toasted("当前微信版本不支持支付");

		// A failed payment leaves the cashier open and keeps the order in the server's status "1"
		// list.
		assertFalse(pay.isFinishing());
		List<BusOrderListData> unpaid = bills("1");
		assertEquals(1, unpaid.size());
		assertEquals(cashier.getStringExtra("billNo"), unpaid.get(0).getOrderNo());
		assertTrue(bills("2").isEmpty());
	}

	@Test
	public void aPaidOrderShowsTheSuccessScreen() throws Exception {
		// Set before the cashier is built, so the single pay click below leads to the success
		// screen.
		PayTask.setPaid(true);
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, cashier).setup().get();
		pay.findViewById(R.id.ticket_pay_pay_bt).performClick();
		OrderPaySuccessActivity success = Steps.open(OrderPaySuccessActivity.class, nextStarted(pay));
		// The success screen repeats the discounted amount, 53 − 5 = 48.00, with 元 in place of ￥.
		assertEquals("48.00元", text(success, R.id.order_pay_success_price_tv));
		assertEquals("成都北门汽车站-绵阳平政客运站", text(success, R.id.order_pay_success_station_tv));
		assertEquals(day(1) + " 07:30", text(success, R.id.order_pay_success_start_time_tv));
		// the activity after a payment: its banner opens its page
		until(() -> success.findViewById(R.id.order_pay_success_activity_iv).getVisibility() == View.VISIBLE);
		success.findViewById(R.id.order_pay_success_activity_iv).performClick();
		Intent page = nextStarted(success);
		assertEquals(CouponWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("data").endsWith("/page/detail.htm?id=A2"));

		// After the paid answer the server lists the order under status "2" and no longer under
		// "1".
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
		// With no red packet the amount to pay falls back to the full ￥53.0.
		assertEquals("￥53.0", text(pay, R.id.ticket_pay_amount_price_tv));

		// Idles for the remaining pay time plus one second, so the countdown passes zero. If
		// timeRemain were missing, getLongExtra would give 0 and only one second would pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(cashier.getLongExtra("timeRemain", 0) + 1000));
		assertFalse(pay.findViewById(R.id.ticket_pay_pay_bt).isEnabled());
		assertTrue(Steps.withText(ShadowDialog.getLatestDialog(), "订单已过期") != null);

		// opened again for an order whose red packet is already used (as the order list does)
		PayTask.setPaid(true);
		// new Intent(cashier) keeps the original extras and adds isUsedCoupon=1. The new cashier
		// then applies no second discount, and the success screen receives totalPrice "53.0".
		pay = Robolectric.buildActivity(OrderPayActivity.class, new Intent(cashier).putExtra("isUsedCoupon", 1)).setup().get();
		assertEquals("￥53.0", text(pay, R.id.ticket_pay_amount_price_tv));
		pay.findViewById(R.id.ticket_pay_pay_bt).performClick();
		assertEquals("53.0", nextStarted(pay).getStringExtra("totalPrice"));
	}
}

/*
 * Robolectric tests for OrderListActivity, run against the server from Steps.server() with a user
 * signed in before each test. The first test repeats one scenario for each row of an order-type
 * table. For each type it books a paid and an unpaid order, then reads the all, unpaid, paid and
 * cancelled tabs. It also checks the row countdown and that the rows open the type's own pay and
 * detail screens. The other tests page through 21 cancelled orders with pull gestures, and let the
 * pay time run out with the list and a detail screen both open.
 */
package com.wellebex.ticket.sichuan.activity.order;

import static com.wellebex.ticket.sichuan.Steps.book;
import static com.wellebex.ticket.sichuan.Steps.nextStarted;
import static com.wellebex.ticket.sichuan.Steps.pay;
import static com.wellebex.ticket.sichuan.Steps.tab;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.OrderListData;

/** My orders: the list of each order type, by status, with its rows' countdown, pay and cancel. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	/**
	 * As a JUnit rule, the ExternalResource from Steps.server() has its before and after steps run
	 * around every test method in this class.
	 */
	@Rule
	public final ExternalResource server = Steps.server();

	@Before
	public void signIn() throws Exception {
		// Runs before every test, so the bookings and the order lists below belong to the
		// signed-in user.
		Steps.signIn(null);
	}

	/**
	 * Joined with a screen name from the types table to give a full class name, e.g. SCREENS +
	 * "order.OrderPayActivity", which is compared with the started intent's component.
	 */
	private static final String SCREENS = "com.wellebex.ticket.sichuan.activity.";

	/**
	 * Reads the order number from the adapter's data item rather than from a drawn row, so it
	 * works whether or not position i has been laid out.
	 */
	private static String no(ListView rows, int i) {
		return ((OrderListData) rows.getAdapter().getItem(i)).getOrderNo();
	}

	/**
	 * Builds a fresh row for position i through getView with no view to reuse, then reads the text
	 * of the view with the given id; the ListView need not have drawn that row.
	 */
	private static String row(ListView rows, int i, int id) {
		return text(rows.getAdapter().getView(i, null, rows), id);
	}

	@Test
	public void eachTypeListsItsOrdersByStatusAndTheRowsPayAndCancel() throws Exception {
		// type, its pay and detail screens (in activity.), how it names unpaid and paid
		Object[][] types = {{693, "order.OrderPayActivity", "order.BusOrderDetailActivity", "待支付", "已支付"},
				{174, "tourbus.TourBusOrderPayActivity", "tourbus.TourBusOrderDetailActivity", "待支付", "已支付"},
				{580, "tour.TourOrderPayActivity", "tour.TourOrderDetailActivity", "待支付", "已支付"},
				{404, "customline.CustomLineOrderPayActivity", "customline.CustomLineOrderDetailActivity", "待支付", "已支付"},
				{654, "hirebus.HireBusOrderPayActivity", "hirebus.HireBusOrderDetailActivity", "待支付", "已支付"},
				{73, "rentcar.RentCarOrderPayActivity", "rentcar.RentCarOrderDetailActivity", "待付款", "待提车"}};
		// Each pass books into the same signed-in account, so every tab read below is checked only
		// at the positions this pass expects.
		for (Object[] t : types) {
			int type = (Integer) t[0];
			// The paid order is booked and paid first; the all tab is then expected to list the
			// later, unpaid booking at position 0 and the paid one at 1.
			String paid = book(type, 1);
			pay(type, paid);
			String unpaid = book(type, 1);
			OrderListActivity activity = Steps.orders(type);

			ListView all = tab(activity, 0, 2);
			assertEquals(unpaid, no(all, 0));
			assertEquals(paid, no(all, 1));
			ListView done = tab(activity, 2, 1);
			assertEquals(paid, no(done, 0));
			assertEquals(t[4], row(done, 0, R.id.listitem_orderlist_status_tv));
			// A tap on the paid row must start the type's detail screen, column 2 of the table.
			done.performItemClick(done.getChildAt(0), 0, 0);
			assertEquals(SCREENS + t[2], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			ListView open = tab(activity, 1, 1);
			assertEquals(unpaid, no(open, 0));
			View row = open.getChildAt(0);
			// The unpaid status text comes from column 3, because the last type names it
			// differently from the others.
			assertEquals(t[3], text(row, R.id.listitem_orderlist_status_tv));
			// the pay countdown ticks each second
			String left = text(row, R.id.listitem_orderlist_remain_time_tv);
			// Advancing the main looper's clock by two seconds runs the countdown's scheduled
			// updates; the row is fetched again so the check reads what the list now shows.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			row = open.getChildAt(0);
			assertNotEquals(left, text(row, R.id.listitem_orderlist_remain_time_tv));

			row.findViewById(R.id.listitem_orderlist_pay_bt).performClick();
			// nextStarted takes the pay screen's start, so the cancel below is checked on its own.
			assertEquals(SCREENS + t[1], nextStarted(activity).getComponent().getClassName());

			row.findViewById(R.id.listitem_orderlist_cancel_bt).performClick();
			// Cancelling goes through a confirm dialog; only its confirm button sends the cancel.
			ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
			tab(activity, 1, 0);
			// After the cancel, the order is expected as the first row of tab 3 with the status
			// 已取消.
			ListView closed = tab(activity, 3, 1);
			assertEquals(unpaid, no(closed, 0));
			assertEquals("已取消", row(closed, 0, R.id.listitem_orderlist_status_tv));
		}
	}

	/**
	 * Sends a down, move and up gesture at x=100 over 200 ms, with the move at the midpoint. For
	 * example, drag(rows, 300, 50) moves through 175 and is an upward pull, while drag(rows, 50,
	 * 300) pulls down. The down time is taken from SystemClock so the events agree with the
	 * looper's clock.
	 */
	private static void drag(ListView rows, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private static void scrollTo(ListView rows, int position) {
		rows.setSelection(position);
		// The selection is applied on a later layout pass, so the looper is idled briefly before
		// the drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void listsComeTwentyAPageUntilNoMore() throws Exception {
		// Books 21 orders and cancels each one directly through the cancel endpoint with the
		// signed-in user's id. All 21 then fall in the cancelled tab, one more than a first page
		// of 20.
		for (int n = 0; n < 21; n++) {
			String no = book(693, 1);
			Steps.ask("/order/cancelorder.htm", new JSONObject().put("billNo", no)
					.put("userId", MainApplication.getInstance().getUserData().getUserId()), null, null);
		}
		OrderListActivity activity = Steps.orders(693);
		final ListView rows = tab(activity, 3, 20);
		// pulled up at the end: the next page is added
		scrollTo(rows, 19);
		drag(rows, 300, 50);
		until(() -> rows.getAdapter().getCount() == 21);
		// past the last page: no request, the notice
		scrollTo(rows, 20);
		drag(rows, 300, 50);
		Steps.idle();
		assertEquals("没有更多了", text(activity, R.id.app_msg_content_tv));
		// pulled down at the top: page 1 again
		scrollTo(rows, 0);
		drag(rows, 50, 300);
		until(() -> rows.getAdapter().getCount() == 20);
	}

	@Test
	public void whenThePayTimeRunsOutPayAndCancelGo() throws Exception {
		book(693, 1);
		OrderListActivity activity = Steps.orders(693);
		ListView rows = tab(activity, 1, 1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Steps.open builds the detail screen from the intent the row tap started, while the list
		// activity stays alive.
		Activity detail = Steps.open(BusOrderDetailActivity.class, shadowOf(activity).getNextStartedActivity());
		// The detail screen loads its order before its pay button can be checked, so the test
		// waits for the 待支付 title.
		Steps.waitForText(detail, R.id.navigation_title_tv, "待支付");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_pay_bt).getVisibility());

		// Idles 31 minutes, which the assertions below take as past the order's pay time. The list
		// row and the open detail screen must both react to that one clock advance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
		// Read again after idling so the check sees the row as redrawn after the timeout.
		View row = rows.getChildAt(0);
		assertEquals(View.GONE, row.findViewById(R.id.listitem_orderlist_pay_bt).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.listitem_orderlist_cancel_bt).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_pay_bt).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_cancel_bt).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.item_time_count_timeout_alert_tv).getVisibility());
	}
}

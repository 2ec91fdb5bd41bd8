/*
 * For three order types, this test books one order for the signed-in user, opens the order list of
 * that type, taps the first row, checks the detail screen and then cancels the order there.
 * openFirstRow and cancel are the shared steps. Each test passes the type number and the detail
 * class, then checks the fields of that particular screen. signIn runs before each test, so
 * booking and the order list have a user.
 */
package com.wellebex.ticket.sichuan.fragment.order;

import static com.wellebex.ticket.sichuan.Steps.book;
import static com.wellebex.ticket.sichuan.Steps.tab;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.customline.CustomLineOrderDetailActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.activity.tour.TourOrderDetailActivity;
import com.wellebex.ticket.sichuan.activity.tourbus.TourBusOrderDetailActivity;

/**
 * An unpaid tour-bus, tour and custom-line order, tapped in the order list (OrderListActivity of that
 * type), shows its detail and is cancelled there.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailCancelTest {

	@Rule
	public final ExternalResource server = Steps.server();

	@Before
	public void signIn() throws Exception {
		// Signs in by passing null where a UserSignActivity intent can otherwise go.
		Steps.signIn(null);
	}

	/** an order of this type booked; OrderListActivity opened as MyFragment opens it (the type under "data"); its row tapped */
	private static <T extends Activity> T openFirstRow(int orderType, Class<T> detail) throws Exception {
		// An order of the type is booked first, so the list has a row to tap.
		book(orderType, 1);
		OrderListActivity activity = Steps.orders(orderType);
		ListView rows = tab(activity, 0, 1);
		// The first child view is clicked at position 0 with id 0.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The detail screen is built from the intent the list started.
		return Steps.open(detail, shadowOf(activity).getNextStartedActivity());
	}

	/** unpaid: cancel shows; confirming the question cancels it on the server, and the screen says so */
	private static void cancel(Activity activity, int cancelButton) throws Exception {
		// The cancel button is checked only once the title shows the unpaid state.
		waitForText(activity, R.id.navigation_title_tv, "待支付");
		View cancel = activity.findViewById(cancelButton);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		// Cancelling asks first, so the confirm button of the most recent dialog is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		waitForText(activity, R.id.navigation_title_tv, "已取消");
		// After the cancel the button must be GONE, not just invisible.
		assertEquals(View.GONE, cancel.getVisibility());
	}

	@Test
	public void tourBusOrder() throws Exception {
		Activity activity = openFirstRow(174, TourBusOrderDetailActivity.class);
		waitForText(activity, R.id.navigation_title_tv, "待支付");
		assertEquals("都江堰往返票含门票", text(activity, R.id.ticket_info_bus_type_tv));
		assertEquals("￥110", text(activity, R.id.order_detail_total_price_tv));
		// The ticket holder's name must equal the signed-in user's name.
		assertEquals(MainApplication.getInstance().getUserData().getUserName(), text(activity, R.id.order_detail_ticketor_name_tv));
		cancel(activity, R.id.order_detail_cancel_bt);
	}

	@Test
	public void tourOrder() throws Exception {
		Activity activity = openFirstRow(580, TourOrderDetailActivity.class);
		// titled from the row at once; the name comes with the detail
		waitForText(activity, R.id.tour_order_name_tv, "乐山大佛门票");
		// The tour order shows a quantity of 2 and an amount of 160.
		assertEquals("2张", text(activity, R.id.tour_order_quantity_tv));
		assertEquals("￥160", text(activity, R.id.tour_order_amount_tv));
		cancel(activity, R.id.tour_order_cancel_bt);
	}

	@Test
	public void customLineOrder() throws Exception {
		Activity activity = openFirstRow(404, CustomLineOrderDetailActivity.class);
		waitForText(activity, R.id.navigation_title_tv, "待支付");
		assertEquals("春熙路", text(activity, R.id.ticket_info_start_station_tv));
		assertEquals("天府新区", text(activity, R.id.ticket_info_end_station_tv));
		assertEquals("￥12", text(activity, R.id.order_detail_total_price_tv));
		cancel(activity, R.id.order_detail_cancel_bt);
	}
}

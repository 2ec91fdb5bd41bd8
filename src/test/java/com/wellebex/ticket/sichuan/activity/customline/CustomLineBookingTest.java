package com.wellebex.ticket.sichuan.activity.customline;

import static com.wellebex.ticket.sichuan.Steps.bottomList;
import static com.wellebex.ticket.sichuan.Steps.nextStarted;
import static com.wellebex.ticket.sichuan.Steps.open;
import static com.wellebex.ticket.sichuan.Steps.pick;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.object.CusLineStationData;

/** Two custom-line stops from the web page, a shift and a passenger, then the booking reaches the cashier. */
@RunWith(RobolectricTestRunner.class)
public class CustomLineBookingTest {

	@Rule
	public final ExternalResource server = Steps.server();

	@Test
	public void bookingFromTheFillOrderScreenReachesItsCashier() throws Exception {
		Steps.signIn(null);
		// the extras WebViewJavaScriptInterface.gotoCustomlineLocSelect sends
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomLineLocationSelectActivity.class)
				.putExtra("beginCity", new CusLineStationData("ST1", "天府广场", "", "", ""))
				.putExtra("endCity", new CusLineStationData("BT2", "天府新区", "", "", ""))
				.putExtra("leaveDate", new Date(System.currentTimeMillis() + 86400000L));
		Activity select = open(CustomLineLocationSelectActivity.class, intent);
		RadioGroup shifts = (RadioGroup) select.findViewById(R.id.custom_line_select_shift_rg);
		until(() -> shifts.getChildCount() > 0);
		assertEquals("07:30 中巴 余19张", ((TextView) shifts.getChildAt(0)).getText().toString());
		// the two stops sent come selected
		assertTrue(select.findViewById(R.id.custom_line_select_next_bt).isEnabled());
		select.findViewById(R.id.custom_line_select_next_bt).performClick();

		Activity fill = open(CustomLineFillOrderActivity.class, nextStarted(select));
		assertEquals("￥12", text(fill, R.id.custom_line_order_ticket_price_tv));
		fill.findViewById(R.id.custom_line_order_passenger_add_tv).performClick();
		// row 0 adds a passenger; row 1 is the user's own passenger
		pick(bottomList(), 1);
		fill.findViewById(R.id.custom_line_order_user_role_cb).performClick();
		fill.findViewById(R.id.custom_line_order_pay_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();

		Activity pay = open(CustomLineOrderPayActivity.class, nextStarted(fill));
		assertTrue(fill.isFinishing());
		assertTrue(text(pay, R.id.line_order_pay_order_no_tv).startsWith("订单号 C"));
		assertEquals("￥12.00", text(pay, R.id.line_order_pay_amount_tv));
		assertEquals("天府广场", text(pay, R.id.ticket_info_start_station_tv));
	}
}

/*
 * Books a custom-line trip end to end: signs a user in, adds a second passenger through the
 * server's addFriend call, follows the 定制专线 link on a notice page, takes the first shift, books
 * one full and one half ticket, and confirms. The amount is then read from the fill-order form,
 * the cashier, the server's order list and the cashier opened from the order detail, each expected
 * to come to 18.
 */
package com.wellebex.ticket.sichuan.activity.customline;

import static com.wellebex.ticket.sichuan.Steps.ask;
import static com.wellebex.ticket.sichuan.Steps.bottomList;
import static com.wellebex.ticket.sichuan.Steps.day;
import static com.wellebex.ticket.sichuan.Steps.dayDate;
import static com.wellebex.ticket.sichuan.Steps.nextStarted;
import static com.wellebex.ticket.sichuan.Steps.open;
import static com.wellebex.ticket.sichuan.Steps.pick;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static com.wellebex.ticket.sichuan.Steps.waitForText;
import static com.wellebex.ticket.sichuan.Steps.withText;
import static com.wellebex.ticket.sichuan.javascript.WebViewJavaScriptInterfaceTest.next;
import static com.wellebex.ticket.sichuan.javascript.WebViewJavaScriptInterfaceTest.openNotice;
import static com.wellebex.ticket.sichuan.javascript.WebViewJavaScriptInterfaceTest.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.javascript.WebViewJavaScriptInterfaceTest;
import com.wellebex.ticket.sichuan.object.CusLineListData;

/** A notice page's custom-line link, a shift, a full and a half ticket; the form, the cashier and the server agree on the amount. */
@RunWith(RobolectricTestRunner.class)
public class CustomLineBookingTest {

	@Rule
	public final ExternalResource server = Steps.server();

	@Test
	public void aFullAndAHalfTicketBookedFromANoticePageCostTheSameEverywhere() throws Exception {
		Steps.signIn(null);
		// Adds a passenger for the signed-in user, so the passenger picker below has a second
		// person to choose.
		ask("/user/addFriend.htm", new JSONObject().put("userId", 1).put("name", "李小四").put("idType", "1")
				.put("idCode", "510104201001010012").put("mobilePhone", "").put("ageRange", 2), null, null);
		tapLink(openNotice(WebViewJavaScriptInterfaceTest.home(), "春运购票须知"), "定制专线");
		Intent intent = next(CustomLineLocationSelectActivity.class);
		// the bridge books for this Saturday, early in the month for today, when the morning shift may have left
		if (day(0).equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format((Date) intent.getSerializableExtra("leaveDate")))) {
			intent.putExtra("leaveDate", dayDate(1));
		}
		Activity select = open(CustomLineLocationSelectActivity.class, intent);
		RadioGroup shifts = (RadioGroup) select.findViewById(R.id.custom_line_select_shift_rg);
		until(() -> shifts.getChildCount() > 0);
		assertEquals("07:30 中巴 余19张", ((TextView) shifts.getChildAt(0)).getText().toString());
		// the two stops sent come selected
		assertTrue(select.findViewById(R.id.custom_line_select_next_bt).isEnabled());
		select.findViewById(R.id.custom_line_select_next_bt).performClick();

		// The fill-order form is opened with the intent the shift page started on the next button.
		Activity fill = open(CustomLineFillOrderActivity.class, nextStarted(select));
		assertEquals("￥12", text(fill, R.id.custom_line_order_ticket_price_tv));
		fill.findViewById(R.id.custom_line_order_passenger_add_tv).performClick();
		// row 0 adds a passenger; then the user's own passenger and the one added
		pick(bottomList(), 1, 2);
		// the second row's ticket type: 半票
		ViewGroup rows = (ViewGroup) fill.findViewById(R.id.custom_line_order_passenger_ll);
		rows.getChildAt(2).findViewById(R.id.item_passenger_ticket_type_bt).performClick();
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_listview);
		// Item 1 of the bottom dialog's list is the half-ticket type, as the next assertion
		// checks.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		assertEquals("半票", ((TextView) rows.getChildAt(2).findViewById(R.id.item_passenger_ticket_type_bt)).getText().toString());
		// One full ticket at 12 and one half ticket at 6 give 18; the form shows it with one
		// decimal, the cashier below with two.
		assertEquals("￥18.0", text(fill, R.id.custom_line_order_amount_price_tv));
		ViewGroup lines = (ViewGroup) fill.findViewById(R.id.custom_line_order_price_detail_ll);
		assertTrue(withText(lines, "￥12x1") != null && withText(lines, "￥6x1") != null);
		// The checkbox is ticked before pay is tapped, and the confirm dialog that follows is
		// accepted.
		fill.findViewById(R.id.custom_line_order_user_role_cb).performClick();
		fill.findViewById(R.id.custom_line_order_pay_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();

		Activity pay = open(CustomLineOrderPayActivity.class, nextStarted(fill));
		assertTrue(fill.isFinishing());
		assertTrue(text(pay, R.id.line_order_pay_order_no_tv).startsWith("订单号 C"));
		assertEquals("￥18.00", text(pay, R.id.line_order_pay_amount_tv));
		assertEquals("天府广场", text(pay, R.id.ticket_info_start_station_tv));
		// Asks the server for page 1 of the user's orders, queryType 1, up to 20 rows, parsing the
		// billList array into CusLineListData; orders.get(0) is taken as the order just placed.
		List<CusLineListData> orders = (List<CusLineListData>) ask("/customizeBusOrder/orderList.htm", new JSONObject().put("userId", 1)
				.put("queryType", "1").put("currentPage", 1).put("pageSize", 20), CusLineListData.class, "billList").getObject();
		// The server keeps the amount as the plain string 18, without the decimals the screens
		// add.
		assertEquals("18", orders.get(0).getOrderAmount());
		// the order's detail, opened as the order list opens it, pays the same amount
		Activity detail = open(CustomLineOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CustomLineOrderDetailActivity.class).putExtra("cusOrderNo", orders.get(0).getOrderNo()));
		// The title turns to 待支付 once the detail has loaded the order, so pay is tapped only after
		// that.
		waitForText(detail, R.id.navigation_title_tv, "待支付");
		detail.findViewById(R.id.order_detail_pay_bt).performClick();
		assertEquals("￥18.00", text(open(CustomLineOrderPayActivity.class, nextStarted(detail)), R.id.line_order_pay_amount_tv));
	}
}

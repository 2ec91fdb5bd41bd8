/*
 * Checks the order form with the server rule: the passenger add and edit screens, the insurance
 * choice, price totals and limits, and order creation that opens the cashier. Before each test the
 * user signs in and a fresh form is opened from the first result row. passengers() asks the server
 * for the user's passengers directly, so the tests can check what the screens saved. Passenger
 * screens are started by the form and built by hand from its next intent. Their result is handed
 * back with receiveResult before the form's picker is read again.
 */
package com.wellebex.ticket.sichuan.activity.order;

import static com.wellebex.ticket.sichuan.Steps.ask;
import static com.wellebex.ticket.sichuan.Steps.bills;
import static com.wellebex.ticket.sichuan.Steps.confirmOrder;
import static com.wellebex.ticket.sichuan.Steps.nextStarted;
import static com.wellebex.ticket.sichuan.Steps.open;
import static com.wellebex.ticket.sichuan.Steps.passengerPicker;
import static com.wellebex.ticket.sichuan.Steps.pick;
import static com.wellebex.ticket.sichuan.Steps.shows;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.user.PassengerAddActivity;
import com.wellebex.ticket.sichuan.activity.user.PassengerEditActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.message.AppMsg;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.Passenger;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order form a result row's buy button opens: 成都北门 to 绵阳 tomorrow at 07:30, ￥49 and ￥1 service fee a passenger. */
@RunWith(RobolectricTestRunner.class)
public class OrderCreateActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/**
	 * A fresh form for each test, opened in openForm after sign-in.
	 */
	private OrderCreateActivity form;

	@Before
	public void openForm() throws Exception {
		Steps.signIn(null);
		// The form comes from the first row of a 成都 to 绵阳 search at 成都北门汽车站.
		form = Steps.orderForm(Steps.results("成都", "510100", "绵阳", "510700", "1001", "成都北门汽车站", 1), 0);
	}

	private static List<Passenger> passengers() throws Exception {
		JSONObject c = new JSONObject().put("userId", MainApplication.getInstance().getUserData().getUserId()).put("friendType", "");
		// The unchecked cast relies on ask parsing the reply into Passenger objects; the tests
		// index into this list in the server's order.
		return (List<Passenger>) ask("/user/friendlist.htm", c, Passenger.class, null).getObject();
	}

	/** with no passengers yet the form opens the add screen itself, with the user's phone filled in */
	@Test
	public void aUserWithoutPassengersIsSentToTheAddScreenWithTheirPhone() throws Exception {
		// Every passenger of the signed-in user is deleted first, so the next form finds none.
		for (Passenger p : passengers()) {
			ask("/user/delFriendById.htm", new JSONObject().put("userId", MainApplication.getInstance().getUserData().getUserId())
					.put("friendId", p.getFriendId()), null, null);
		}
		// A second form is opened, because the one from openForm was built while passengers still
		// existed.
		OrderCreateActivity empty = Steps.orderForm(Steps.results("成都", "510100", "绵阳", "510700", "1001", "成都北门汽车站", 1), 0);
		Intent asked = nextStarted(empty);
		// The request code travels as an extra, which lets the test check that this was the
		// add-passenger request.
		assertEquals(OrderCreateActivity.REQUEST_ADD_PASSENGER_INFO, asked.getIntExtra("requestCode", 0));
		// The mobile field is filled with the signed-in user's phone, the same number the holder
		// field shows in the confirm test.
		assertEquals("13800000001", text(open(PassengerAddActivity.class, asked), R.id.passenger_add_mobile_number_et));
	}

	/** the picker's add row opens PassengerAddActivity; what it adds is on the server and in the picker */
	@Test
	public void aPassengerAddedOnTheAddScreenIsOfferedInThePicker() throws Exception {
		ListView picker = passengerPicker(form);
		// Two rows at first: the add row at 0 and the one existing passenger at 1.
		assertEquals(2, picker.getAdapter().getCount());
		picker.getAdapter().getView(0, null, picker).findViewById(R.id.listitem_passenger_add_layout).performClick();
		Intent asked = nextStarted(form);
		final PassengerAddActivity add = open(PassengerAddActivity.class, asked);
		final Spinner types = (Spinner) add.findViewById(R.id.passenger_add_cert_type_sp);
		until(() -> types.getAdapter() != null);
		((EditText) add.findViewById(R.id.passenger_add_username_et)).setText("李小四");
		// Certificate type 1 is the one read back below as 护照.
		types.setSelection(1);
		((EditText) add.findViewById(R.id.passenger_add_cert_number_et)).setText("E12345678");
		// The child option, read back below as age range 2.
		add.findViewById(R.id.passenger_add_type_child_rb).performClick();
		add.findViewById(R.id.passenger_add_commit_bt).performClick();
		// The add screen finishes only after saving, so the test waits for that instead of reading
		// at once.
		until(add::isFinishing);
		// Robolectric does not deliver results on its own, so the add screen's result is passed to
		// the form with the original request intent.
		shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).getResultIntent());

		// Index 1 is the new passenger, after the one that was already there.
		Passenger added = passengers().get(1);
		assertEquals("李小四", added.getName());
		assertEquals("护照", added.getIdTypeValue());
		assertEquals(2, added.getAgeRange());
		final ListView reloaded = passengerPicker(form);
		// The picker reloads asynchronously, so the third row is waited for; index 2 is the added
		// passenger.
		until(() -> reloaded.getAdapter().getCount() == 3);
		assertEquals("李小四", text(reloaded.getAdapter().getView(2, null, reloaded), R.id.listitem_order_create_passenger_username_tv));
	}

	/** a row's edit button opens PassengerEditActivity; the phone may not be left empty */
	@Test
	public void anEditedPassengerNeedsItsPhoneAndIsUpdatedOnTheServer() throws Exception {
		ListView picker = passengerPicker(form);
		// Row 1 is the existing passenger, since row 0 is the add row.
		picker.getAdapter().getView(1, null, picker).findViewById(R.id.listitem_order_create_passenger_edit_bt).performClick();
		final PassengerEditActivity edit = open(PassengerEditActivity.class, nextStarted(form));
		final EditText name = (EditText) edit.findViewById(R.id.passenger_add_username_et);
		// The edit screen fills its fields asynchronously, so a non-empty name shows it has loaded
		// before the phone is cleared.
		until(() -> name.getText().length() > 0);
		EditText phone = (EditText) edit.findViewById(R.id.passenger_add_mobile_number_et);
		phone.setText("");
		edit.findViewById(R.id.passenger_add_commit_bt).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// The empty phone is rejected at once with a toast, and the screen stays open.
		assertFalse(edit.isFinishing());

		name.setText("张三丰");
		phone.setText("13900000002");
		edit.findViewById(R.id.passenger_add_commit_bt).performClick();
		// Now valid, the edit saves and finishes; the server then holds the new name and phone for
		// passenger 0.
		until(edit::isFinishing);
		assertEquals("张三丰", passengers().get(0).getName());
		assertEquals("13900000002", passengers().get(0).getMobilePhone());
	}

	@Test
	public void confirmingCreatesTheOrderOnTheServerAndOpensTheCashier() throws Exception {
		// Picking row 1, 张三, also fills in the ticket holder's name and phone.
		pick(passengerPicker(form), 1);
		assertEquals("共1人", text(form, R.id.ticket_order_passenger_amount_tv));
		assertEquals("张三", text(form, R.id.ticket_order_ticket_holder_name_et));
		assertEquals("13800000001", text(form, R.id.ticket_order_ticket_holder_mobile_et));
		// the route is insured: the station's default cover is on the row and in the total
		assertEquals("乘车意外险", text(form, R.id.item_passenger_insurance_type_tv));
		// 53.00 = 49 fare + 3 default insurance + 1 service fee for one passenger.
		assertEquals("￥53.00", text(form, R.id.ticket_order_amount_price_tv));
		form.findViewById(R.id.item_passenger_insurance_type_rl).performClick();
		ListView covers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_listview);
		// The bottom dialog offers three covers, and row 1 is the higher one.
		assertEquals(3, covers.getAdapter().getCount());
		covers.performItemClick(covers.getAdapter().getView(1, null, covers), 1, 1);
		assertEquals("乘车意外险(高额)", text(form, R.id.item_passenger_insurance_type_tv));
		// 55.00 = 49 + 5 + 1, so the higher cover costs 5.
		assertEquals("￥55.00", text(form, R.id.ticket_order_amount_price_tv));

		// confirmOrder submits the form and returns the cashier intent it started.
		Intent cashier = confirmOrder(form);
		assertEquals(OrderPayActivity.class.getName(), cashier.getComponent().getClassName());
		// Exactly one unpaid bill exists on the server, the one just created.
		List<BusOrderListData> unpaid = bills("1");
		assertEquals(1, unpaid.size());
		assertEquals(cashier.getStringExtra("billNo"), unpaid.get(0).getOrderNo());
		assertEquals("成都北门汽车站", unpaid.get(0).getBeginStation());
		assertEquals("55.00", unpaid.get(0).getBillAmount());
		// The cashier gets the total as 55.0, while the server's bill keeps two decimals, 55.00.
		assertEquals("55.0", cashier.getStringExtra("totalPrice"));
		// The form closes after handing over to the cashier.
		assertTrue(form.isFinishing());
	}

	private void alerted(String message) {
		// The message doubles as the assertion text so that a failure names it. cancelAll clears
		// the AppMsg alerts so the next check cannot match an old one.
		assertTrue(message, shows(form, message));
		AppMsg.cancelAll(form);
	}

	/** the total is fare, insurance and service fee for each passenger; one order takes at most 5 tickets */
	@Test
	public void priceTotalAndTicketLimits() throws Exception {
		// 39 tickets left and at most 5 per order, both shown before any passenger is picked.
		assertEquals("余票39张，每单最多购买5张", text(form, R.id.ticket_order_passenger_limit_amount_tv));
		form.findViewById(R.id.ticket_order_pay_bt).performClick();
		// Paying with no passenger picked is refused with an alert.
		alerted("至少选择一位旅客");

		for (int i = 0; i < 5; i++) {
			// Five more passengers are added through the server API under userId 1, with empty
			// phones, so that enough exist to pass the limit.
			ask("/user/addFriend.htm", new JSONObject().put("userId", 1).put("name", "乘客" + i).put("idType", "1")
					.put("idCode", "51010419900101000" + i).put("mobilePhone", "").put("ageRange", 1), null, null);
		}
		ListView picker = passengerPicker(form);
		// Rows 1 and 2 are picked together.
		pick(picker, 1, 2);
		assertEquals("共2人", text(form, R.id.ticket_order_passenger_amount_tv));
		// 106.00 = 2 × (49 + 3 + 1).
		assertEquals("￥106.00", text(form, R.id.ticket_order_amount_price_tv));
		ViewGroup lines = (ViewGroup) form.findViewById(R.id.ticket_order_price_detail_ll);
		// Three breakdown lines, fare, insurance and service fee, each shown as the unit price
		// times the passenger count.
		assertEquals(3, lines.getChildCount());
		assertTrue(Steps.withText(lines, "￥49.0x2") != null);
		assertTrue(Steps.withText(lines, "￥3x2") != null);
		assertTrue(Steps.withText(lines, "￥1.00x2") != null);

		picker = passengerPicker(form);
		// Rows 3 to 6 add four passengers to the two already picked, so the last tap would make
		// six, one past the limit of 5.
		for (int row = 3; row <= 6; row++) {
			picker.performItemClick(picker.getAdapter().getView(row, null, picker), row, row);
		}
		alerted("最多能购5张");

		// The latest dialog is closed before the holder's phone is edited.
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) form.findViewById(R.id.ticket_order_ticket_holder_mobile_et)).setText("1380000000");
		form.findViewById(R.id.ticket_order_pay_bt).performClick();
		alerted("取票人手机号位数有误，请检查。");
	}
}

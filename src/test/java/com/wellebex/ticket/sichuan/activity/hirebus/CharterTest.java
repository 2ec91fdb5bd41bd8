/*
 * Walks the bus-charter flow from HomeActivity's car-service tab through the hire-bus screens,
 * under the Steps.server() rule. Helpers open each screen with the intent the previous one started
 * and hand results back through receiveResult, so screens chain as on a device: typeList opens the
 * vehicle types for fixed addresses and times, add taps a type's plus button, orderForm picks two
 * buses and signs in, createOrder confirms the form and opens the order list, and firstOrder opens
 * the first order's detail. Tests cover places and times, seat and bus limits, the route price,
 * invoice titles, cancelling, paying and refunding.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import static com.wellebex.ticket.sichuan.Steps.day;
import static com.wellebex.ticket.sichuan.Steps.idle;
import static com.wellebex.ticket.sichuan.Steps.open;
import static com.wellebex.ticket.sichuan.Steps.signIn;
import static com.wellebex.ticket.sichuan.Steps.tap;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static com.wellebex.ticket.sichuan.Steps.waitForText;
import static com.wellebex.ticket.sichuan.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.view.dialog.SweetAlertDialog;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderRefundActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.AddressChooseData;
import com.wellebex.ticket.sichuan.object.HireBusOrderDetailData;
import com.wellebex.ticket.sichuan.object.HireBusTypeData;

/** Chartering a bus, from the car-service tab to the order detail, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CharterTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/**
	 * Tomorrow as a yyyy-MM-dd string, computed once when the class loads and shared by every test
	 * for times and expected texts.
	 */
	private static final String DAY = day(1);

	/** the start address: the tab's row opens the picker, which picks a searched place (or, with no word, where the device is) */
	private static String pickPlace(Activity home, int row, String word) throws Exception {
		home.findViewById(row).performClick();
		// pick.intent is kept because receiveResult below matches the picker's answer to it when
		// handing the address back to home.
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		HireBusAddressActivity address = open(HireBusAddressActivity.class, pick.intent);
		// Waiting for the city 成都 holds until the picker has filled in its location before a
		// search is typed or the chosen name is read.
		waitForText(address, R.id.hirebus_address_city_tv, "成都");
		if (word != null) {
			((EditText) address.findViewById(R.id.hirebus_address_search_et)).setText(word);
			ListView found = (ListView) address.findViewById(R.id.hirebus_address_search_lv);
			// Search results arrive later, so the first hit is clicked only once the list has at
			// least one row.
			until(() -> found.getAdapter().getCount() > 0);
			found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		}
		String name = text(address, R.id.hirebus_address_choosed_name_tv);
		address.findViewById(R.id.hirebus_address_confirm_btn).performClick();
		assertTrue(address.isFinishing());
		// Without this the tab would never see the picked address; it delivers the picker's result
		// code and intent to home's onActivityResult.
		shadowOf(home).receiveResult(pick.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		return name;
	}

	private static void confirmTime() {
		// Taps the view labelled 确定 in whichever dialog was shown last.
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
	}

	@Test
	public void pickAddressesAndATimeOnTheCarServiceTab() throws Exception {
		HomeActivity home = Steps.home();
		home.findViewById(R.id.navigation_hire_bus).performClick();
		assertEquals("四川省成都市锦江区东大街", pickPlace(home, R.id.car_service_hire_bus_start_place_tv, null));
		assertEquals("都江堰客运中心", pickPlace(home, R.id.car_service_hire_bus_end_place_tv, "都江堰"));
		home.findViewById(R.id.car_service_hire_bus_date_time_start_tv).performClick();
		confirmTime();
		// Half a second of looper time passes between the two confirms; the texts below show both
		// the start and the end time set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		confirmTime();

		assertEquals("四川省成都市锦江区东大街", text(home, R.id.car_service_hire_bus_start_place_tv));
		assertEquals("都江堰客运中心", text(home, R.id.car_service_hire_bus_end_place_tv));
		// Turns the yyyy-MM-dd day into the tab's label: characters 5 and 6 are the month and 8
		// onward the day, giving MM月dd日.
		String day = DAY.substring(5, 7) + "月" + DAY.substring(8) + "日";
		assertEquals(day + "00:00", text(home, R.id.car_service_hire_bus_date_time_start_tv));
		assertEquals(day + "00:30", text(home, R.id.car_service_hire_bus_date_time_end_tv));

		((EditText) home.findViewById(R.id.car_service_hire_bus_passenger_count_et)).setText("30");
		home.findViewById(R.id.car_service_hire_bus_type_single_rb).performClick();
		// Drops intents already queued by earlier taps, so the intent tap returns comes from the
		// select-type button.
		shadowOf(home).clearNextStartedActivities();
		Intent next = tap(home, R.id.car_service_select_type_btn, HireBusTypeListActivity.class);
		assertEquals("成都", ((AddressChooseData) next.getSerializableExtra("startAddress")).getCity());
		// The end time travels as yyyy-MM-dd HH:mm, and orderType 1 goes with the single-trip
		// radio button, which the order form later shows as 单程.
		assertEquals(DAY + " 00:30", next.getStringExtra("endTime"));
		assertEquals("1", next.getStringExtra("orderType"));
	}

	/** HireBusTypeListActivity as the car-service tab opens it: 成都东站 to 都江堰, tomorrow 08:00 to 18:00 */
	private static HireBusTypeListActivity typeList(int people) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HireBusTypeListActivity.class)
				.putExtra("startAddress", new AddressChooseData("成都东站", "成都市成华区邛崃山路", 104.1412, 30.6292, "四川省", "成都"))
				.putExtra("endAddress", new AddressChooseData("都江堰客运中心", "成都市都江堰市迎宾路", 103.647, 30.9946, null, "成都"))
				.putExtra("startTime", DAY + " 08:00").putExtra("endTime", DAY + " 18:00")
				.putExtra("peopleNumber", people).putExtra("orderType", "1");
		HireBusTypeListActivity activity = open(HireBusTypeListActivity.class, intent);
		// The pager is ready once its three tab pages exist; tab() reads them by child index.
		until(() -> ((ViewPager) activity.findViewById(R.id.hirebus_type_list_vp)).getChildCount() == 3);
		return activity;
	}

	/** the vehicle types of one tab: 0 all, 1 comfortable, 2 luxury */
	private static ListView tab(Activity activity, int tab) {
		return (ListView) ((ViewGroup) activity.findViewById(R.id.hirebus_type_list_vp)).getChildAt(tab).findViewById(R.id.hirebus_type_list_lv);
	}

	private static void add(Activity activity, int tab, int row, int times) {
		for (int i = 0; i < times; i++) {
			ListView list = tab(activity, tab);
			// A fresh row view is bound for every tap and the looper is idled after it, so each
			// tap is handled before the next one counts.
			list.getAdapter().getView(row, null, list).findViewById(R.id.number_setter_add_tv).performClick();
			idle();
		}
	}

	@Test
	public void chooseVehicleTypesAndSignInToGoOn() throws Exception {
		HireBusTypeListActivity activity = typeList(40);
		assertEquals(5, tab(activity, 0).getAdapter().getCount());
		assertEquals(2, tab(activity, 1).getAdapter().getCount());
		assertEquals(2, tab(activity, 2).getAdapter().getCount());
		// Row 1 of comfortable is the 33-seat bus, taken twice, and row 1 of luxury the 53-seat
		// bus, taken once: 2 × 33 + 53 = 119 seats for 40 people.
		add(activity, 1, 1, 2);
		add(activity, 2, 1, 1);
		assertEquals("舒适型 33座X2", text(activity, R.id.hirebus_type_choosed_detail_tv));
		ViewGroup chosen = (ViewGroup) activity.findViewById(R.id.hirebus_type_list_choosed_content_ll);
		assertEquals(2, chosen.getChildCount());
		assertEquals("豪华型  53座", text(chosen.getChildAt(1), R.id.item_hirebus_type_choosed_detail_name_tv));
		assertEquals("X1", text(chosen.getChildAt(1), R.id.item_hirebus_type_choosed_detail_sum_tv));

		// no user yet: sign in first
		signIn(tap(activity, R.id.hirebus_type_list_next_bt, UserSignActivity.class));
		Intent create = tap(activity, R.id.hirebus_type_list_next_bt, HireBusOrderCreateActivity.class);
		ArrayList<?> cars = (ArrayList<?>) create.getSerializableExtra("carList");
		// carList keeps the order of choosing: the 33-seat pair first, then the 53-seat bus.
		assertEquals(2, ((HireBusTypeData) cars.get(0)).getChoosedNum());
		assertEquals("53", ((HireBusTypeData) cars.get(1)).getSeatType());
		assertEquals(40, create.getIntExtra("peopleNumber", 0));

		// the panel's clear empties the choice
		activity.findViewById(R.id.hirebus_type_list_choosed_clear_tv).performClick();
		idle();
		assertEquals("", text(activity, R.id.hirebus_type_choosed_detail_tv));
		assertEquals(0, chosen.getChildCount());
		assertFalse(activity.findViewById(R.id.hirebus_type_list_next_bt).isClickable());
	}

	/** a 19-seat and a 33-seat comfortable bus chosen, signed in: the order form as the type list opens it */
	private static HireBusOrderCreateActivity orderForm() throws Exception {
		HireBusTypeListActivity list = typeList(40);
		// Rows 0 and 1 of the comfortable tab, 19 and 33 seats, give 52 seats for 40 people.
		add(list, 1, 0, 1);
		add(list, 1, 1, 1);
		// Signing in before tapping next lets the tap open the order form directly instead of the
		// sign-in page.
		signIn(null);
		list.findViewById(R.id.hirebus_type_list_next_bt).performClick();
		HireBusOrderCreateActivity form = open(HireBusOrderCreateActivity.class, shadowOf(list).getNextStartedActivity());
		// The form shows the signed-in contact's name once its data has loaded.
		waitForText(form, R.id.hire_bus_order_create_user_name_tv, "张三");
		return form;
	}

	private static View popup(int id) {
		// The success view is not in the latest dialog, so every root view the window manager
		// holds is searched; the result is null until one with the id is attached.
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View found = windows.getRootView(name).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** confirms the form, and the success popup, which opens the hire-bus orders */
	private static OrderListActivity createOrder(HireBusOrderCreateActivity form) throws Exception {
		// The amount comes from the driving route: 600 + 900 for the two buses plus (3 + 4) ×
		// 62.28 = 435.96 for the distance, 1935.96 in all.
		waitForText(form, R.id.ticket_order_amount_price_tv, "¥1935.96");
		form.findViewById(R.id.hire_bus_order_pay_bt).performClick();
		Dialog check = ShadowDialog.getLatestDialog();
		assertEquals("张三  13800000001", text(check, R.id.hire_bus_info_check_user_tv));
		check.findViewById(R.id.custom_dialog_confirm_bt).performClick();
		// Confirming the check dialog leads to the success popup; its button is tapped once it is
		// attached to a window.
		until(() -> popup(R.id.hire_bus_order_create_success_confirm_bt) != null);
		popup(R.id.hire_bus_order_create_success_confirm_bt).performClick();
		assertTrue(form.isFinishing());
		Intent orders = shadowOf(form).getNextStartedActivity();
		assertEquals(654, orders.getIntExtra("data", 0));
		return open(OrderListActivity.class, orders);
	}

	private static HireBusOrderDetailActivity firstOrder(OrderListActivity list) throws Exception {
		// Row 0 of the list Steps.tab returns is taken as the order just created, checked by its
		// price.
		ListView rows = Steps.tab(list, 0, 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("￥1935.96", text(row, R.id.listitem_orderlist_totalprice_tv));
		rows.performItemClick(row, 0, 0);
		return open(HireBusOrderDetailActivity.class, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void thePriceFromTheDrivingRouteThenTheOrderInTheListAndDetailCancelled() throws Exception {
		HireBusOrderCreateActivity form = orderForm();
		// the route 成都东站 - 都江堰客运中心 is 62.28 km: one day of each bus (600 + 900) and 3 + 4 a km
		waitForText(form, R.id.ticket_order_amount_price_tv, "¥1935.96");
		// This text ends with a trailing space after items joined by ", ", unlike the pay-success
		// text, which joins with "," and lists the 33-seat bus first.
		assertEquals("舒适型19座X1, 舒适型33座X1 ", text(form, R.id.hire_bus_order_create_businfo_type_tv));
		assertEquals("40人 | 单程", text(form, R.id.hire_bus_order_create_businfo_people_and_order_type_tv));
		assertEquals("13800000001", text(form, R.id.hire_bus_order_creat_user_mobile_tv));
		((EditText) form.findViewById(R.id.hire_bus_order_create_other_detail_et)).setText("带一名导游");
		// The order is created with the extra demand filled in, then opened from the first row of
		// the hire-bus orders.
		HireBusOrderDetailActivity detail = firstOrder(createOrder(form));
		waitForText(detail, R.id.navigation_title_tv, "待支付");
		assertEquals(DAY + " 08:00-" + DAY + " 18:00", text(detail, R.id.hire_bus_order_detail_trip_date_tv));
		assertEquals("40", text(detail, R.id.hire_bus_order_detail_num_of_prople_tv));
		assertEquals("张三 13800000001", text(detail, R.id.hire_bus_order_detail_contact_tv));
		assertEquals("带一名导游", text(detail, R.id.hire_bus_order_detail_demand_tv));
		assertEquals("￥1935.96", text(detail, R.id.hire_bus_order_detail_total_price_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.hire_bus_order_detail_action_bt).getVisibility());

		detail.findViewById(R.id.hire_bus_order_detail_cancel_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		waitForText(detail, R.id.navigation_title_tv, "已取消");
		assertEquals(View.GONE, detail.findViewById(R.id.hire_bus_order_detail_cancel_bt).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.hire_bus_order_detail_action_bt).getVisibility());
	}

	@Test
	public void addAndEditAnInvoiceTitle() throws Exception {
		HireBusOrderCreateActivity form = orderForm();
		// The invoice toggle is switched on before the invoice row is tapped, and the row then
		// shows a bottom dialog of titles.
		form.findViewById(R.id.hire_bus_order_create_isbill_tb).performClick();
		form.findViewById(R.id.hire_bus_order_create_bill_rl).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.listitem_passenger_add_layout).performClick();
		IntentForResult add = shadowOf(form).getNextStartedActivityForResult();
		BillTitleAddActivity adding = open(BillTitleAddActivity.class, add.intent);
		((EditText) adding.findViewById(R.id.bill_title_add_username_et)).setText("成都某公司");
		adding.findViewById(R.id.bill_title_add_commit_bt).performClick();
		// Only the result code is handed back; the title dialog is expected to show the new title
		// once the looper idles.
		shadowOf(form).receiveResult(add.intent, shadowOf(adding).getResultCode(), null);
		idle();

		// The edit button in the latest dialog opens BillTitleEditActivity for the title just
		// added, prefilled with its name.
		ShadowDialog.getLatestDialog().findViewById(R.id.listitem_order_create_passenger_edit_bt).performClick();
		IntentForResult edit = shadowOf(form).getNextStartedActivityForResult();
		BillTitleEditActivity editing = open(BillTitleEditActivity.class, edit.intent);
		assertEquals("成都某公司", text(editing, R.id.bill_title_add_username_et));
		((EditText) editing.findViewById(R.id.bill_title_add_username_et)).setText("成都某有限公司");
		editing.findViewById(R.id.bill_title_add_commit_bt).performClick();
		shadowOf(form).receiveResult(edit.intent, shadowOf(editing).getResultCode(), null);
		idle();

		Dialog titles = ShadowDialog.getLatestDialog();
		ListView list = (ListView) titles.findViewById(R.id.dialog_bottom_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is chosen, and afterwards both the form and MainApplication's first bill title
		// show the edited name.
		list.performItemClick(list.getChildAt(1), 1, 1);
		titles.findViewById(R.id.dialog_bottom_confirm).performClick();
		assertEquals("成都某有限公司 >", text(form, R.id.hire_bus_order_create_bill_content));
		assertEquals("成都某有限公司", MainApplication.getInstance().getBillTitleList().get(0).getBillTitle());
	}

	@Test
	public void payFromTheDetailThenRefund() throws Exception {
		HireBusOrderDetailActivity detail = firstOrder(createOrder(orderForm()));
		waitForText(detail, R.id.navigation_title_tv, "待支付");
		detail.findViewById(R.id.hire_bus_order_detail_action_bt).performClick();
		HireBusOrderPayActivity cashier = open(HireBusOrderPayActivity.class, shadowOf(detail).getNextStartedActivity());
		// the 5 yuan coupon comes off
		assertEquals("￥1930.96 (红包抵扣5元)", text(cashier, R.id.hirebus_order_detail_total_price_tv));
		cashier.findViewById(R.id.hirebus_order_detail_action_bt).performClick();
		// Before PayTask.setPaid(true), a pay tap ends with the 用户取消 toast and the cashier stays
		// open.
		until(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cashier.isFinishing());

		PayTask.setPaid(true);
		cashier.findViewById(R.id.hirebus_order_detail_action_bt).performClick();
		until(cashier::isFinishing);
		HireBusPaySuccessActivity paid = open(HireBusPaySuccessActivity.class, shadowOf(cashier).getNextStartedActivity());
		assertEquals("舒适型33座X1,舒适型19座X1", text(paid, R.id.hire_bus_pay_success_bus_type_tv));
		paid.findViewById(R.id.order_pay_success_check_order_bt).performClick();
		Intent again = shadowOf(paid).getNextStartedActivity();
		assertEquals(HireBusOrderDetailActivity.class.getName(), again.getComponent().getClassName());
		// Built with its controller kept, so the detail's lifecycle can be driven later to make it
		// reload.
		ActivityController<HireBusOrderDetailActivity> shown = Robolectric.buildActivity(HireBusOrderDetailActivity.class, again).setup();
		detail = shown.get();

		waitForText(detail, R.id.hire_bus_order_detail_action_bt, "申请退单");
		detail.findViewById(R.id.hire_bus_order_detail_action_bt).performClick();
		OrderRefundActivity refund = open(OrderRefundActivity.class, shadowOf(detail).getNextStartedActivity());
		waitForText(refund, R.id.order_refund_price_tv, "￥1930.96");
		refund.findViewById(R.id.order_refund_action_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		// The test waits until a SweetAlertDialog is the latest dialog before returning to the
		// detail.
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		// the refund's event reloads the detail when it comes back
		shown.pause().stop().restart();
		waitForText(detail, R.id.navigation_title_tv, "已退款");
		detail.findViewById(R.id.hire_bus_order_detail_refund_detail_tv).performClick();
		// The refund detail lists the coupon's 5 yuan as a deduction.
		assertEquals("- ￥5.00", text(ShadowDialog.getLatestDialog(), R.id.refunds_coupon));
	}

	@Test
	public void carAndSeatChecks() throws Exception {
		// 40 people: a 19-seat bus is short, one 33-seat more is enough
		HireBusTypeListActivity activity = typeList(40);
		// One 19-seat bus for 40 people is short, so next only shows a toast and starts nothing.
		add(activity, 1, 0, 1);
		activity.findViewById(R.id.hirebus_type_list_next_bt).performClick();
		assertEquals("所选车辆座位数小于人数", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Adding the 33-seat bus makes 52 seats, and next goes on to sign-in.
		add(activity, 1, 1, 1);
		activity.findViewById(R.id.hirebus_type_list_next_bt).performClick();
		assertEquals(UserSignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// at most 20 buses; seats exactly the people are enough
		activity = typeList(20 * 53);
		// 21 luxury 53-seat buses are one over the limit of 20.
		add(activity, 2, 1, 21);
		activity.findViewById(R.id.hirebus_type_list_next_bt).performClick();
		assertEquals("最多只能选择20辆车", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		ListView luxury = tab(activity, 2);
		// Taking one away leaves 20 × 53 = 1060 seats for 1060 people, which passes.
		luxury.getAdapter().getView(1, null, luxury).findViewById(R.id.number_setter_reduce_tv).performClick();
		idle();
		activity.findViewById(R.id.hirebus_type_list_next_bt).performClick();
		assertEquals(UserSignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anOrderListingNoVehicleShowsNoBusType() throws Exception {
		// Parses an order straight from JSON with an empty orderModelList, so the cashier opens
		// without any vehicles.
		HireBusOrderDetailData order = JSON.parseObject("{\"orderNo\":\"H1\",\"orderAmount\":100,\"remainTime\":60000,"
				+ "\"orderType\":\"1\",\"peopleNumber\":\"3\",\"orderModelList\":[],\"canUseCouponList\":[]}", HireBusOrderDetailData.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HireBusOrderPayActivity.class).putExtra("orderData", order);
		HireBusOrderPayActivity cashier = open(HireBusOrderPayActivity.class, intent);
		// With no vehicle the bus-type text stays empty.
		assertEquals("", text(cashier, R.id.hire_bus_order_create_bus_type_tv));
	}
}

/*
 * Robolectric tests for car rental, run against the server from Steps.server(). Most paths start
 * on HomeActivity's car-service tab: shops are chosen in RentCarAddressActivity, times are set
 * with dialog pickers, and the pickup shop's car series are listed, sorted and filtered. Other
 * tests open screens directly from intents. They cover an order through create, pay and refund; a
 * listed order through its detail, map and cancel; the price tier chosen by rental hours; a
 * refused cross-city return; and a place search with the server stopped. Results of the address
 * screen reach the tab through receiveResult, and nextStarted takes each started intent in turn.
 */
package com.wellebex.ticket.sichuan.activity.rentcar;

import static com.wellebex.ticket.sichuan.Steps.ask;
import static com.wellebex.ticket.sichuan.Steps.bottomList;
import static com.wellebex.ticket.sichuan.Steps.day;
import static com.wellebex.ticket.sichuan.Steps.dayDate;
import static com.wellebex.ticket.sichuan.Steps.nextStarted;
import static com.wellebex.ticket.sichuan.Steps.open;
import static com.wellebex.ticket.sichuan.Steps.pick;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static com.wellebex.ticket.sichuan.Steps.waitFor;
import static com.wellebex.ticket.sichuan.Steps.waitForText;
import static com.wellebex.ticket.sichuan.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.view.dialog.SweetAlertDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.activity.map.RentCarMapActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderRefundActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.object.RentCarShopData;

import stubs.server.TicketServer;

/**
 * Car rental from the car-service tab: shops, times and the car series of the pickup shop; an order
 * created, paid (the billing stand-in set paid) and refunded; an order listed, shown and cancelled;
 * then the rules the path rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RentCarTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/** RentCarTypeListActivity with the extras CarServiceFragment sends, both shops the first of 成都 */
	private static RentCarTypeListActivity typeList(String startTime, String endTime) throws Exception {
		// Asks the available-shop endpoint for cityId 510100, casts the answer's object to a list
		// and takes the first shop.
		RentCarShopData shop = (RentCarShopData) ((List<?>) ask("/rentCar/getAvailableRentCarhopList.htm",
				new JSONObject().put("cityId", 510100), RentCarShopData.class, null).getObject()).get(0);
		// The same shop is used for pickup and return; startTime and endTime are strings of the
		// form "day 10:00" as the tests pass them.
		return open(RentCarTypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RentCarTypeListActivity.class)
				.putExtra("pickShop", shop).putExtra("returnShop", shop).putExtra("startTime", startTime).putExtra("endTime", endTime)
				.putExtra("isAutoPickCar", 0).putExtra("isAutoReturnCar", 0));
	}

	/** name and price of each car series row */
	private static String series(final ListView rows) {
		// Joins name and price of every adapter row with commas, for example
		// "捷达￥120.0,大众朗逸￥150.0". Each row is built through getView, so the list need not be laid
		// out.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			b.append(b.length() == 0 ? "" : ",").append(text(row, R.id.listitem_rent_car_type_name_tv))
					.append(text(row, R.id.listitem_rent_car_type_price_tv));
		}
		return b.toString();
	}

	private static Callable<String> seriesOf(final Activity types) {
		// Reads the list afresh on each call, so waitFor sees the rows as they change after
		// loading, sorting or filtering.
		return () -> series((ListView) types.findViewById(R.id.rentcar_type_lv));
	}

	private static HomeActivity carServiceTab() throws Exception {
		HomeActivity home = Steps.home();
		// The rent-car view sits on the hire-bus navigation tab, so that tab is selected first.
		home.findViewById(R.id.navigation_hire_bus).performClick();
		home.findViewById(R.id.fragment_car_service_rent_car_layout).performClick();
		return home;
	}

	/** taps the shop row of the tab and opens RentCarAddressActivity as it asks, its shops loaded */
	private static Activity addressOf(HomeActivity home, int row, String shops) throws Exception {
		home.findViewById(row).performClick();
		// The shop row starts the address screen for a result. Robolectric records that start in
		// both queues, so it is also taken from the plain queue; otherwise a later nextStarted or
		// an assertNull on home would see it.
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).getNextStartedActivity();
		final Activity address = open(RentCarAddressActivity.class, pick.intent);
		// The type extra 0 means the pickup screen and its shops are read from group 1; any other
		// type uses group 2. waitFor compares the comma-joined shop names with shops.
		final ViewGroup group = (ViewGroup) address.findViewById(pick.intent.getIntExtra("type", 0) == 0
				? R.id.view_address_choose_group_1_ll : R.id.view_address_choose_group_2_ll);
		waitFor(shops, () -> {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < group.getChildCount(); i++) {
				b.append(b.length() == 0 ? "" : ",").append(text(group.getChildAt(i), R.id.item_address_choose_name_tv));
			}
			return b.toString();
		});
		return address;
	}

	/** taps the shop at index; the tab gets the screen's result */
	private static void choose(HomeActivity home, Activity address, int index) {
		ViewGroup group = (ViewGroup) address.findViewById(R.id.view_address_choose_group_1_ll);
		// Uses group 1 when it has shops, otherwise group 2, so the same helper serves both the
		// pickup and the return screen.
		group = group.getChildCount() > 0 ? group : (ViewGroup) address.findViewById(R.id.view_address_choose_group_2_ll);
		group.getChildAt(index).performClick();
		// A tap on a shop finishes the address screen. Its result intent is then handed to home
		// with the screen's own intent as the request, in place of onActivityResult.
		assertTrue(address.isFinishing());
		shadowOf(home).receiveResult(address.getIntent(), Activity.RESULT_OK, shadowOf(address).getResultIntent());
	}

	/** the pickup screen's shops once 绵阳's are in */
	private static void mianyangShops(Activity pickup) throws Exception {
		ViewGroup shops = (ViewGroup) pickup.findViewById(R.id.view_address_choose_group_1_ll);
		// Switching the city reloads the shops, so the test waits for 绵阳's first shop to be drawn.
		waitFor("绵阳火车站店", () -> text(shops.getChildAt(0), R.id.item_address_choose_name_tv));
	}

	/** the start time as the picker opens it, then the return time picker that follows it */
	private static void pickTimes(HomeActivity home) {
		home.findViewById(R.id.car_service_rent_car_date_time_start_tv).performClick();
		// Accepts the start time as the picker opens. The return picker appears after a delay,
		// hence the 500 ms idle before accepting it as well.
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
	}

	/** a pickup at 10:00: the return is proposed a day later, by the picker that follows and by the return field */
	@Test
	public void aDaytimePickupProposesTheReturnADayLater() throws Exception {
		HomeActivity home = carServiceTab();
		home.findViewById(R.id.car_service_rent_car_date_time_start_tv).performClick();
		// the picker's wheels: day, hour, minute
		List<NumberPicker> found = new java.util.ArrayList<NumberPicker>();
		Steps.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, found);
		found.get(1).setValue(10);
		found.get(2).setValue(0);
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
		// The return proposed one day after the pickup shows as 1天. Confirming the return picker
		// unchanged keeps that span.
		assertEquals("1天", text(home, R.id.car_service_rent_car_date_time_space_tv));
		home.findViewById(R.id.car_service_rent_car_date_time_end_tv).performClick();
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
		assertEquals("1天", text(home, R.id.car_service_rent_car_date_time_space_tv));
	}

	@Test
	public void shopsTimesAndTheCarSeriesOfThePickupShop() throws Exception {
		HomeActivity home = carServiceTab();
		Activity pickup = addressOf(home, R.id.car_service_rent_car_pick_car_tv, "成都火车北站店,成都双流机场店");
		assertEquals("提车地点", text(pickup, R.id.navigation_title_tv));
		// a place search marks the place among the shops
		EditText search = (EditText) pickup.findViewById(R.id.rentcar_address_search_et);
		// The search is started through the editor's search action, as the keyboard would send it,
		// and its map answer is awaited with Steps.idle.
		search.setText("春熙路");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Steps.idle();
		BaiduMap map = ((MapView) pickup.findViewById(R.id.mMapView)).getMap();
		assertEquals(3, map.getOverlays().size());
		// Besides the overlay count, the map's centre must be at the latitude of the found place,
		// to within 1e-6.
		assertEquals(30.6557, map.getMapStatus().target.latitude, 1e-6);
		// the city list switches the shops
		pickup.findViewById(R.id.rentcar_address_city_tv).performClick();
		ListView cities = (ListView) pickup.findViewById(R.id.rentcar_city_select_lv);
		assertEquals(View.VISIBLE, cities.getVisibility());
		assertEquals(2, cities.getAdapter().getCount());
		// Position 1 of the two-city list is 绵阳. Choosing it renames the city field and reloads
		// the shops.
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		assertEquals("绵阳", text(pickup, R.id.rentcar_address_city_tv));
		mianyangShops(pickup);
		choose(home, pickup, 0);
		assertEquals("绵阳火车站店", text(home, R.id.car_service_rent_car_pick_car_tv));

		// the return shop is one of the pickup city's
		Activity back = addressOf(home, R.id.car_service_rent_car_return_car_tv, "绵阳火车站店");
		assertEquals("还车地点", text(back, R.id.navigation_title_tv));
		assertEquals("绵阳", text(back, R.id.rentcar_address_city_tv));
		choose(home, back, 0);
		pickTimes(home);
		home.findViewById(R.id.car_service_select_type_btn).performClick();

		// the series of the pickup shop at their day price (under 7 days), then sorted and filtered
		Activity types = open(RentCarTypeListActivity.class, nextStarted(home));
		waitFor("大众朗逸￥150.0,捷达￥120.0,比亚迪e5￥180.0,别克GL8￥450.0", seriesOf(types));
		types.findViewById(R.id.rentcar_type_list_sort_iv).performClick();
		waitFor("捷达￥120.0,大众朗逸￥150.0,比亚迪e5￥180.0,别克GL8￥450.0", seriesOf(types));
		types.findViewById(R.id.rentcar_type_list_sort_iv).performClick();
		waitFor("别克GL8￥450.0,比亚迪e5￥180.0,大众朗逸￥150.0,捷达￥120.0", seriesOf(types));
		types.findViewById(R.id.rentcar_type_list_filter_iv).performClick();
		// The filter panel has four option groups. The third label of the gearbox group, 手动挡,
		// leaves only 捷达 once confirmed, and confirming also hides the panel.
		ViewGroup groups = (ViewGroup) types.findViewById(R.id.rentcar_type_list_filter_content_ll);
		assertEquals(4, groups.getChildCount());
		assertEquals("变速箱类型", text(groups.getChildAt(0), R.id.item_rentcar_type_filter_option_tv));
		ViewGroup gears = (ViewGroup) groups.getChildAt(0).findViewById(R.id.item_rentcar_type_filter_option_label);
		assertEquals("手动挡", ((TextView) gears.getChildAt(2)).getText().toString());
		gears.getChildAt(2).performClick();
		types.findViewById(R.id.rentcar_type_list_filter_ok_tv).performClick();
		assertEquals(View.GONE, types.findViewById(R.id.rentcar_type_list_filter_bg_rl).getVisibility());
		waitFor("捷达￥120.0", seriesOf(types));

		// the detail popup; nobody is signed in, so booking asks to sign in
		ListView rows = (ListView) types.findViewById(R.id.rentcar_type_lv);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		// A tap on a series row shows its detail in a popup window rather than a new screen, so
		// the content is read from the application's latest popup.
		View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("捷达", text(card, R.id.pw_rentcar_type_detail_name_tv));
		assertEquals("￥120.0", text(card, R.id.pw_rentcar_type_detail_price_tv));
		card.findViewById(R.id.pw_rentcar_type_detail_subscribe_btn).performClick();
		assertEquals(UserSignActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderCreatedPaidAndRefunded() throws Exception {
		Steps.signIn(null);
		// Pickup and return are two days apart at 10:00, which gives 48 hours and the day price
		// tier.
		Activity types = typeList(day(3) + " 10:00", day(5) + " 10:00");
		waitFor("大众朗逸￥150.0,捷达￥120.0,丰田凯美瑞￥300.0,别克GL8￥450.0", seriesOf(types));
		ListView rows = (ListView) types.findViewById(R.id.rentcar_type_lv);
		// Subscribes to row 0, 大众朗逸 at ￥150 a day.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.listitem_rent_car_type_subscribe_tv).performClick();

		// two days: rent 2 x 150, insurance 2 x 40, fee 20, deposit 3000
		final Activity create = open(RentCarOrderCreateActivity.class, nextStarted(types));
		// 2 × 150 + 2 × 40 + 20 + 3000 = 3400, the total the create screen is expected to reach
		// after loading.
		waitForText(create, R.id.rent_car_order_amount_price_tv, "￥3400");
		SimpleDateFormat monthDay = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		assertEquals(monthDay.format(dayDate(3)) + "10:00—" + monthDay.format(dayDate(5)) + "10:00", text(create, R.id.rent_car_order_create_usetime_tv));
		assertEquals("￥300", text(create, R.id.rent_car_order_create_rentfee_tv));
		assertEquals("￥80", text(create, R.id.rent_car_order_create_unexpectedInsuranceFee_tv));
		assertEquals("￥20", text(create, R.id.rent_car_order_create_factoragefee_tv));
		assertEquals("￥3000", text(create, R.id.rent_car_order_create_depositReceiptAmount_tv));
		// the renter from the passengers: row 0 is a notice, row 1 adds one
		create.findViewById(R.id.rent_car_order_create_user_add_tv).performClick();
		// Position 2 is the first row after the notice and the add row.
		pick(bottomList(), 2);
		assertEquals("张三", text(create, R.id.rent_car_order_create_user_name_tv));
		create.findViewById(R.id.rent_car_order_pay_bt).performClick();
		// The pay button first shows a check dialog with the total, and only its confirm button
		// opens the cashier.
		Dialog check = ShadowDialog.getLatestDialog();
		assertEquals("￥3400", text(check, R.id.rent_car_info_check_orderamount_tv));
		check.findViewById(R.id.custom_dialog_confirm_bt).performClick();

		// the cashier takes the first usable coupon off
		Activity pay = open(RentCarOrderPayActivity.class, nextStarted(create));
		// The cashier shows 3400 − 5 = 3395.00 to pay.
		assertEquals("￥3395.00", text(pay, R.id.rent_car_pay_amount_price_tv));
		pay.findViewById(R.id.rent_car_pay_pay_bt).performClick();
		until(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
		// A payment that is not made keeps the user on the cashier, with no screen started.
		assertNull(shadowOf(pay).getNextStartedActivity());
		PayTask.setPaid(true);
		pay.findViewById(R.id.rent_car_pay_pay_bt).performClick();
		Activity success = open(RentCarPaySuccessActivity.class, nextStarted(pay));
		assertEquals("￥3395.00", text(success, R.id.rent_car_order_create_payamount_tv));

		// the paid order can be refunded, 5% of the order kept
		success.findViewById(R.id.rent_car_order_pay_success_check_order_bt).performClick();
		Intent detailIntent = nextStarted(success);
		Activity detail = open(RentCarOrderDetailActivity.class, detailIntent);
		waitForText(detail, R.id.navigation_title_tv, "待提车");
		assertEquals("申请退款", text(detail, R.id.rent_car_order_detail_action_bt));
		detail.findViewById(R.id.rent_car_order_detail_action_bt).performClick();
		Activity refund = open(OrderRefundActivity.class, nextStarted(detail));
		// 5% of the 3400 order is 170, so the refund is 3395 − 170 = 3225.
		waitForText(refund, R.id.order_refund_actual_price_tv, "￥3225");
		refund.findViewById(R.id.order_refund_action_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		// The SweetAlertDialog appearing marks the refund answer.
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		// Built again from the same intent, the detail screen reloads the order and shows the
		// refunded status.
		Activity refunded = open(RentCarOrderDetailActivity.class, detailIntent);
		waitForText(refunded, R.id.navigation_title_tv, "已退款");
		assertEquals(View.VISIBLE, refunded.findViewById(R.id.rent_car_order_detail_refund_success_rl).getVisibility());
		refunded.findViewById(R.id.rent_car_order_detail_refund_detail_tv).performClick();
		assertEquals("￥3225.00", text(ShadowDialog.getLatestDialog(), R.id.refunds_amount));
	}

	@Test
	public void orderListedShownAndCancelled() throws Exception {
		Steps.signIn(null);
		// what RentCarOrderCreateActivity sends
		ask("/rentCarOrder/createOrder.htm", new JSONObject().put("supplierId", 1).put("seriesId", 105).put("rentCityId", 510100)
				.put("returnCityId", 510100).put("rentShopId", 2).put("returnShopId", 2).put("rentStartTimeMsg", day(3) + " 10:00:00")
				.put("rentEndTimeMsg", day(4) + " 10:00:00").put("contacts", "张三").put("contactTel", "13800000001")
				.put("contactIdCard", "510100199001011234").put("isInvoice", 1).put("invoiceCompany", "成都某公司"), null, null);

		OrderListActivity orders = Steps.orders(73);
		ListView rows = Steps.tab(orders, 0, 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("待付款", text(row, R.id.listitem_orderlist_status_tv));
		rows.performItemClick(row, 0, 0);
		Activity detail = open(RentCarOrderDetailActivity.class, nextStarted(orders));
		waitForText(detail, R.id.navigation_title_tv, "待付款");
		// one day: 450 + 80 + 40, deposit 6000
		assertEquals("￥6570.00", text(detail, R.id.rent_car_order_detail_total_price_tv));
		assertEquals("成都某公司", text(detail, R.id.rent_car_order_detail_invoice_title_tv));
		// The car info starts with the series name and type, then seats and gearbox on the next
		// line.
		assertTrue(text(detail, R.id.rent_car_order_detail_car_info_tv).startsWith("别克GL8 商务型\n7座|自动挡"));

		detail.findViewById(R.id.rent_car_order_detail_get_car_shop_tv).performClick();
		// The pickup shop field opens RentCarMapActivity for the order's shop, with its name and
		// opening hours.
		Activity map = open(RentCarMapActivity.class, nextStarted(detail));
		assertEquals("成都双流机场店", text(map, R.id.rent_car_map_name_tv));
		assertEquals("营业时间：07:00-23:00", text(map, R.id.rent_car_map_work_time_tv));

		detail.findViewById(R.id.rent_car_order_detail_cancel_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		// After a confirmed cancel the detail reloads as 已取消, with both the cancel and the action
		// button hidden.
		waitForText(detail, R.id.navigation_title_tv, "已取消");
		assertEquals(View.GONE, detail.findViewById(R.id.rent_car_order_detail_cancel_bt).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.rent_car_order_detail_action_bt).getVisibility());
	}

	/** day price under 168 whole hours, week price under 720, month price from 720 */
	@Test
	public void priceTierByRentalHours() throws Exception {
		// Each case rents from day 3 at 10:00. Day 10 at 09:59 is 167 h 59 min and gets the day
		// price 150, while 10:00 is 168 h and gets the week price 130. Day 33 at 09:59 is 719 h 59
		// min, still 130, while 10:00 is 720 h and gets the month price 100.
		String[][] cases = {{day(10) + " 09:59", "大众朗逸￥150.0"}, {day(10) + " 10:00", "大众朗逸￥130.0"},
				{day(33) + " 09:59", "大众朗逸￥130.0"}, {day(33) + " 10:00", "大众朗逸￥100.0"}};
		for (String[] c : cases) {
			final ListView rows = (ListView) typeList(day(3) + " 10:00", c[0]).findViewById(R.id.rentcar_type_lv);
			// An empty list gives "" so waitFor keeps trying until rows load; after that only the
			// first series entry is compared.
			waitFor(c[1], () -> rows.getAdapter().getCount() == 0 ? "" : series(rows).split(",")[0]);
		}
	}

	/** a return shop in another city than the pickup shop's is refused */
	@Test
	public void returnShopInAnotherCityIsRefused() throws Exception {
		HomeActivity home = carServiceTab();
		// Both shops start in 成都, pickup row 0 and return row 1. The pickup is then moved to 绵阳
		// while the return stays in 成都.
		choose(home, addressOf(home, R.id.car_service_rent_car_pick_car_tv, "成都火车北站店,成都双流机场店"), 0);
		choose(home, addressOf(home, R.id.car_service_rent_car_return_car_tv, "成都火车北站店,成都双流机场店"), 1);
		Activity pickup = addressOf(home, R.id.car_service_rent_car_pick_car_tv, "成都火车北站店,成都双流机场店");
		pickup.findViewById(R.id.rentcar_address_city_tv).performClick();
		ListView cities = (ListView) pickup.findViewById(R.id.rentcar_city_select_lv);
		cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
		mianyangShops(pickup);
		choose(home, pickup, 0);
		pickTimes(home);
		home.findViewById(R.id.car_service_select_type_btn).performClick();
		// The select-type tap is refused before any screen starts, with the cross-city message
		// shown instead.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("暂不支持跨城还车，请重新选择门店", text(home, R.id.app_msg_content_tv));
	}

	/** the place search answers while no shop has loaded (here the server is away): no city yet, so the cities that have it */
	@Test
	public void placeSearchBeforeAnyShopHasLoaded() throws Exception {
		// Stops the server before the screen opens, so no shop or city can load.
		TicketServer.stop();
		// An empty RentCarShopData as the chosen shop with type 0 opens a pickup screen with no
		// city chosen.
		Activity pickup = open(RentCarAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), RentCarAddressActivity.class)
				.putExtra("choosedShop", new RentCarShopData()).putExtra("type", 0));
		EditText search = (EditText) pickup.findViewById(R.id.rentcar_address_search_et);
		search.setText("宽窄巷子");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Steps.idle();
		// The search still answers, with a toast naming the city that has the place.
		assertEquals("在成都市,找到结果", ShadowToast.getTextOfLatestToast());
	}
}

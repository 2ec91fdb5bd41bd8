package com.wellebex.ticket.sichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderCreateActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.activity.search.BusTicketListActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.InitializeData;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.javascript.WebViewJavaScriptInterface;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.push.DBManager;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.CommonUtils;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.TicketServer;
import stubs.server.TourBusOrders;

/** The steps the tests share, each done on the screens as a user does it, and the server stand-in around them. */
public final class Steps {

	/** as a @Rule: each test a new install of the app with the server stand-in running, billing unpaid again after it */
	public static ExternalResource server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				// the push database helper and the JS bridge are statics that would keep an earlier test's app
				for (Field f : new Field[] {DBManager.class.getDeclaredField("mDBHelper"),
						WebViewJavaScriptInterface.class.getDeclaredField("instance")}) {
					f.setAccessible(true);
					f.set(null, null);
				}
				TicketServer.start();
			}

			@Override
			protected void after() {
				TicketServer.stop();
				PayTask.setPaid(false);
			}
		};
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** idles the main looper, while the server stand-in answers, until done holds (at most 8 s) */
	private static boolean poll(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		return done.call();
	}

	public static void until(Callable<Boolean> done) throws Exception {
		assertTrue("no answer in time", poll(done));
	}

	public static void waitFor(String expected, Callable<String> what) throws Exception {
		poll(() -> expected.equals(what.call()));
		assertEquals(expected, what.call());
	}

	public static void waitForText(Object in, int id, String text) throws Exception {
		waitFor(text, () -> text(in, id));
	}

	/** the view under root showing text, or null */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = withText(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** adds the views of that type under v to found, in layout order */
	public static <T extends View> void views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			views(((ViewGroup) v).getChildAt(i), type, found);
		}
	}

	public static View withText(Dialog dialog, String text) {
		return withText(dialog.getWindow().getDecorView(), text);
	}

	public static boolean shows(Activity activity, String text) {
		return withText(activity.getWindow().getDecorView(), text) != null;
	}

	/** the text of the view id in an activity, dialog or view */
	public static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	public static String day(int fromToday) {
		return CommonUtils.getFormatTime(dayDate(fromToday), CommonUtils.TimeFormatReq.ONLY_DATE);
	}

	/** midnight of today + fromToday, as the date pickers give it */
	public static Date dayDate(int fromToday) {
		return CalendarUtils.addDay(CalendarUtils.strToDate(CalendarUtils.getCurrentDate("yyyy-MM-dd")), fromToday);
	}

	/** HomeActivity as the launcher starts it; what its start asks for (the storage permission) set aside */
	public static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		shadowOf(home).clearNextStartedActivities();
		return home;
	}

	/** waits for the next screen the activity starts */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		until(() -> {
			Intent i = started[0] == null ? shadowOf(activity).getNextStartedActivity() : null;
			started[0] = i != null && i.getComponent() != null ? i : started[0];
			return started[0] != null;
		});
		return started[0];
	}

	/** taps the view and returns what it starts, which must be that screen */
	public static Intent tap(Activity activity, int view, Class<? extends Activity> screen) throws Exception {
		activity.findViewById(view).performClick();
		Intent next = nextStarted(activity);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** the screen the intent names, which must be that one, started */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** the seeded user signs in on UserSignActivity (opened by this intent, or by none) */
	public static void signIn(Intent open) throws Exception {
		UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class, open).setup().get();
		((EditText) sign.findViewById(R.id.user_sign_account_et)).setText("13800000001");
		((EditText) sign.findViewById(R.id.user_sign_password_et)).setText("123456");
		sign.findViewById(R.id.user_sign_commit_bt).performClick();
		until(sign::isFinishing);
	}

	/** the results screen opened as TicketFragment's search opens it, with its first answer shown */
	public static BusTicketListActivity results(String begin, String beginId, String end, String endId, String depotId,
			String depotName, int fromToday) throws Exception {
		JSONObject json = new JSONObject();
		json.put("beginCityName", begin);
		json.put("endCityName", end);
		json.put("beginCityId", beginId);
		json.put("endCityId", endId);
		json.put("depotId", depotId);
		json.put("depotName", depotName);
		json.put("leaveDate", dayDate(fromToday));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusTicketListActivity.class);
		new InitializeData(intent, json);
		BusTicketListActivity list = Robolectric.buildActivity(BusTicketListActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.search_ticket_lv);
		until(() -> rows.getAdapter().getCount() > 0);
		return list;
	}

	/** taps a result row's buy button, as a signed-in user, and opens the order form it starts */
	public static OrderCreateActivity orderForm(BusTicketListActivity list, int row) throws Exception {
		final ListView rows = (ListView) list.findViewById(R.id.search_ticket_lv);
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.listitem_search_ticket_middle_layout).performClick();
		final OrderCreateActivity form = open(OrderCreateActivity.class, nextStarted(list));
		// the limits come with the form's answer
		until(() -> text(form, R.id.ticket_order_passenger_limit_amount_tv).length() > 0);
		return form;
	}

	/** opens the passenger picker of the order form and returns its list once the server's passengers are in */
	public static ListView passengerPicker(OrderCreateActivity form) throws Exception {
		// each answer shows a new picker; an earlier one may still be open
		final Dialog before = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.ticket_order_passenger_add_tv).performClick();
		// the first tap ever shows the notice; a tap on it goes on
		if (form.findViewById(R.id.ticket_order_notice_iv).getVisibility() == View.VISIBLE) {
			form.findViewById(R.id.ticket_order_notice_iv).performClick();
		}
		until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != before && d.isShowing() && d.findViewById(R.id.dialog_bottom_listview) != null;
		});
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_listview);
	}

	/** the list of the bottom list dialog, once one shows */
	public static ListView bottomList() throws Exception {
		until(() -> ShadowDialog.getLatestDialog() instanceof BottomListViewDialog);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_listview);
	}

	/** ticks the given picker rows (0 is the add row) and confirms */
	public static void pick(ListView picker, int... rows) {
		for (int row : rows) {
			picker.performItemClick(picker.getAdapter().getView(row, null, picker), row, row);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_confirm).performClick();
	}

	/** pays on the form: the terms are ticked, so the pay button asks to confirm; confirming creates the order */
	public static Intent confirmOrder(final OrderCreateActivity form) throws Exception {
		form.findViewById(R.id.ticket_order_pay_bt).performClick();
		withText(ShadowDialog.getLatestDialog(), "确认").performClick();
		return nextStarted(form);
	}

	private static class Reply {
		ResponseEntity entity;

		@InjectHttpOk
		private void ok(ResponseEntity e) {
			entity = e;
		}

		@InjectHttpErr
		private void failed(ResponseEntity e) {
			entity = e;
		}
	}

	/** what the server stand-in answers to the app's request (content wrapped with the common block) */
	public static ResponseEntity ask(String path, JSONObject content, Class<?> bean, String listKey) throws Exception {
		JSONObject json = new JSONObject().put("content", content).put("common", new HttpRequestData().toJson());
		RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), 10, path, json);
		if (listKey != null) {
			config.setxPath(bean, listKey);
		} else {
			config.setBeanClass(bean);
		}
		final Reply reply = new Reply();
		config.setObject(reply);
		RequestEntity.sendRequest(config);
		until(() -> reply.entity != null);
		assertTrue(path + " " + reply.entity.getMessage(), reply.entity.isSuccessResult());
		return reply.entity;
	}

	private static String content(String path, JSONObject content, String key) throws Exception {
		return ask(path, content, null, null).getContentJson().getJSONObject("content").getString(key);
	}

	/** the signed-in user's bus-ticket orders on the server: queryType 1 unpaid, 2 paid */
	public static List<BusOrderListData> bills(String queryType) throws Exception {
		JSONObject c = new JSONObject().put("userId", MainApplication.getInstance().getUserData().getUserId())
				.put("queryType", queryType).put("currentPage", 1).put("pageSize", 20);
		return (List<BusOrderListData>) ask("/order/billListByType.htm", c, BusOrderListData.class, "billList").getObject();
	}

	/** An unpaid order of this type as its booking screen makes it, for the signed-in user and n-1 more passengers; its number. */
	public static String book(int type, int n) throws Exception {
		UserData user = MainApplication.getInstance().getUserData();
		JSONObject c = new JSONObject().put("userId", user.getUserId()).put("userName", user.getUserName());
		JSONArray passengers = new JSONArray();
		for (int i = 0; i < n; i++) {
			passengers.put(new JSONObject().put("userName", i == 0 ? user.getUserName() : "李四" + i).put("idType", "1")
					.put("idCode", i == 0 ? user.getIdCode() : "51010419920202234" + i).put("ticketType", "1").put("hasChild", "0"));
		}
		JSONObject contact = new JSONObject().put("contactName", user.getUserName()).put("contactPhone", user.getMobilePhone());
		switch (type) {
			case 693:
				c.put("busId", "R1-1730").put("leaveDate", day(2)).put("passengerList", passengers).put("contactMan", contact);
				return content("/order/createorder.htm", c, "billNo");
			case 174:
				c.put("tourBusId", "TB1").put("productId", "TBP2").put("leaveDate", day(2)).put("passengerList", passengers).put("contactMan", contact);
				return TourBusOrders.put(c.toString());
			case 580:
				c.put("productId", "P2").put("quantity", 2).put("tourDate", day(2)).put("contactName", user.getUserName())
						.put("contactPhone", user.getMobilePhone());
				return content("/tourOrder/createOrder.htm", c, "tourOrderNo");
			case 404:
				c.put("lineId", "CL1").put("shiftBusId", "CL1-0730").put("stowageId", "ST2").put("berthId", "BT2").put("leaveDate", day(2))
						.put("passengerList", passengers).put("takeTicketPerson", user.getUserName()).put("takeTicketPhone", user.getMobilePhone());
				return content("/customizeBusOrder/bookingTicket.htm", c, "custOrderNo");
			case 654:
				c.put("cityName", "成都").put("orderType", "1").put("distance", "60").put("startTime", day(2) + " 08:00:00")
						.put("carList", new JSONArray().put(new JSONObject().put("vehicleType", "1").put("seatType", "19").put("carNum", 1)))
						.put("startPlace", "成都东站").put("endPlace", "都江堰").put("contactMan", user.getUserName())
						.put("contactPhone", user.getMobilePhone()).put("peopleNumber", 10);
				return content("/charterCarOrder/createOrder.htm", c, "orderNo");
			default:
				c.put("seriesId", "101").put("rentShopId", "1").put("rentStartTimeMsg", day(2) + " 09:00:00").put("rentEndTimeMsg", day(4) + " 09:00:00")
						.put("contacts", user.getUserName()).put("contactTel", user.getMobilePhone()).put("contactIdCard", user.getIdCode());
				return content("/rentCarOrder/createOrder.htm", c, "orderNo");
		}
	}

	/** Paid with Alipay (the stand-in set to paid), which tells the server. */
	public static void pay(int type, String no) throws Exception {
		String path = type == 693 ? "/order/payorder.htm" : type == 174 ? "/tourBusOrder/payorder.htm" : type == 580 ? "/tourOrder/payOrder.htm"
				: type == 404 ? "/customizeBusOrder/payOrder.htm" : type == 654 ? "/charterCarOrder/payOrder.htm" : "/rentCarOrder/payOrder.htm";
		JSONObject c = new JSONObject().put("orderNo", no).put("bankNo", "1").put("userId", MainApplication.getInstance().getUserData().getUserId());
		PayTask.setPaid(true);
		new PayTask(null).pay(content(path, c, "payContent"));
		PayTask.setPaid(false);
	}

	/** OrderListActivity as a user reaches it: the My tab's orders row, then for another type the title's type popup */
	public static OrderListActivity orders(int type) throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.navigation_my).performClick();
		OrderListActivity list = open(OrderListActivity.class, tap(home, R.id.my_order_rl, OrderListActivity.class));
		if (type != 693) {
			// once the bus orders are in, the title opens the type popup
			until(() -> !loading(list.getWindow().getDecorView()));
			list.findViewById(R.id.order_list_title_tv).performClick();
			int choice = type == 580 ? R.id.item_order_list_tour_ticket_rb : type == 404 ? R.id.item_order_list_custom_line_rb
					: type == 174 ? R.id.item_order_list_tour_bus_rb : type == 654 ? R.id.item_order_list_hire_bus_rb
					: R.id.item_order_list_rent_car_rb;
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
			until(() -> !loading(list.getWindow().getDecorView()));
		}
		return list;
	}

	/** whether a request's progress shows: a progress dialog, or a progress bar under root */
	private static boolean loading(View root) {
		if (ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()) {
			return true;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (loading(((ViewGroup) root).getChildAt(i))) {
				return true;
			}
		}
		return root instanceof ProgressBar;
	}

	/** The status tab brought to front, once it holds that many orders. */
	public static ListView tab(OrderListActivity activity, int tab, int count) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.order_list_vp);
		pager.setCurrentItem(tab);
		final ListView rows = (ListView) pager.getChildAt(tab).findViewById(R.id.order_list_lv);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
		return rows;
	}
}

package com.wellebex.ticket.sichuan.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.customline.CustomLineOrderDetailActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderListActivity;
import com.wellebex.ticket.sichuan.activity.tour.TourOrderDetailActivity;
import com.wellebex.ticket.sichuan.activity.tourbus.TourBusOrderDetailActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

import stubs.server.TicketServer;

/**
 * An unpaid tour-bus, tour and custom-line order, tapped in the order list (OrderListActivity of that
 * type), shows its detail and is cancelled there.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailCancelTest {

	static class Target {
		ResponseEntity reply;

		@InjectHttpOk
		private void success(ResponseEntity entity) {
			reply = entity;
		}

		@InjectHttpErr
		private void failed(ResponseEntity entity) {
			reply = entity;
		}
	}

	private UserData user;

	@Before
	public void signIn() throws Exception {
		TicketServer.start();
		JSONObject login = new JSONObject().put("mobilePhone", "13800000001").put("password", "123456");
		user = (UserData) send("/user/login.htm", login, UserData.class, null);
		MainApplication.getInstance().setUserData(user);
	}

	@After
	public void stopServer() {
		TicketServer.stop();
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Object send(String path, JSONObject content, Class<?> bean, String listKey) throws Exception {
		JSONObject json = new JSONObject().put("content", content).put("common", new HttpRequestData().toJson());
		RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), 10, path, json);
		if (listKey != null) {
			config.setxPath(bean, listKey);
		} else {
			config.setBeanClass(bean);
		}
		Target target = new Target();
		config.setObject(target);
		RequestEntity.sendRequest(config);
		for (int i = 0; i < 400 && target.reply == null; i++) {
			idle();
		}
		assertTrue(path + " " + target.reply.getMessage(), target.reply.isSuccessResult());
		return target.reply.getObject();
	}

	/** what a booking screen sends: a date in the presale, the user as passenger and as contact */
	private JSONObject booking() throws Exception {
		JSONObject passenger = new JSONObject().put("userName", user.getUserName()).put("idType", "1")
				.put("idCode", user.getIdCode()).put("ticketType", "1").put("hasChild", "0");
		String tomorrow = CommonUtils.getFormatTime(new Date(System.currentTimeMillis() + 86400000L), CommonUtils.TimeFormatReq.ONLY_DATE);
		return new JSONObject().put("userId", user.getUserId()).put("leaveDate", tomorrow).put("tourDate", tomorrow)
				.put("passengerList", new JSONArray().put(passenger))
				.put("contactMan", new JSONObject().put("contactName", user.getUserName()).put("contactPhone", user.getMobilePhone()))
				.put("contactName", user.getUserName()).put("contactPhone", user.getMobilePhone())
				.put("takeTicketPerson", user.getUserName()).put("takeTicketPhone", user.getMobilePhone());
	}

	/** OrderListActivity opened as MyFragment opens it (the type under "data"); its first row tapped */
	private Activity openFirstRow(int orderType) throws Exception {
		Intent list = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("data", orderType);
		OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, list).setup().get();
		ListView rows = (ListView) activity.findViewById(R.id.order_list_lv);
		for (int i = 0; i < 400 && (rows.getAdapter() == null || rows.getAdapter().getCount() == 0); i++) {
			idle();
		}
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForTitle(Activity activity, String title) throws InterruptedException {
		waitForText(activity, R.id.navigation_title_tv, title);
	}

	/** the title may come from the list row before the detail answer has filled the rest */
	private static void waitForText(Activity activity, int id, String text) throws InterruptedException {
		for (int i = 0; i < 400 && !text.equals(text(activity, id)); i++) {
			idle();
		}
		assertEquals(text, text(activity, id));
	}

	/** unpaid: cancel shows; confirming the question cancels it on the server, and the screen says so */
	private static void cancel(Activity activity, int cancelButton) throws InterruptedException {
		waitForTitle(activity, "待支付");
		View cancel = activity.findViewById(cancelButton);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		waitForTitle(activity, "已取消");
		assertEquals(View.GONE, cancel.getVisibility());
	}

	@Test
	public void tourBusOrder() throws Exception {
		send("/tourBusOrder/createorder.htm", booking().put("tourBusId", "TB1").put("productId", "TBP2"), null, null);
		Activity activity = openFirstRow(174);
		assertTrue(activity instanceof TourBusOrderDetailActivity);
		waitForTitle(activity, "待支付");
		waitForText(activity, R.id.ticket_info_bus_type_tv, "都江堰往返票含门票");
		assertEquals("￥110", text(activity, R.id.order_detail_total_price_tv));
		assertEquals(user.getUserName(), text(activity, R.id.order_detail_ticketor_name_tv));
		cancel(activity, R.id.order_detail_cancel_bt);
	}

	@Test
	public void tourOrder() throws Exception {
		send("/tourOrder/createOrder.htm", booking().put("productId", "P2").put("quantity", 2), null, null);
		Activity activity = openFirstRow(580);
		assertTrue(activity instanceof TourOrderDetailActivity);
		waitForTitle(activity, "待支付");
		waitForText(activity, R.id.tour_order_name_tv, "乐山大佛门票");
		assertEquals("2张", text(activity, R.id.tour_order_quantity_tv));
		assertEquals("￥160", text(activity, R.id.tour_order_amount_tv));
		cancel(activity, R.id.tour_order_cancel_bt);
	}

	@Test
	public void customLineOrder() throws Exception {
		send("/customizeBusOrder/bookingTicket.htm", booking().put("lineId", "CL1").put("shiftBusId", "CL1-0730")
				.put("stowageId", "ST2").put("berthId", "BT2"), null, null);
		Activity activity = openFirstRow(404);
		assertTrue(activity instanceof CustomLineOrderDetailActivity);
		waitForTitle(activity, "待支付");
		waitForText(activity, R.id.ticket_info_start_station_tv, "春熙路");
		assertEquals("天府新区", text(activity, R.id.ticket_info_end_station_tv));
		assertEquals("￥12", text(activity, R.id.order_detail_total_price_tv));
		cancel(activity, R.id.order_detail_cancel_bt);
	}
}

package com.wellebex.ticket.sichuan.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

import stubs.server.TicketServer;

/** For the order tests: the server stand-in with the seeded user signed in, orders booked and paid as the app does. */
public class OrderServer {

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

	public static UserData user;

	public static void start() throws Exception {
		TicketServer.start();
		JSONObject login = new JSONObject().put("mobilePhone", "13800000001").put("password", "123456");
		user = (UserData) send("/user/login.htm", login, UserData.class).getObject();
		MainApplication.getInstance().setUserData(user);
	}

	public static void stop() {
		PayTask.setPaid(false);
		TicketServer.stop();
	}

	public static void idle() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** the button with this label in the view tree */
	public static Button button(View v, String label) {
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i), label);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	public static void waitForText(Activity activity, int id, String text) throws InterruptedException {
		for (int i = 0; i < 400 && !text.equals(text(activity, id)); i++) {
			idle();
		}
		assertEquals(text, text(activity, id));
	}

	public static ResponseEntity send(String path, JSONObject content, Class<?> bean) throws Exception {
		JSONObject json = new JSONObject().put("content", content).put("common", new HttpRequestData().toJson());
		RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), 10, path, json);
		config.setBeanClass(bean);
		Target target = new Target();
		config.setObject(target);
		RequestEntity.sendRequest(config);
		for (int i = 0; i < 400 && target.reply == null; i++) {
			idle();
		}
		assertTrue(path + " " + target.reply.getMessage(), target.reply.isSuccessResult());
		return target.reply;
	}

	private static JSONObject content(ResponseEntity reply) throws Exception {
		return reply.getContentJson().getJSONObject("content");
	}

	private static String day(int fromToday) {
		return CommonUtils.getFormatTime(new Date(System.currentTimeMillis() + fromToday * 86400000L), CommonUtils.TimeFormatReq.ONLY_DATE);
	}

	/** An unpaid order of this type as its booking screen makes it, for the user and n-1 more passengers; its number. */
	public static String book(int type, int n) throws Exception {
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
				return content(send("/order/createorder.htm", c, null)).getString("billNo");
			case 174:
				c.put("tourBusId", "TB1").put("productId", "TBP2").put("leaveDate", day(2)).put("passengerList", passengers).put("contactMan", contact);
				return content(send("/tourBusOrder/createorder.htm", c, null)).getString("billNo");
			case 580:
				c.put("productId", "P2").put("quantity", 2).put("tourDate", day(2)).put("contactName", user.getUserName())
						.put("contactPhone", user.getMobilePhone());
				return content(send("/tourOrder/createOrder.htm", c, null)).getString("tourOrderNo");
			case 404:
				c.put("lineId", "CL1").put("shiftBusId", "CL1-0730").put("stowageId", "ST2").put("berthId", "BT2").put("leaveDate", day(2))
						.put("passengerList", passengers).put("takeTicketPerson", user.getUserName()).put("takeTicketPhone", user.getMobilePhone());
				return content(send("/customizeBusOrder/bookingTicket.htm", c, null)).getString("custOrderNo");
			case 654:
				c.put("cityName", "成都").put("orderType", "1").put("distance", "60").put("startTime", day(2) + " 08:00:00")
						.put("carList", new JSONArray().put(new JSONObject().put("vehicleType", "1").put("seatType", "19").put("carNum", 1)))
						.put("startPlace", "成都东站").put("endPlace", "都江堰").put("contactMan", user.getUserName())
						.put("contactPhone", user.getMobilePhone()).put("peopleNumber", 10);
				return content(send("/charterCarOrder/createOrder.htm", c, null)).getString("orderNo");
			default:
				c.put("seriesId", "101").put("rentShopId", "1").put("rentStartTimeMsg", day(2) + " 09:00:00").put("rentEndTimeMsg", day(4) + " 09:00:00")
						.put("contacts", user.getUserName()).put("contactTel", user.getMobilePhone()).put("contactIdCard", user.getIdCode());
				return content(send("/rentCarOrder/createOrder.htm", c, null)).getString("orderNo");
		}
	}

	/** Paid with Alipay (the stand-in set to paid), which tells the server. */
	public static void pay(int type, String no) throws Exception {
		String path = type == 693 ? "/order/payorder.htm" : type == 174 ? "/tourBusOrder/payorder.htm" : type == 580 ? "/tourOrder/payOrder.htm"
				: type == 404 ? "/customizeBusOrder/payOrder.htm" : type == 654 ? "/charterCarOrder/payOrder.htm" : "/rentCarOrder/payOrder.htm";
		JSONObject c = new JSONObject().put("orderNo", no).put("bankNo", "1").put("userId", user.getUserId());
		PayTask.setPaid(true);
		new PayTask(null).pay(content(send(path, c, null)).getString("payContent"));
		PayTask.setPaid(false);
	}

	/** OrderListActivity as MyFragment and the booking screens open it: the type under "data". */
	public static OrderListActivity list(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("data", type);
		return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
	}

	/** The status tab brought to front, once it holds that many orders. */
	public static ListView tab(OrderListActivity activity, int tab, int count) throws InterruptedException {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.order_list_vp);
		pager.setCurrentItem(tab);
		ListView rows = (ListView) pager.getChildAt(tab).findViewById(R.id.order_list_lv);
		for (int i = 0; i < 400 && (rows.getAdapter() == null || rows.getAdapter().getCount() != count); i++) {
			idle();
		}
		assertEquals(count, rows.getAdapter().getCount());
		return rows;
	}
}

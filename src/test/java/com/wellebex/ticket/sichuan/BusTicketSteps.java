package com.wellebex.ticket.sichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.order.OrderCreateActivity;
import com.wellebex.ticket.sichuan.activity.search.BusTicketListActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.InitializeData;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.utils.CalendarUtils;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The steps of the bus-ticket path its tests share, each done on the screens as a user does it. */
public final class BusTicketSteps {

	/** idles the main looper, while the server stand-in answers, until done holds (at most 8 s) */
	public static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer in time", done.call());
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

	public static boolean shows(Activity activity, String text) {
		return withText(activity.getWindow().getDecorView(), text) != null;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String day(int fromToday) {
		return CommonUtils.getFormatTime(dayDate(fromToday), CommonUtils.TimeFormatReq.ONLY_DATE);
	}

	/** midnight of today + fromToday, as the date pickers give it */
	public static Date dayDate(int fromToday) {
		return CalendarUtils.addDay(CalendarUtils.strToDate(CalendarUtils.getCurrentDate("yyyy-MM-dd")), fromToday);
	}

	/** the seeded user, signed in on UserSignActivity */
	public static void signIn() throws Exception {
		final UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class).setup().get();
		((EditText) sign.findViewById(R.id.user_sign_account_et)).setText("13800000001");
		((EditText) sign.findViewById(R.id.user_sign_password_et)).setText("123456");
		sign.findViewById(R.id.user_sign_commit_bt).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return MainApplication.getInstance().getUserData() != null;
			}
		});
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
		until(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	/** drags the list up from its end, which asks for the next page */
	public static void pullMore(ListView rows) {
		rows.setSelection(rows.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, rows.getHeight() - 5, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 5, 0));
	}

	/** taps a result row's buy button, as a signed-in user, and opens the order form it starts */
	public static OrderCreateActivity orderForm(BusTicketListActivity list, int row) throws Exception {
		final ListView rows = (ListView) list.findViewById(R.id.search_ticket_lv);
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.listitem_search_ticket_middle_layout).performClick();
		Intent started = nextStarted(list);
		assertEquals(OrderCreateActivity.class.getName(), started.getComponent().getClassName());
		final OrderCreateActivity form = Robolectric.buildActivity(OrderCreateActivity.class, started).setup().get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// the limits come with the form's answer
				return text(form, R.id.ticket_order_passenger_limit_amount_tv).length() > 0;
			}
		});
		return form;
	}

	/** opens the passenger picker of the order form and returns its list once the server's passengers are in */
	public static ListView passengerPicker(OrderCreateActivity form) throws Exception {
		form.findViewById(R.id.ticket_order_passenger_add_tv).performClick();
		// the first tap ever shows the notice; a tap on it goes on
		if (form.findViewById(R.id.ticket_order_notice_iv).getVisibility() == View.VISIBLE) {
			form.findViewById(R.id.ticket_order_notice_iv).performClick();
		}
		until(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_bottom_listview) != null;
			}
		});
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
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
		return nextStarted(form);
	}

	/** waits for the next screen the activity starts */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		until(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = started[0] == null ? shadowOf(activity).getNextStartedActivity() : null;
				started[0] = i != null && i.getComponent() != null ? i : started[0];
				return started[0] != null;
			}
		});
		return started[0];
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
	public static Object ask(String path, JSONObject content, Class<?> bean, String listKey) throws Exception {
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
		until(new Callable<Boolean>() {
			public Boolean call() {
				return reply.entity != null;
			}
		});
		assertTrue(path + " " + reply.entity.getMessage(), reply.entity.isSuccessResult());
		return reply.entity.getObject();
	}

	/** the signed-in user's bus-ticket orders on the server: queryType 1 unpaid, 2 paid */
	public static List<BusOrderListData> bills(String queryType) throws Exception {
		JSONObject c = new JSONObject().put("userId", MainApplication.getInstance().getUserData().getUserId())
				.put("queryType", queryType).put("currentPage", 1).put("pageSize", 20);
		return (List<BusOrderListData>) ask("/order/billListByType.htm", c, BusOrderListData.class, "billList");
	}
}

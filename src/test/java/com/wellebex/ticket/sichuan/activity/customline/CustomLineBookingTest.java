package com.wellebex.ticket.sichuan.activity.customline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;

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
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.CusLineStationData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.UserData;
import com.wellebex.ticket.sichuan.view.dialog.BottomListViewDialog;

import stubs.server.TicketServer;

/** Two custom-line stops from the web page, a shift and a passenger, then the booking reaches the cashier. */
@RunWith(RobolectricTestRunner.class)
public class CustomLineBookingTest {

	static class Target {
		ResponseEntity reply;

		@InjectHttpOk
		private void success(ResponseEntity entity) {
			reply = entity;
		}
	}

	@Before
	public void signIn() throws Exception {
		TicketServer.start();
		JSONObject json = new JSONObject().put("content", new JSONObject().put("mobilePhone", "13800000001").put("password", "123456"))
				.put("common", new HttpRequestData().toJson());
		RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), 10, "/user/login.htm", json);
		config.setBeanClass(UserData.class);
		Target target = new Target();
		config.setObject(target);
		RequestEntity.sendRequest(config);
		for (int i = 0; i < 400 && target.reply == null; i++) {
			idle();
		}
		MainApplication.getInstance().setUserData((UserData) target.reply.getObject());
	}

	@After
	public void stopServer() {
		TicketServer.stop();
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void bookingFromTheFillOrderScreenReachesItsCashier() throws Exception {
		// the extras WebViewJavaScriptInterface.gotoCustomlineLocSelect sends
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomLineLocationSelectActivity.class)
				.putExtra("beginCity", new CusLineStationData("ST1", "天府广场", "", "", ""))
				.putExtra("endCity", new CusLineStationData("BT2", "天府新区", "", "", ""))
				.putExtra("leaveDate", new Date(System.currentTimeMillis() + 86400000L));
		Activity select = Robolectric.buildActivity(CustomLineLocationSelectActivity.class, intent).setup().get();
		RadioGroup shifts = (RadioGroup) select.findViewById(R.id.custom_line_select_shift_rg);
		for (int i = 0; i < 400 && shifts.getChildCount() == 0; i++) {
			idle();
		}
		assertEquals("07:30 中巴 余19张", ((TextView) shifts.getChildAt(0)).getText().toString());
		// the two stops sent come selected
		assertTrue(select.findViewById(R.id.custom_line_select_next_bt).isEnabled());
		select.findViewById(R.id.custom_line_select_next_bt).performClick();

		Activity fill = next(select);
		assertTrue(fill instanceof CustomLineFillOrderActivity);
		assertEquals("￥12", ((TextView) fill.findViewById(R.id.custom_line_order_ticket_price_tv)).getText().toString());
		fill.findViewById(R.id.custom_line_order_passenger_add_tv).performClick();
		for (int i = 0; i < 400 && !(ShadowDialog.getLatestDialog() instanceof BottomListViewDialog); i++) {
			idle();
		}
		Dialog passengers = ShadowDialog.getLatestDialog();
		// row 0 adds a passenger; row 1 is the user's own passenger
		ListView rows = (ListView) passengers.findViewById(R.id.dialog_bottom_listview);
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		passengers.findViewById(R.id.dialog_bottom_confirm).performClick();
		fill.findViewById(R.id.custom_line_order_user_role_cb).performClick();
		fill.findViewById(R.id.custom_line_order_pay_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_bt).performClick();
		for (int i = 0; i < 400 && shadowOf(fill).peekNextStartedActivity() == null; i++) {
			idle();
		}

		Activity pay = next(fill);
		assertTrue(pay instanceof CustomLineOrderPayActivity);
		assertTrue(fill.isFinishing());
		assertTrue(((TextView) pay.findViewById(R.id.line_order_pay_order_no_tv)).getText().toString().startsWith("订单号 C"));
		assertEquals("￥12.00", ((TextView) pay.findViewById(R.id.line_order_pay_amount_tv)).getText().toString());
		assertEquals("天府广场", ((TextView) pay.findViewById(R.id.ticket_info_start_station_tv)).getText().toString());
	}
}

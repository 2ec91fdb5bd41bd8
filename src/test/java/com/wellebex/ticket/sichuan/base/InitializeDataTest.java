package com.wellebex.ticket.sichuan.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.user.PassengerAddActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.UserData;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitializeDataTest {

	@Test
	public void passengerFormOpenedForAFirstPassengerTakesTheUsersPhone() {
		MainApplication.getInstance().setUserData(
				JSON.parseObject("{\"userId\":7,\"mobilePhone\":\"13812345678\"}", UserData.class, Feature.SupportNonPublicField));
		TicketBaseActivity orderForm = Robolectric.buildActivity(TicketBaseActivity.class).setup().get();
		// as the order form does when the user has no passengers yet
		orderForm.openActivityForResult(3, PassengerAddActivity.class, true);
		Intent sent = shadowOf(orderForm).getNextStartedActivity();
		assertEquals(3, sent.getIntExtra("requestCode", 0));

		PassengerAddActivity form = Robolectric.buildActivity(PassengerAddActivity.class, sent).setup().get();
		assertEquals("13812345678", ((EditText) form.findViewById(R.id.passenger_add_mobile_number_et)).getText().toString());
	}

	@Test
	public void jsonKeysBecomeExtrasOfTheirOwnTypes() throws Exception {
		Date leaveDate = new Date();
		JSONObject json = new JSONObject();
		json.put("beginCityName", "成都");
		json.put("leaveDate", leaveDate);
		json.put("isSelectable", false);
		json.put("context", 8);
		json.put("ticketList", new JSONArray().put(new JSONObject().put("ticketId", "T1")));
		json.put("push_data", new JSONObject().put("title", "通知"));
		Intent intent = new Intent();
		new InitializeData(intent, json);
		assertEquals("成都", intent.getExtras().get("beginCityName"));
		assertEquals(leaveDate, intent.getExtras().get("leaveDate"));
		assertEquals(false, intent.getExtras().get("isSelectable"));
		assertEquals(8, intent.getExtras().get("context"));
		// nested JSON goes as its text, which RefundsActivity and PushDetailActivity parse
		assertEquals("[{\"ticketId\":\"T1\"}]", intent.getExtras().get("ticketList"));
		assertEquals("{\"title\":\"通知\"}", intent.getExtras().get("push_data"));
		assertFalse(intent.hasExtra("data"));

		Intent other = new Intent();
		new InitializeData(other, 693);
		assertEquals(693, other.getExtras().get("data"));
		Intent none = new Intent();
		new InitializeData(none, null);
		assertNull(none.getExtras());
	}
}

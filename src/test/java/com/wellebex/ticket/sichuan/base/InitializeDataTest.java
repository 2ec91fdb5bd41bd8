package com.wellebex.ticket.sichuan.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.user.PassengerAddActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.UserData;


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
}

package com.wellebex.ticket.sichuan.activity.tourbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;

import stubs.server.TicketServer;

@RunWith(RobolectricTestRunner.class)
public class TourBusListActivityTest {

	@Before
	public void startServer() {
		TicketServer.start();
	}

	@After
	public void stopServer() {
		TicketServer.stop();
	}

	@Test
	public void listShowsTheServersTourBusesOfTheArea() throws Exception {
		// TicketFragment: openActivity(TourBusListActivity.class, area), a String under "data"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TourBusListActivity.class).putExtra("data", "成都");
		TourBusListActivity activity = Robolectric.buildActivity(TourBusListActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.tour_bus_list_lv);
		for (int i = 0; i < 400 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// data.json: two of the three tour buses leave from Chengdu
		assertEquals(2, list.getAdapter().getCount());
		String[] names = {"成都-都江堰旅游专线", "成都-青城山旅游专线"};
		String[] prices = {"￥25起", "￥45起"};
		for (int i = 0; i < 2; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tour_spot_name)).getText().toString());
			assertEquals(prices[i], ((TextView) row.findViewById(R.id.tour_price_text)).getText().toString());
		}
		assertEquals("成都", ((TextView) activity.findViewById(R.id.navigation_detail_tv)).getText().toString());
	}
}

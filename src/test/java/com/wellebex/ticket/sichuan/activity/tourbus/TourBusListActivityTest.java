/*
 * Opens TourBusListActivity with an area name, as TicketFragment does, and checks that only the
 * server's tour buses leaving from that area are listed, each row with its name and starting
 * price.
 */
package com.wellebex.ticket.sichuan.activity.tourbus;

import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;

@RunWith(RobolectricTestRunner.class)
public class TourBusListActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	@Test
	public void listShowsTheServersTourBusesOfTheArea() throws Exception {
		// TicketFragment: openActivity(TourBusListActivity.class, area), a String under "data"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TourBusListActivity.class).putExtra("data", "成都");
		TourBusListActivity activity = Robolectric.buildActivity(TourBusListActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.tour_bus_list_lv);
		// Waiting for any row and then asserting exactly 2 relies on the whole list arriving in
		// one answer.
		until(() -> list.getAdapter().getCount() > 0);
		// data.json: two of the three tour buses leave from Chengdu
		assertEquals(2, list.getAdapter().getCount());
		String[] names = {"成都-都江堰旅游专线", "成都-青城山旅游专线"};
		String[] prices = {"￥25起", "￥45起"};
		for (int i = 0; i < 2; i++) {
			// Each row is built by getView with no recycled view, and names and prices are checked
			// in list order.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], text(row, R.id.tour_spot_name));
			assertEquals(prices[i], text(row, R.id.tour_price_text));
		}
		// The area passed under data is also shown as the detail text in the title bar.
		assertEquals("成都", text(activity, R.id.navigation_detail_tv));
	}
}

package com.wellebex.ticket.sichuan.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.CityData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.TicketServer;

@RunWith(RobolectricTestRunner.class)
public class EndCityListActivityTest {

	@After
	public void stopServer() {
		TicketServer.stop();
	}

	/** TicketFragment's destination: extras cityName (the departure) and searchType (int) */
	@Test
	public void listsWhereBusesFromTheDepartureGoAndReturnsThePickedCity() throws Exception {
		TicketServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndCityListActivity.class)
				.putExtra("cityName", "成都").putExtra("searchType", 0);
		EndCityListActivity activity = Robolectric.buildActivity(EndCityListActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.city_select_plv);
		for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter rows = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((CityData) rows.getItem(i)).getCityName());
		}
		// the hot ones first, then by first letter
		assertEquals(Arrays.asList("绵阳", "乐山", "重庆", "乐山", "绵阳", "南充", "宜宾"), names);

		int mianyang = names.lastIndexOf("绵阳");
		list.performItemClick(null, mianyang, mianyang);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		CityData city = (CityData) shadowOf(activity).getResultIntent().getSerializableExtra("city");
		assertEquals("绵阳", city.getCityName());
		assertEquals("510700", city.getCityId());
	}
}

/*
 * Checks the destination city list. Opened with the departure city, it loads the reachable cities
 * from the server rule, lists them, and returns the tapped city as the activity result. The rows
 * are read through the list's adapter once loading has filled it, and the pick is checked through
 * the shadow's result code and result intent.
 */
package com.wellebex.ticket.sichuan.activity.more;

import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.object.CityData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndCityListActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/** TicketFragment's destination: extras cityName (the departure) and searchType (int) */
	@Test
	public void listsWhereBusesFromTheDepartureGoAndReturnsThePickedCity() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndCityListActivity.class)
				.putExtra("cityName", "成都").putExtra("searchType", 0);
		EndCityListActivity activity = Robolectric.buildActivity(EndCityListActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.city_select_plv);
		// Loading is asynchronous, so the rows are read only once the adapter holds at least one.
		until(() -> list.getAdapter().getCount() > 0);
		ListAdapter rows = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((CityData) rows.getItem(i)).getCityName());
		}
		// the hot ones first, then by first letter
		assertEquals(Arrays.asList("绵阳", "乐山", "重庆", "乐山", "绵阳", "南充", "宜宾"), names);

		// 绵阳 appears twice, once among the hot cities and once in the lettered part; lastIndexOf
		// picks the lettered row, index 4.
		int mianyang = names.lastIndexOf("绵阳");
		// A null view is enough, because the item click hands the position and id to the
		// activity's listener.
		list.performItemClick(null, mianyang, mianyang);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		CityData city = (CityData) shadowOf(activity).getResultIntent().getSerializableExtra("city");
		assertEquals("绵阳", city.getCityName());
		// The result carries the whole city object, id included, not just the name shown in the
		// row.
		assertEquals("510700", city.getCityId());
	}
}

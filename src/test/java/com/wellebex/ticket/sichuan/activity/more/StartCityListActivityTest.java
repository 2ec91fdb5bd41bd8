/*
 * Checks the departure city list and its pick history. open builds the activity as the ticket
 * screen does, waits until the server's cities are in, and turns each row into its first spell and
 * name. It hands the ListView back through a one-element array, because its return value is the
 * list of names. The test opens the list twice: the first pick is kept, so the second opening
 * shows it under a history heading.
 */
package com.wellebex.ticket.sichuan.activity.more;

import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.object.CityData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartCityListActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/** opened as TicketFragment opens it before a destination is chosen; the rows once the server's list is in */
	private static List<String> open(final ListView[] rows) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartCityListActivity.class)
				.putExtra("cityName", "请选择").putExtra("searchType", "0");
		StartCityListActivity activity = Robolectric.buildActivity(StartCityListActivity.class, intent).setup().get();
		// The array lets open pass the ListView to the caller and lets the lambda below read it,
		// since a lambda needs an effectively final variable.
		rows[0] = (ListView) activity.findViewById(R.id.city_select_plv);
		// The adapter may still be null, so both its presence and a count above one are waited
		// for.
		until(() -> rows[0].getAdapter() != null && rows[0].getAdapter().getCount() > 1);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows[0].getAdapter().getCount(); i++) {
			CityData city = (CityData) rows[0].getAdapter().getItem(i);
			// getFirstSpell holds the row's group heading, which is 当前城市, 历史, 热门 or a letter, so
			// each string shows a row's group and its city.
			names.add(city.getFirstSpell() + " " + city.getCityName());
		}
		return names;
	}

	/** where you are, then the hot cities, then all by first letter: those with buses leaving; a pick is kept as history */
	@Test
	public void listsTheCitiesBusesLeaveFromAndKeepsThePick() throws Exception {
		ListView[] rows = new ListView[1];
		assertEquals("[当前城市 成都, 热门 成都, 热门 绵阳, 热门 乐山, C 成都, L 乐山, M 绵阳]", open(rows).toString());
		// Position 5 is "L 乐山" in the list above, and its id is 511100.
		rows[0].performItemClick(null, 5, 5);
		// The list's context is the activity itself, which open does not return.
		Activity activity = (Activity) rows[0].getContext();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		CityData picked = (CityData) shadowOf(activity).getResultIntent().getSerializableExtra("city");
		assertEquals("511100", picked.getCityId());

		// The second opening builds a fresh activity, yet 乐山 now appears under 历史, between the
		// current city and the hot cities, so the pick outlived the first activity.
		assertEquals("[当前城市 成都, 历史 乐山, 热门 成都, 热门 绵阳, 热门 乐山, C 成都, L 乐山, M 绵阳]", open(rows).toString());
	}
}

/*
 * Tests the bus-ticket search form on the home screen's first tab. It covers picking a start
 * station, an end city and a day from their own screens, the checks on the day range and on the
 * two cities, the round-trip swap, and the recent-route shortcut. startHome builds HomeActivity
 * through a kept ActivityController so tests can pause and resume it and make the form show again.
 * Picker screens are answered by hand: answer() clicks a view, takes the intent it started and
 * hands a result back through the shadow, and city() builds that result around a CityData.
 */
package com.wellebex.ticket.sichuan.fragment.function;

import static com.wellebex.ticket.sichuan.Steps.dayDate;
import static com.wellebex.ticket.sichuan.Steps.nextStarted;
import static com.wellebex.ticket.sichuan.Steps.shows;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.CalendarActivity;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.activity.more.EndCityListActivity;
import com.wellebex.ticket.sichuan.activity.more.StartCityListActivity;
import com.wellebex.ticket.sichuan.activity.search.BusTicketListActivity;
import com.wellebex.ticket.sichuan.constant.ResponseConstant;
import com.wellebex.ticket.sichuan.message.AppMsg;
import com.wellebex.ticket.sichuan.object.CalendarData;
import com.wellebex.ticket.sichuan.object.CityData;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bus-ticket form of the home screen's first tab. */
@RunWith(RobolectricTestRunner.class)
public class TicketFragmentTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/**
	 * The controller is kept so tests can pause and resume the activity.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Before
	public void startHome() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		// Idling runs the work posted during setup before a test touches the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String monthDay(Date date) {
		// Formats with "MM-dd" in Locale.CHINA; for example, 5 March becomes "03-05", the form the
		// month text view shows.
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
	}

	/** taps the view and answers the screen it opens with the given result */
	private Intent answer(int view, Intent result) throws Exception {
		home.findViewById(view).performClick();
		Intent asked = nextStarted(home);
		// receiveResult delivers RESULT_OK and the given intent to the activity as the result of
		// the request that started the asked intent.
		shadowOf(home).receiveResult(asked, Activity.RESULT_OK, result);
		return asked;
	}

	private Intent city(String name, String id) {
		CityData city = new CityData();
		city.setCityName(name);
		city.setCityId(id);
		// The city goes under the extra "city", and its id may be null.
		return new Intent().putExtra("city", city);
	}

	/** a station found by typing in StartCityListActivity, a city of EndCityListActivity, a day of CalendarActivity */
	@Test
	public void thePickedCitiesAndDayGoIntoTheSearch() throws Exception {
		home.findViewById(R.id.ticket_search_start_city).performClick();
		Intent pickStart = nextStarted(home);
		// The start picker is opened with searchType "0".
		assertEquals("0", pickStart.getStringExtra("searchType"));
		final StartCityListActivity starts = Steps.open(StartCityListActivity.class, pickStart);
		// typing searches the server's stations once its city list is in
		final ListView cities = (ListView) starts.findViewById(R.id.city_select_plv);
		until(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
		((EditText) starts.findViewById(R.id.city_select_input_et)).setText("茶店子");
		final ListView found = (ListView) starts.findViewById(R.id.city_select_filter_lv);
		// Typing a station name filters the list, and the test waits for at least one match.
		until(() -> found.getAdapter().getCount() > 0);
		// A null view at position 0 picks the first match.
		found.performItemClick(null, 0, 0);
		// The result the station picker set, read through its shadow, is delivered to home as if
		// the picker had closed.
		shadowOf(home).receiveResult(pickStart, Activity.RESULT_OK, shadowOf(starts).getResultIntent());
		assertEquals("成都茶店子客运站", text(home, R.id.ticket_search_start_city));

		Intent pickEnd = answer(R.id.ticket_search_end_city, city("重庆", "500100"));
		assertEquals(EndCityListActivity.class.getName(), pickEnd.getComponent().getClassName());
		// The end-city picker is given the start city's name, which comes from the station picked
		// above.
		assertEquals("成都", pickEnd.getStringExtra("cityName"));
		assertEquals("重庆", text(home, R.id.ticket_search_end_city));

		Intent pickDay = answer(R.id.ticket_search_date_ll, new Intent().putExtra("date", dayDate(5)));
		assertEquals(CalendarActivity.class.getName(), pickDay.getComponent().getClassName());
		// The calendar opens with today (dayDate(0)) selected, because no day has been picked yet.
		assertEquals(dayDate(0), ((CalendarData) pickDay.getSerializableExtra("data")).getSelectedDate());
		assertEquals(monthDay(dayDate(5)), text(home, R.id.ticket_search_date_month_tv));

		home.findViewById(R.id.ticket_search_bt).performClick();
		Intent search = nextStarted(home);
		assertEquals(BusTicketListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("成都", search.getStringExtra("beginCityName"));
		// beginCityId "510100" and depotId "1003" come from the typed station search, not from any
		// answer() call.
		assertEquals("510100", search.getStringExtra("beginCityId"));
		assertEquals("1003", search.getStringExtra("depotId"));
		assertEquals("成都茶店子客运站", search.getStringExtra("depotName"));
		assertEquals("重庆", search.getStringExtra("endCityName"));
		assertEquals("500100", search.getStringExtra("endCityId"));
		assertEquals(dayDate(5), search.getSerializableExtra("leaveDate"));
		// the route is kept as the first recent one, which searches it again
		controller.pause().resume();
		// The recent route shows the station name and the end city joined by "-".
		assertEquals("成都茶店子客运站-重庆", text(home, R.id.ticket_search_route1));
		home.findViewById(R.id.ticket_search_route1).performClick();
		Intent again = nextStarted(home);
		assertEquals("1003", again.getStringExtra("depotId"));
		assertEquals("500100", again.getStringExtra("endCityId"));
		assertEquals(dayDate(5), again.getSerializableExtra("leaveDate"));
	}

	private void alerted(String message) {
		// shows() checks for an on-screen message with this text; the text also serves as the
		// failure message.
		assertTrue(message, shows(home, message));
		// Cancelling every AppMsg keeps this message from being seen by the next alerted() check.
		AppMsg.cancelAll(home);
	}

	@Test
	public void dayArrowsStayWithinSixtyDaysAndSearchNeedsTwoCities() throws Exception {
		// Going back a day from today is refused with an alert.
		home.findViewById(R.id.ticket_search_date_last_day_iv).performClick();
		alerted("日期不能小于今天");
		// 59 next-day clicks from today reach dayDate(59), so with today as day 0 the form allows
		// 60 days.
		for (int i = 0; i < 59; i++) {
			home.findViewById(R.id.ticket_search_date_next_day_iv).performClick();
		}
		assertEquals(monthDay(dayDate(59)), text(home, R.id.ticket_search_date_month_tv));
		// A 60th click raises the maximum-date alert and leaves the shown date at day 59.
		home.findViewById(R.id.ticket_search_date_next_day_iv).performClick();
		alerted("已经是最大可选日期了");
		assertEquals(monthDay(dayDate(59)), text(home, R.id.ticket_search_date_month_tv));

		home.findViewById(R.id.ticket_search_bt).performClick();
		// Searching with no end city raises an alert.
		alerted("请选择到达城市");
		// An end city of 成都 with id "510100" equals the start city, so searching raises the
		// same-station alert.
		answer(R.id.ticket_search_end_city, city("成都", "510100"));
		home.findViewById(R.id.ticket_search_bt).performClick();
		alerted("目的车站不能与起始车站相同");

		// the location row of StartCityListActivity carries no id
		answer(R.id.ticket_search_start_city, city("成都", null));
		answer(R.id.ticket_search_end_city, city("绵阳", "510700"));
		// The round-trip button swaps the two city names.
		home.findViewById(R.id.ticket_search_round_trip_bt).performClick();
		assertEquals("绵阳", text(home, R.id.ticket_search_start_city));
		assertEquals("成都", text(home, R.id.ticket_search_end_city));

		// "buy a ticket from 成都" (e.g. from a web page) clears a destination equal to it
		ResponseUtils.sendResponeData(home, ResponseConstant.RESPONSE_GOTO_BUY_TICKET, "成都");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成都", text(home, R.id.ticket_search_start_city));
		// After the swap the end city was 成都, equal to the new start city, so it is reset to
		// "请选择".
		assertEquals("请选择", text(home, R.id.ticket_search_end_city));
	}

	/** a day left before today (the app kept open past it) goes forward again when the tab shows */
	@Test
	public void aDayBeforeTodayIsMovedOnWhenTheFormShowsAgain() throws Exception {
		answer(R.id.ticket_search_end_city, city("绵阳", "510700"));
		// A day two days before today is alerted as soon as the calendar answers.
		answer(R.id.ticket_search_date_ll, new Intent().putExtra("date", dayDate(-2)));
		alerted("日期不能小于今天");
		// Pausing and resuming makes the form show again.
		controller.pause().resume();
		home.findViewById(R.id.ticket_search_bt).performClick();
		// The search now carries today instead of the earlier day.
		assertEquals(dayDate(0), nextStarted(home).getSerializableExtra("leaveDate"));
	}
}

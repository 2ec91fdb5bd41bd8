/*
 * Drives BusTicketListActivity under Robolectric against the test server. Each test opens a result
 * list through Steps.results with city names and codes, then reads rows straight from the
 * ListView's adapter as BusTicketData. Paging is triggered by a synthetic drag. Because answers
 * come back from requests, counts and first rows are checked through until rather than asserted at
 * once. Sort and filter dialogs are driven by clicking a dialog row and then its confirm button,
 * and started activities are read from the Robolectric shadow instead of being run.
 */
package com.wellebex.ticket.sichuan.activity.search;

import static com.wellebex.ticket.sichuan.Steps.day;
import static com.wellebex.ticket.sichuan.Steps.results;
import static com.wellebex.ticket.sichuan.Steps.shows;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static com.wellebex.ticket.sichuan.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.CalendarActivity;
import com.wellebex.ticket.sichuan.activity.map.SearchStationMapActivity;
import com.wellebex.ticket.sichuan.activity.order.OrderCreateActivity;
import com.wellebex.ticket.sichuan.activity.sign.UserSignActivity;
import com.wellebex.ticket.sichuan.object.BusTicketData;
import com.wellebex.ticket.sichuan.object.StationData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BusTicketListActivityTest {

	/**
	 * As a JUnit rule, the ExternalResource from Steps.server() has its before and after hooks run
	 * around every test in this class.
	 */
	@Rule
	public final ExternalResource server = Steps.server();

	/** drags the list up from its end, which asks for the next page */
	private static void pullMore(ListView rows) {
		// Selecting the last row first puts the list at its end before the drag, so the helper
		// expects at least one row to be present.
		rows.setSelection(rows.getAdapter().getCount() - 1);
		Steps.idle();
		long t = SystemClock.uptimeMillis();
		// The down event is 5 px above the bottom edge and the up event 5 px below the top, 50 ms
		// later, so the finger travels the list height minus 10 px upward; both events share
		// downTime t, making them one gesture.
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, rows.getHeight() - 5, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 5, 0));
	}

	/**
	 * Collects every row's departure time in adapter order, which is how sort and filter results
	 * are compared.
	 */
	private static List<String> times(ListView rows) {
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			times.add(((BusTicketData) rows.getAdapter().getItem(i)).getLeaveTime());
		}
		return times;
	}

	private static void answered(final ListView rows, final int count) throws Exception {
		// Only an exact match of the row count ends the wait, so a list that overshoots the
		// expected count does not satisfy it either.
		until(() -> rows.getAdapter().getCount() == count);
	}

	/** data.json: 成都茶店子 runs 25 buses a day to 重庆, every 40 minutes from 06:00 to 22:00 */
	@Test
	public void listsTheServersBusesOfTheRouteAndDayTwentyAPage() throws Exception {
		// The first page holds 20 of the 25 buses: 06:00 to 22:00 is 960 minutes, or 24 gaps of 40
		// minutes, so there are 25 departures, and that total is shown in the detail line.
		BusTicketListActivity list = results("成都", "510100", "重庆", "500100", null, null, 1);
		final ListView rows = (ListView) list.findViewById(R.id.search_ticket_lv);
		assertEquals("成都-重庆", text(list, R.id.navigation_title_tv));
		assertEquals(list.getString(R.string.search_ticket_total, 25), text(list, R.id.navigation_detail_tv));
		assertEquals(20, rows.getAdapter().getCount());
		BusTicketData first = (BusTicketData) rows.getAdapter().getItem(0);
		assertEquals(day(1), first.getLeaveDate());
		assertEquals("06:00", first.getLeaveTime());
		assertEquals("成都茶店子客运站", first.getBeginStation());
		assertEquals("重庆陈家坪汽车站", first.getEndStation());

		// The pull fetches the remaining 5 buses, bringing the adapter to 25 rows, with the last
		// row at 22:00.
		pullMore(rows);
		answered(rows, 25);
		assertEquals("22:00", times(rows).get(24));

		// the next day starts again from its first page
		list.findViewById(R.id.search_ticket_next_day_tv).performClick();
		// The first row's date is what tells the new day's page apart from the old list, so the
		// wait checks that instead of a row count.
		until(() -> day(2).equals(((BusTicketData) rows.getAdapter().getItem(0)).getLeaveDate()));
		assertEquals(20, rows.getAdapter().getCount());

		// a day from CalendarActivity, then back to today, where the earlier day is out of reach
		list.findViewById(R.id.search_ticket_current_day_tv).performClick();
		// Clicking the date starts CalendarActivity for a result; receiveResult then hands back
		// today's date under date, as that screen would.
		Intent calendar = Steps.nextStarted(list);
		assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
		shadowOf(list).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("date", Steps.dayDate(0)));
		// Only the M月d日 prefix is compared, so any text after the date in that view is not
		// checked.
		assertTrue(text(list, R.id.search_ticket_current_day_tv).startsWith(
				new SimpleDateFormat("M月d日", Locale.CHINA).format(Steps.dayDate(0))));
		assertFalse(list.findViewById(R.id.search_ticket_previous_day_tv).isEnabled());
	}

	/** after all pages are in, a sort or filter asks for the first page again */
	@Test
	public void sortAndFiltersShowTheFirstPageOfWhatTheyAskFor() throws Exception {
		BusTicketListActivity list = results("成都", "510100", "重庆", "500100", null, null, 1);
		final ListView rows = (ListView) list.findViewById(R.id.search_ticket_lv);
		pullMore(rows);
		answered(rows, 25);
		// With all 25 rows in, this pull has nothing left to fetch; the sort that follows must
		// still reset to a first page of 20.
		pullMore(rows);

		list.findViewById(R.id.search_ticket_departure_timeorder_ib).performClick();
		// Ordering by time reverses the list, so the first page of the descending sort holds 20
		// rows starting at 22:00, the last bus.
		until(() -> times(rows).size() == 20 && times(rows).get(0).equals("22:00"));

		// departure times 12:00-18:00 only: row 0 of the dialog is 不限
		list.findViewById(R.id.search_ticket_departure_times_ib).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_listview);
		assertEquals(4, choices.getAdapter().getCount());
		// performItemClick gets the row index as both position and id; row 2 is the 12:00-18:00
		// band.
		choices.performItemClick(null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_confirm).performClick();
		// Of the 25 departures, 12:00 is the tenth (06:00 plus 9 × 40 min) and 17:20 the
		// eighteenth, while 18:00 is left out, so 9 rows remain; they are still sorted latest
		// first, so 17:20 opens the list and 12:00 closes it.
		answered(rows, 9);
		assertEquals("17:20", times(rows).get(0));
		assertEquals("12:00", times(rows).get(8));
	}

	/** 成都 to 绵阳 leaves from two stations; 成都北门's buses stop at 德阳 on the way */
	@Test
	public void stationsFilterMapAndStopsOfARow() throws Exception {
		BusTicketListActivity list = results("成都", "510100", "绵阳", "510700", null, null, 1);
		final ListView rows = (ListView) list.findViewById(R.id.search_ticket_lv);
		// The 8 rows are the buses from both departure stations together.
		assertEquals(8, rows.getAdapter().getCount());

		withText(list.getWindow().getDecorView(), "车站地图").performClick();
		// The map activity is only recorded by the shadow, not run; its depotDatas extra lists the
		// two departure stations in the order checked below.
		Intent map = shadowOf(list).getNextStartedActivity();
		assertEquals(SearchStationMapActivity.class.getName(), map.getComponent().getClassName());
		List<String> depots = new ArrayList<String>();
		for (StationData s : (ArrayList<StationData>) map.getSerializableExtra("depotDatas")) {
			depots.add(s.getDepotName());
		}
		assertEquals("[成都北门汽车站, 成都茶店子客运站]", depots.toString());

		list.findViewById(R.id.search_ticket_departure_station_ib).performClick();
		ListView stations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_listview);
		// Picking station row 2 narrows the 8 buses to the 3 shown below, and picking row 0
		// afterwards brings all 8 back.
		stations.performItemClick(null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_confirm).performClick();
		answered(rows, 3);
		assertEquals("[08:20, 13:10, 19:40]", times(rows).toString());

		list.findViewById(R.id.search_ticket_departure_station_ib).performClick();
		stations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_listview);
		stations.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_confirm).performClick();
		answered(rows, 8);
		// only buses with stops between (row 0 at 07:30, not row 1 at 08:20) offer their stations
		assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.listitem_search_ticket_stations_iv).getVisibility());
		View stations0 = rows.getAdapter().getView(0, null, rows).findViewById(R.id.listitem_search_ticket_stations_iv);
		assertEquals(View.VISIBLE, stations0.getVisibility());
		// The PopupWindow is looked up on the application's shadow, and the lookup goes through
		// until, so the popup may appear after the click returns.
		stations0.performClick();
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow stops = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("成都北门汽车站", text(stops.getContentView(), R.id.ticket_route_start_city_tv));
		assertTrue(withText(stops.getContentView(), "德阳汽车客运站") != null);
		assertEquals("绵阳平政客运站", text(stops.getContentView(), R.id.ticket_route_end_city_tv));
	}

	@Test
	public void buyingAsksToSignInFirstThenOpensTheOrderForm() throws Exception {
		// Nobody is signed in yet, so tapping the middle of row 1 starts UserSignActivity instead
		// of the order form.
		BusTicketListActivity list = results("成都", "510100", "乐山", "511100", null, null, 2);
		final ListView rows = (ListView) list.findViewById(R.id.search_ticket_lv);
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.listitem_search_ticket_middle_layout).performClick();
		assertEquals(UserSignActivity.class.getName(), Steps.nextStarted(list).getComponent().getClassName());

		Steps.signIn(null);
		// After sign-in, the order form opened for row 1 must carry both city names and that row's
		// BusTicketData; on this route row 1 is the 10:00 bus at ￥46 from 成都新南门汽车站.
		OrderCreateActivity form = Steps.orderForm(list, 1);
		Intent opened = form.getIntent();
		assertEquals("成都", opened.getStringExtra("beginCity"));
		assertEquals("乐山", opened.getStringExtra("endCity"));
		assertEquals("10:00", ((BusTicketData) opened.getSerializableExtra("busInfo")).getLeaveTime());
		assertEquals("￥46", text(form, R.id.ticket_order_ticket_price_tv));
		assertTrue(shows(form, "成都新南门汽车站"));
	}
}

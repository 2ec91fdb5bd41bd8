/*
 * Checks MainApplication's two history stores, the route history and the keyed search history;
 * both list the newest first, keep a bounded number of entries and hold no repeats.
 */
package com.wellebex.ticket.sichuan.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.wellebex.ticket.sichuan.object.RouteData;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	private static RouteData route(String begin, String end) {
		RouteData route = new RouteData();
		route.setBeginCityName(begin);
		route.setEndCityName(end);
		return route;
	}

	private static List<String> names(List<RouteData> routes) {
		List<String> names = new ArrayList<String>();
		for (RouteData route : routes) {
			names.add(route.getBeginCityName() + "-" + route.getEndCityName());
		}
		return names;
	}

	@Test
	public void historiesKeepTheNewestWithoutRepeats() {
		MainApplication app = MainApplication.getInstance();
		for (String end : new String[] { "绵阳", "德阳", "乐山", "宜宾" }) {
			app.setHistoryRoute(route("成都", end));
		}
		// Four routes were added but only three are kept, so 绵阳, the oldest, is gone.
		assertEquals(Arrays.asList("成都-宜宾", "成都-乐山", "成都-德阳"), names(app.getHistoryRoute()));
		// Adding 乐山 again neither duplicates it nor moves it to the front, so the order stays as
		// it was.
		app.setHistoryRoute(route("成都", "乐山"));
		assertEquals(Arrays.asList("成都-宜宾", "成都-乐山", "成都-德阳"), names(app.getHistoryRoute()));
		// kept for the next start of the app
		assertEquals(Arrays.asList("成都-宜宾", "成都-乐山", "成都-德阳"), names(new MainApplication().getHistoryRoute()));

		for (String word : new String[] { "a", "b", "c", "b", "d", "e" }) {
			app.setSearchHistory("station", word);
		}
		// Six entries give five distinct words; the second b leaves b where it was instead of
		// moving it forward, and since four words are kept, a drops off.
		assertEquals(Arrays.asList("e", "d", "c", "b"), app.getSearchHistory("station"));
		// A key never written reads as null rather than an empty list, and cleaning a key puts it
		// back in that state.
		assertNull(app.getSearchHistory("city"));
		app.cleanSearchHistory("station");
		assertNull(app.getSearchHistory("station"));
	}
}

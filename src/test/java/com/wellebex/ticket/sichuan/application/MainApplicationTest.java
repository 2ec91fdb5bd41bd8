package com.wellebex.ticket.sichuan.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.wellebex.ticket.sichuan.object.HireBusBillTitleData;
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
		assertEquals(Arrays.asList("成都-宜宾", "成都-乐山", "成都-德阳"), names(app.getHistoryRoute()));
		app.setHistoryRoute(route("成都", "乐山"));
		assertEquals(Arrays.asList("成都-宜宾", "成都-乐山", "成都-德阳"), names(app.getHistoryRoute()));

		for (String word : new String[] { "a", "b", "c", "b", "d", "e" }) {
			app.setSearchHistory("station", word);
		}
		assertEquals(Arrays.asList("e", "d", "c", "b"), app.getSearchHistory("station"));
		assertNull(app.getSearchHistory("city"));
		app.cleanSearchHistory("station");
		assertNull(app.getSearchHistory("station"));
	}

	@Test
	public void flagsAndNumbersReadBackWhatWasSetAndDefaultWhenUnset() {
		MainApplication app = MainApplication.getInstance();
		assertTrue(app.getFirstLoad());
		assertTrue(app.getShowOrderTypeView());
		assertFalse(app.isLoadedHomePage());
		assertEquals(0, app.getAppVer());
		assertEquals(0f, app.getServerVeision(), 0f);
		app.setFirstLoad(false);
		app.setShowOrderTypeView(true);
		app.setLoadedHomePage(true);
		app.setAppVer(12);
		app.setServerVersion(2.5f);
		assertFalse(app.getFirstLoad());
		assertTrue(app.getShowOrderTypeView());
		assertTrue(app.isLoadedHomePage());
		assertEquals(12, app.getAppVer());
		assertEquals(2.5f, app.getServerVeision(), 0f);
	}

	@Test
	public void valuesSurviveANewApplicationAndClearsRemoveThem() {
		MainApplication app = MainApplication.getInstance();
		app.setAccount("13800000000");
		app.setFirstLoad(false);
		app.setHistoryRoute(route("成都", "绵阳"));
		app.setBillTitleList(new ArrayList<HireBusBillTitleData>(Arrays.asList(new HireBusBillTitleData("四川公司"))));

		MainApplication restarted = new MainApplication();
		assertEquals("13800000000", restarted.getAccount());
		assertFalse(restarted.getFirstLoad());
		assertEquals(Arrays.asList("成都-绵阳"), names(restarted.getHistoryRoute()));
		assertEquals("四川公司", restarted.getBillTitleList().get(0).getBillTitle());

		restarted.clearBillTitleList();
		assertTrue(app.getBillTitleList().isEmpty());
		assertEquals("13800000000", app.getAccount());
	}
}

package com.wellebex.ticket.sichuan.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.ticket.sichuan.object.BusTicketData;
import com.wellebex.ticket.sichuan.object.BusTicketListData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

import stubs.server.TicketServer;

/** The app's requests, sent as its screens send them, answered by the server stand-in found through the settings. */
@RunWith(RobolectricTestRunner.class)
public class TicketServerRequestTest {

	static class Target {
		ResponseEntity reply;

		@InjectHttpOk
		private void success(ResponseEntity entity) {
			reply = entity;
		}

		@InjectHttpErr
		private void failed(ResponseEntity entity) {
			reply = entity;
		}
	}

	@Before
	public void startServer() {
		TicketServer.start();
	}

	@After
	public void stopServer() {
		TicketServer.stop();
	}

	/** content wrapped with the common block, as every screen does; bean or list key as the screen sets them */
	private ResponseEntity send(String path, JSONObject content, Class<?> bean, String listKey) throws Exception {
		JSONObject json = new JSONObject();
		json.put("content", content);
		json.put("common", new HttpRequestData().toJson());
		RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), 10, path, json);
		if (listKey != null) {
			config.setxPath(bean, listKey);
		} else if (bean != null) {
			config.setBeanClass(bean);
		}
		Target target = new Target();
		config.setObject(target);
		RequestEntity.sendRequest(config);
		for (int i = 0; i < 400 && target.reply == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(path, target.reply);
		assertTrue(path + " " + target.reply.getMessage(), target.reply.isSuccessResult());
		return target.reply;
	}

	/** BusTicketListActivity's search: no station, time or depot filter, earliest first */
	private BusTicketListData search(String beginName, String beginId, String endName, String endId, String date) throws Exception {
		JSONObject c = new JSONObject();
		c.put("beginCityName", beginName);
		c.put("endCityName", endName);
		c.put("beginCityId", beginId);
		c.put("endCityId", endId);
		c.put("depotId", "");
		c.put("leaveDate", date);
		c.put("currentPage", 1);
		c.put("pageSize", 20);
		c.put("chooseDesc", 0);
		c.put("timeTypeFilterList", new JSONArray());
		c.put("stationFilterList", new JSONArray());
		return (BusTicketListData) send("/ticket/busListMixes.htm", c, BusTicketListData.class, null).getObject();
	}

	private static String day(int fromToday) {
		return CommonUtils.getFormatTime(new Date(System.currentTimeMillis() + fromToday * 86400000L), CommonUtils.TimeFormatReq.ONLY_DATE);
	}

	@Test
	public void busSearchGivesOnlyTheBusesBetweenTheTwoCitiesOnThatDate() throws Exception {
		String date = day(2);
		BusTicketListData found = search("成都", "510100", "绵阳", "510700", date);
		// data.json: routes R1 (5 times a day) and R2 (3) run from Chengdu to Mianyang
		assertEquals(8, found.getTotalItem());
		Set<String> buses = new HashSet<String>();
		String last = "";
		for (BusTicketData bus : found.getBusList()) {
			assertEquals(date, bus.getLeaveDate());
			assertEquals("成都-绵阳", bus.getRouteName());
			assertEquals("绵阳平政客运站", bus.getEndStation());
			assertTrue(bus.getLeaveTime().compareTo(last) >= 0);
			last = bus.getLeaveTime();
			buses.add(bus.getBusId());
		}
		assertEquals(8, buses.size());

		BusTicketListData other = search("成都", "510100", "乐山", "511100", day(3));
		assertEquals(4, other.getBusList().size());
		for (BusTicketData bus : other.getBusList()) {
			assertEquals(day(3), bus.getLeaveDate());
			assertEquals("成都-乐山", bus.getRouteName());
		}
	}
}

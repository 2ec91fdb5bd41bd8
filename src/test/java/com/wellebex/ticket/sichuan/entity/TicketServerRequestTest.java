package com.wellebex.ticket.sichuan.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.List;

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
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.object.BusOrderListData;
import com.wellebex.ticket.sichuan.object.BusTicketData;
import com.wellebex.ticket.sichuan.object.BusTicketListData;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.OrderCreateData;
import com.wellebex.ticket.sichuan.object.UserData;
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

	private List<BusOrderListData> bills(String queryType) throws Exception {
		// OrderListFragment's request for bus tickets
		JSONObject c = new JSONObject();
		c.put("userId", MainApplication.getInstance().getUserData().getUserId());
		c.put("queryType", queryType);
		c.put("currentPage", 1);
		c.put("pageSize", 20);
		return (List<BusOrderListData>) send("/order/billListByType.htm", c, BusOrderListData.class, "billList").getObject();
	}

	@Test
	public void creatingThenCancellingAnOrderMovesItFromUnpaidToClosed() throws Exception {
		JSONObject login = new JSONObject();
		login.put("mobilePhone", "13800000001");
		login.put("password", "123456");
		UserData user = (UserData) send("/user/login.htm", login, UserData.class, null).getObject();
		MainApplication.getInstance().setUserData(user);
		assertTrue(bills("1").isEmpty());

		// OrderCreateActivity's order for one passenger on the first bus found
		BusTicketData bus = search("成都", "510100", "绵阳", "510700", day(1)).getBusList().get(0);
		JSONObject c = new JSONObject();
		c.put("userId", user.getUserId());
		c.put("userName", user.getUserName());
		c.put("depotId", bus.getDepotId());
		c.put("sbId", bus.getSbId());
		c.put("stId", bus.getStId());
		c.put("busId", bus.getBusId());
		c.put("leaveDate", bus.getLeaveDate());
		c.put("busCode", bus.getBusCode());
		c.put("beginStationId", bus.getBeginStationId());
		c.put("beginStation", bus.getBeginStation());
		c.put("endStationId", bus.getEndStationId());
		c.put("endStation", bus.getEndStation());
		c.put("realLeaveTime", bus.getRealLeaveTime());
		c.put("fullPrice", bus.getFullPrice());
		c.put("contactMan", new JSONObject().put("contactName", user.getUserName()).put("contactPhone", user.getMobilePhone())
				.put("contactIdType", "1").put("contactIdCode", user.getIdCode()).put("contactEmail", ""));
		c.put("passengerList", new JSONArray().put(new JSONObject().put("userName", user.getUserName()).put("idType", "1")
				.put("idCode", user.getIdCode()).put("ticketType", "1").put("ticketPrice", bus.getFullPrice()).put("hasChild", "0")));
		String billNo = ((OrderCreateData) send("/order/createorder.htm", c, OrderCreateData.class, null).getObject()).getBillNo();

		List<BusOrderListData> unpaid = bills("1");
		assertEquals(1, unpaid.size());
		assertEquals(billNo, unpaid.get(0).getOrderNo());
		assertTrue(unpaid.get(0).getCanPay());

		// OrderListViewHolder's cancel
		JSONObject cancel = new JSONObject();
		cancel.put("billNo", billNo);
		cancel.put("userId", user.getUserId());
		cancel.put("userName", user.getUserName());
		send("/order/cancelorder.htm", cancel, null, null);

		assertTrue(bills("1").isEmpty());
		List<BusOrderListData> closed = bills("3");
		assertEquals(1, closed.size());
		assertEquals(billNo, closed.get(0).getOrderNo());
		assertEquals("已取消", closed.get(0).getStatusValue());
		assertFalse(closed.get(0).getCanPay());
	}
}

package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.Store.Order;
import stubs.server.TicketServer.Req;

import static stubs.server.Store.known;

/**
 * For the tests alone: puts a tour-bus order (174) into the running server stand-in's memory, as
 * the stand-in keeps the orders the app makes, so that the order list and detail screens have one.
 */
public class TourBusOrders {

	/** The order for this request content (userId, tourBusId, productId, leaveDate, passengerList, contactMan); its number. */
	public static String put(String content) {
		Store st = TicketServer.running.store;
		Tickets t = new Tickets(st);
		Req r = new Req(st, content, null);
		JSONObject u = r.user();
		JSONObject tb = known(Store.find(st.arr("tourBuses"), "tourBusId", r.need("tourBusId", "旅游专线")), "旅游专线");
		JSONObject product = known(Store.find(tb.getJSONArray("products"), "productId", r.need("productId", "产品")), "产品");
		String date = r.str("leaveDate");
		JSONObject contact = Tickets.contact(r);
		JSONArray tickets = t.tickets(r, false, product.getDoubleValue("price"), 0, false);
		Order o = st.newOrder(174, u, "T", Tickets.total(tickets));
		t.seat(o, tb.getString("tourBusId") + "|" + date, tickets, tb.getIntValue("seats"));
		JSONObject depot = st.station(tb.getString("depotId"));
		JSONObject info = new JSONObject(true);
		info.put("busId", tb.getString("tourBusId"));
		info.put("busCode", tb.getString("tourBusId"));
		info.put("beginStation", depot.getString("depotName"));
		info.put("endStation", tb.getString("endStation"));
		info.put("beginCity", tb.getString("startAreaName"));
		info.put("endCity", tb.getString("endStation"));
		info.put("leaveDate", date);
		info.put("leaveTime", tb.getString("leaveTime"));
		info.put("depotId", depot.getString("depotId"));
		info.put("depotName", depot.getString("depotName"));
		info.put("depotAddress", depot.getString("address"));
		info.put("depotPhone", depot.getString("phone"));
		info.put("latitude", depot.getString("latitude"));
		info.put("longitude", depot.getString("longitude"));
		info.put("busType", tb.getString("routeName"));
		info.put("circleRun", 0);
		o.d.put("busInfo", info);
		o.d.put("tourBusProduct", product);
		o.d.put("refundOnline", false);
		o.d.put("contactName", contact.getString("contactName"));
		o.d.put("contactPhone", contact.getString("contactPhone"));
		return o.no;
	}
}

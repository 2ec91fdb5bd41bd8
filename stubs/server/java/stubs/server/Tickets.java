/*
 * Part of the server stand-in: cities and stations, the bus search over the daily timetables, and
 * the orders with tickets: bus tickets (693), tour bus (174), scenic tours (580), custom lines (404).
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubs.server.Store.Order;
import stubs.server.TicketServer.Fail;
import stubs.server.TicketServer.Req;

import static stubs.server.Store.DAY;
import static stubs.server.Store.MINUTE;
import static stubs.server.Store.PAID;
import static stubs.server.Store.TIME;
import static stubs.server.Store.fmt;
import static stubs.server.Store.known;
import static stubs.server.Store.money;
import static stubs.server.Store.must;
import static stubs.server.Store.r2;

/**
 * Serves the bus-ticket handlers: city and station lookups, hot lines, the bus search and a bus's
 * stops, the bus order form, order creation for buses, scenic tours and custom lines, and the bus
 * refund quote and refund; it also lists tour buses. Buses are not stored but built from each
 * route's timetable, one per listed time on the asked date, named routeId-HHMM. Seats sold are
 * counted in the store's sold map under that bus id plus "|" plus the date, with "|child" appended
 * for child seats, so search, the order form and creation all read the same counts. Creation
 * checks the user, bus, passengers and free seats, then Store.newOrder and seat() record the
 * order, number its tickets and raise the counts. register() also puts row and detail renderers
 * for kinds 693, 174, 580 and 404 into the store's kinds map.
 */
class Tickets {

	private final Store st;

	Tickets(Store st) {
		this.st = st;
	}

	void register(TicketServer s) {
		s.on("/ticket/cityAllListFromAndProvince.htm", this::cities);
		s.on("/ticket/cityAllListFromByProvice.htm", this::citiesOfProvince);
		s.on("/ticket/getStationListFrom.htm", this::stations);
		s.on("/ticket/hotLineList.htm", this::hotLines);
		s.on("/ticket/busListMixes.htm", this::search);
		s.on("/ticket/schdStationsList.htm", this::stops);
		s.on("/order/writerorder.htm", this::writeOrder);
		s.on("/order/createorder.htm", this::createOrder);
		s.on("/order/returncharge.htm", r -> refund(r, false));
		s.on("/order/returnticket.htm", r -> refund(r, true));
		s.on("/tourbus/tourBusList.htm", this::tourBuses);
		s.on("/tourOrder/createOrder.htm", this::createTourOrder);
		s.on("/customizeBusOrder/bookingTicket.htm", this::bookCustomLine);
		Store.Kind bills = new Store.Kind(this::billRow, this::billDetail);
		st.kinds.put(693, bills);
		st.kinds.put(174, bills);
		st.kinds.put(580, new Store.Kind(this::tourRow, this::tourDetail));
		st.kinds.put(404, new Store.Kind(this::lineRow, this::lineDetail));
	}

	// ---- cities and stations

	private String cityOf(JSONObject route, String stationKey) {
		return st.station(route.getString(stationKey)).getString("cityId");
	}

	private boolean routeBetween(JSONObject from, JSONObject to) {
		for (Object o : st.arr("routes")) {
			JSONObject route = (JSONObject) o;
			if (cityOf(route, "depotId").equals(from.getString("cityId"))
					&& (to == null || cityOf(route, "endStationId").equals(to.getString("cityId")))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject cityData(JSONObject c, JSONObject station) {
		JSONObject j = new JSONObject(true);
		j.put("cityId", c.getString("cityId"));
		j.put("cityName", c.getString("cityName"));
		j.put("firstSpell", c.getString("firstSpell"));
		j.put("areaBelong", c.getString("cityName"));
		j.put("province", c.getString("province"));
		j.put("depotId", station == null ? "" : station.getString("depotId"));
		j.put("depotName", station == null ? "" : station.getString("depotName"));
		j.put("latitude", (station == null ? c : station).getDoubleValue("latitude"));
		j.put("longitude", (station == null ? c : station).getDoubleValue("longitude"));
		return j;
	}

	/** Cities one can leave from; with searchType other than "0", only those with a bus to endCityName. */
	private JSONObject cities(Req r) {
		String type = r.str("searchType").isEmpty() ? "0" : r.str("searchType");
		JSONObject to = null;
		if (!"0".equals(type)) {
			to = st.cityNamed(r.need("endCityName", "到达城市"));
			if (to == null) {
				return cityList(new ArrayList<JSONObject>(), r);
			}
		}
		List<JSONObject> picked = new ArrayList<JSONObject>();
		for (Object o : st.arr("cities")) {
			JSONObject c = (JSONObject) o;
			if (c.getBooleanValue("canDepart") && routeBetween(c, to)) {
				picked.add(c);
			}
		}
		JSONObject content = cityList(picked, r);
		if ("1".equals(type)) {
			JSONArray nearest = new JSONArray();
			for (JSONObject c : picked) {
				if (r.str("locationCity").isEmpty() || c.getString("cityName").equals(r.str("locationCity"))) {
					for (Object s : st.arr("stations")) {
						if (c.getString("cityId").equals(((JSONObject) s).getString("cityId"))) {
							nearest.add(cityData(c, (JSONObject) s));
						}
					}
				}
			}
			content.put("nearestCityDepotList", nearest);
		}
		return content;
	}

	private JSONObject citiesOfProvince(Req r) {
		JSONObject p = known(Store.find(st.arr("provinces"), "pinYinAll", r.need("provincePinYin", "省份")), "省份");
		List<JSONObject> picked = new ArrayList<JSONObject>();
		for (Object o : st.arr("cities")) {
			JSONObject c = (JSONObject) o;
			if (c.getBooleanValue("canDepart") && c.getString("province").equals(p.getString("provinceName")) && routeBetween(c, null)) {
				picked.add(c);
			}
		}
		return cityList(picked, r);
	}

	private JSONObject cityList(List<JSONObject> picked, Req r) {
		JSONArray all = new JSONArray(), hot = new JSONArray(), dredge = new JSONArray(), provinces = new JSONArray();
		Set<String> names = new LinkedHashSet<String>();
		for (JSONObject c : picked) {
			all.add(cityData(c, null));
			dredge.add(cityData(c, null));
			if (c.getBooleanValue("hot")) {
				hot.add(cityData(c, null));
			}
			names.add(c.getString("province"));
		}
		for (String n : names) {
			provinces.add(Store.find(st.arr("provinces"), "provinceName", n));
		}
		JSONObject content = new JSONObject(true);
		content.put("cityList", all);
		content.put("hotCityList", hot);
		content.put("dredgeList", dredge);
		content.put("provinceList", provinces);
		content.put("nearestCityDepotList", new JSONArray());
		content.put("dataVersion", st.rules.getString("dataVersion"));
		return content;
	}

	/** Stations whose name, or whose city's name, spell or pinyin, matches dataName. */
	private JSONObject stations(Req r) {
		String q = r.need("dataName", "查询内容").toLowerCase();
		boolean any = "0".equals(r.str("searchType")) || r.str("searchType").isEmpty();
		JSONObject to = any ? null : st.cityNamed(r.str("endCityName"));
		JSONArray found = new JSONArray();
		for (Object o : st.arr("stations")) {
			JSONObject s = (JSONObject) o;
			JSONObject c = st.city(s.getString("cityId"));
			boolean match = s.getString("depotName").contains(q) || c.getString("cityName").contains(q)
					|| c.getString("pinYin").startsWith(q) || c.getString("firstSpell").equalsIgnoreCase(q);
			if (match && c.getBooleanValue("canDepart") && (any || to != null) && routeBetween(c, to)) {
				JSONObject f = cityData(c, s);
				f.put("stationName", s.getString("depotName"));
				found.add(f);
			}
		}
		return new JSONObject(true).fluentPut("fromStationList", found);
	}

	/** The lines leaving cityName, the hottest first. */
	private JSONObject hotLines(Req r) {
		String name = r.need("cityName", "城市");
		List<JSONObject> routes = new ArrayList<JSONObject>();
		for (Object o : st.arr("routes")) {
			JSONObject route = (JSONObject) o;
			if (st.city(cityOf(route, "depotId")).getString("cityName").equals(name)) {
				routes.add(route);
			}
		}
		Collections.sort(routes, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int x = a.getIntValue("hot"), y = b.getIntValue("hot");
				return (x == 0 ? 99 : x) - (y == 0 ? 99 : y);
			}
		});
		JSONArray lines = new JSONArray();
		Set<String> seen = new LinkedHashSet<String>();
		for (JSONObject route : routes) {
			JSONObject from = st.city(cityOf(route, "depotId")), to = st.city(cityOf(route, "endStationId"));
			if (seen.add(route.getString("depotId") + to.getString("cityId"))) {
				JSONObject line = new JSONObject(true);
				line.put("beginCityName", from.getString("cityName"));
				line.put("beginCityId", from.getString("cityId"));
				line.put("endCityName", to.getString("cityName"));
				line.put("endCityId", to.getString("cityId"));
				line.put("depotId", route.getString("depotId"));
				line.put("depotName", st.station(route.getString("depotId")).getString("depotName"));
				lines.add(line);
			}
		}
		return new JSONObject(true).fluentPut("hotLineList", lines);
	}

	// ---- buses: one a day for each time of each route's timetable

	private class Bus {
		final JSONObject route;
		final String date, time;

		Bus(JSONObject route, String date, String time) {
			this.route = route;
			this.date = date;
			this.time = time;
		}

		String id() {
			return route.getString("routeId") + "-" + time.replace(":", "");
		}

		String key() {
			return id() + "|" + date;
		}

		int remain() {
			return route.getIntValue("seats") - count(key());
		}

		boolean departed() {
			return Store.parse(date + " " + time, MINUTE, "") <= System.currentTimeMillis();
		}

		JSONObject depot() {
			return st.station(route.getString("depotId"));
		}

		JSONObject end() {
			return st.station(route.getString("endStationId"));
		}

		double price() {
			return route.getDoubleValue("price");
		}

		/** As the app's BusTicketData reads it. */
		JSONObject json() {
			JSONObject j = new JSONObject(true);
			j.put("leaveDate", date);
			j.put("sbId", route.getString("routeId"));
			j.put("stId", time.replace(":", ""));
			j.put("vehicleModel", route.getString("vehicleModel"));
			j.put("routeName", st.city(depot().getString("cityId")).getString("cityName") + "-" + st.city(end().getString("cityId")).getString("cityName"));
			j.put("busType", route.getString("busType"));
			j.put("busId", id());
			j.put("busCode", id());
			j.put("leaveTime", time);
			j.put("realLeaveTime", time);
			j.put("beginStation", depot().getString("depotName"));
			j.put("beginStationId", depot().getString("depotId"));
			j.put("endStation", end().getString("depotName"));
			j.put("endStationId", end().getString("depotId"));
			j.put("depotId", depot().getString("depotId"));
			j.put("depotName", depot().getString("depotName"));
			j.put("dedicatedLine", "0");
			j.put("isWayStation", route.getJSONArray("stops").size() > 2 ? "1" : "0");
			j.put("remainCount", String.valueOf(remain()));
			j.put("fullPrice", money(price()));
			boolean sell = remain() > 0 && !departed();
			j.put("allowTicket", sell ? "1" : "0");
			j.put("notAllowTicketsMsg", sell ? "" : departed() ? "该班次已停售" : "该班次已售完");
			return j;
		}
	}

	private int count(String key) {
		Integer n = st.sold.get(key);
		return n == null ? 0 : n;
	}

	/** The bus named by busId and leaveDate, or a 0003 answer. */
	private Bus bus(Req r) {
		String busId = r.need("busId", "班次");
		String date = r.need("leaveDate", "出发日期");
		Store.parse(date, DAY, "出发日期");
		int dash = busId.lastIndexOf('-');
		JSONObject route = known(dash < 0 ? null : Store.find(st.arr("routes"), "routeId", busId.substring(0, dash)), "班次");
		String hhmm = busId.substring(dash + 1);
		String time = hhmm.length() == 4 ? hhmm.substring(0, 2) + ":" + hhmm.substring(2) : "";
		if (!route.getJSONArray("times").contains(time)) {
			throw new Fail(TicketServer.NOT_FOUND, "班次不存在");
		}
		return new Bus(route, date, time);
	}

	private JSONObject pickCity(Req r, String idKey, String nameKey, String label) {
		if (r.str(idKey).isEmpty() && r.str(nameKey).isEmpty()) {
			throw new Fail(TicketServer.EMPTY, label + "不能为空");
		}
		// a page's bus list (WebViewJavaScriptInterface) names the cities, with ids "0"
		return r.str(idKey).isEmpty() || "0".equals(r.str(idKey)) ? st.cityNamed(r.str(nameKey)) : st.city(r.str(idKey));
	}

	private boolean inPresale(long day) {
		return day >= Store.today() && day < Store.today() + 60 * 86400000L;
	}

	/** The buses between the two cities on leaveDate, filtered by station and time, by page. */
	private JSONObject search(Req r) {
		String date = r.need("leaveDate", "出发日期");
		long day = Store.parse(date, DAY, "出发日期");
		JSONObject from = pickCity(r, "beginCityId", "beginCityName", "出发城市");
		JSONObject to = pickCity(r, "endCityId", "endCityName", "到达城市");
		List<Bus> all = new ArrayList<Bus>();
		for (Object o : st.arr("routes")) {
			JSONObject route = (JSONObject) o;
			if (from == null || to == null || !inPresale(day) || !cityOf(route, "depotId").equals(from.getString("cityId"))
					|| !cityOf(route, "endStationId").equals(to.getString("cityId"))
					|| !r.str("depotId").isEmpty() && !route.getString("depotId").equals(r.str("depotId"))) {
				continue;
			}
			for (Object t : route.getJSONArray("times")) {
				Bus b = new Bus(route, date, (String) t);
				if (!b.departed()) {
					all.add(b);
				}
			}
		}
		final boolean desc = r.integer("chooseDesc", 0) == 1;
		Collections.sort(all, new Comparator<Bus>() {
			public int compare(Bus a, Bus b) {
				return desc ? b.time.compareTo(a.time) : a.time.compareTo(b.time);
			}
		});
		JSONArray depots = new JSONArray();
		Set<String> times = new LinkedHashSet<String>(), depotIds = new LinkedHashSet<String>();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray timeFilter = r.list("timeTypeFilterList"), stationFilter = r.list("stationFilterList");
		for (Bus b : all) {
			String slot = slot(b.time);
			times.add(slot);
			if (depotIds.add(b.depot().getString("depotId"))) {
				JSONObject s = new JSONObject(true);
				s.putAll(b.depot());
				s.put("cityName", from.getString("cityName"));
				depots.add(s);
			}
			if ((timeFilter.isEmpty() || timeFilter.contains(slot))
					&& (stationFilter.isEmpty() || stationFilter.contains(b.depot().getString("depotId")))) {
				rows.add(b.json());
			}
		}
		JSONObject content = Store.page(rows, r, "busList");
		List<String> ordered = new ArrayList<String>();
		for (Object slot : st.rules.getJSONArray("timeFilters")) {
			if (times.contains(slot)) {
				ordered.add((String) slot);
			}
		}
		content.put("timeFilterList", ordered);
		content.put("depotList", depots);
		JSONArray scenics = new JSONArray();
		for (Object o : st.arr("scenics")) {
			JSONObject s = (JSONObject) o;
			if (to != null && s.getString("cityId").equals(to.getString("cityId"))) {
				scenics.add(scenic(s));
			}
		}
		content.put("scenicList", scenics);
		// no bus at all: the remind bar, opening the data's page of other ways to travel
		JSONObject remind = st.data.getJSONObject("busRemind"), mapping = new JSONObject(true);
		mapping.put("isShow", all.isEmpty());
		mapping.put("message", all.isEmpty() ? remind.getString("message") : "");
		mapping.put("url", all.isEmpty() ? Accounts.pageUrl(r, remind.getString("page")) : "");
		content.put("urlMapping", mapping);
		return content;
	}

	private String slot(String time) {
		for (Object o : st.rules.getJSONArray("timeFilters")) {
			String[] span = ((String) o).split("-");
			if (time.compareTo(span[0]) >= 0 && time.compareTo(span[1]) < 0) {
				return (String) o;
			}
		}
		return "";
	}

	private JSONObject scenic(JSONObject s) {
		double min = Double.MAX_VALUE, market = 0;
		for (Object p : s.getJSONArray("products")) {
			JSONObject product = (JSONObject) p;
			if (product.getDoubleValue("price") < min) {
				min = product.getDoubleValue("price");
				market = product.getDoubleValue("marketPrice");
			}
		}
		JSONObject j = new JSONObject(true);
		j.put("scenicId", s.getString("scenicId"));
		j.put("title", s.getString("title"));
		j.put("imageUrl", "");
		j.put("minPrice", money(min));
		j.put("minMarketPrice", money(market));
		return j;
	}

	/** The stops of the bus from beginStationId on. */
	private JSONObject stops(Req r) {
		Bus b = bus(r);
		JSONArray stops = b.route.getJSONArray("stops");
		int first = Math.max(0, stops.indexOf(r.str("beginStationId")));
		JSONArray list = new JSONArray();
		for (int i = first; i < stops.size(); i++) {
			JSONObject s = new JSONObject(true);
			s.put("schdStationId", stops.getString(i));
			s.put("schdStationName", st.station(stops.getString(i)).getString("depotName"));
			s.put("stationIndex", String.valueOf(i + 1));
			list.add(s);
		}
		return new JSONObject(true).fluentPut("schdStationsList", list);
	}

	/** What an order on this bus may hold: prices, half tickets, children, insurance, limits. */
	private JSONObject writeOrder(Req r) {
		Bus b = bus(r);
		JSONObject route = b.route;
		JSONObject j = b.json();
		j.put("halfPrice", money(r2(b.price() / 2)));
		j.put("allowHalfTicket", route.getBooleanValue("halfTicket") ? 1 : 0);
		j.put("isAllowHalfTicketMsg", route.getBooleanValue("halfTicket") ? "" : "该班次不售半票");
		j.put("allowHasChild", 1);
		j.put("remainChildSeat", route.getIntValue("childSeats") - count(b.key() + "|child"));
		j.put("canCancelTicket", route.getBooleanValue("refundOnline") ? "1" : "0");
		j.put("ticketMaxCount", st.rules.getIntValue("ticketMaxCount"));
		j.put("isDbarcode", "1");
		j.put("circleRun", 0);
		j.put("vehicleMode", route.getString("vehicleModel"));
		j.put("beginCity", st.city(b.depot().getString("cityId")).getString("cityName"));
		j.put("endCity", st.city(b.end().getString("cityId")).getString("cityName"));
		j.put("isServiceAmount", route.getDoubleValue("serviceAmount") > 0 ? 1 : 0);
		j.put("serviceAmount", route.getDoubleValue("serviceAmount"));
		j.put("insuranceList", route.getBooleanValue("insurance") ? st.arr("insurances") : new JSONArray());
		return j;
	}

	/** Tickets for the passengers sent, as the app's TicketDetailData reads them; seat() numbers them. */
	JSONArray tickets(Req r, boolean halfAllowed, double price, double service, boolean insured) {
		JSONArray ps = r.list("passengerList");
		if (ps.isEmpty()) {
			throw new Fail(TicketServer.EMPTY, "乘车人不能为空");
		}
		if (ps.size() > st.rules.getIntValue("ticketMaxCount")) {
			throw new Fail(TicketServer.SEATS, "每单最多购买" + st.rules.getIntValue("ticketMaxCount") + "张");
		}
		JSONArray tickets = new JSONArray();
		for (Object x : ps) {
			JSONObject p = (JSONObject) x;
			if (p.getString("userName") == null || p.getString("userName").trim().isEmpty()
					|| p.getString("idCode") == null || p.getString("idCode").trim().isEmpty()) {
				throw new Fail(TicketServer.EMPTY, "乘车人姓名和证件号码不能为空");
			}
			boolean half = "2".equals(p.getString("ticketType"));
			if (half && !halfAllowed) {
				throw new Fail(TicketServer.BAD, "该班次不售半票");
			}
			JSONObject t = new JSONObject(true);
			t.put("passenger", p.getString("userName"));
			t.put("idType", p.getString("idType"));
			t.put("idTypeValue", st.dictName("ID_TYPE", p.getString("idType")));
			t.put("idCode", p.getString("idCode"));
			t.put("ticketType", half ? "2" : "1");
			t.put("ticketTypeValue", half ? "半票" : "全票");
			t.put("ticketFee", money(half ? r2(price / 2) : price));
			t.put("serviceAmount", money(service));
			if ("1".equals(p.getString("hasChild"))) {
				t.put("childName", p.getString("childName"));
				t.put("childIdCode", p.getString("childIdCode"));
			}
			String ins = p.getString("insuranceId");
			if (insured && ins != null && !ins.isEmpty() && !"-1".equals(ins)) {
				JSONObject i = new JSONObject(true);
				i.putAll(known(Store.find(st.arr("insurances"), "insuranceId", ins), "保险"));
				t.put("insurance", i);
			}
			tickets.add(t);
		}
		return tickets;
	}

	static double total(JSONArray tickets) {
		double sum = 0;
		for (Object x : tickets) {
			JSONObject t = (JSONObject) x;
			sum += t.getDoubleValue("ticketFee") + t.getDoubleValue("serviceAmount")
					+ (t.containsKey("insurance") ? t.getJSONObject("insurance").getDoubleValue("insuranceAmount") : 0);
		}
		return r2(sum);
	}

	private static int children(JSONArray tickets) {
		int n = 0;
		for (Object x : tickets) {
			n += ((JSONObject) x).containsKey("childName") ? 1 : 0;
		}
		return n;
	}

	/** The contact of contactMan, or a 0001 answer. */
	static JSONObject contact(Req r) {
		JSONObject c = r.content.getJSONObject("contactMan");
		if (c == null || c.getString("contactName") == null || c.getString("contactName").trim().isEmpty()
				|| c.getString("contactPhone") == null || c.getString("contactPhone").trim().isEmpty()) {
			throw new Fail(TicketServer.EMPTY, "取票人姓名和手机号不能为空");
		}
		return c;
	}

	/** Sells the seats and fills the order's tickets; the seats come back when it is cancelled. */
	void seat(Order o, String key, JSONArray tickets, int seats) {
		int sold = count(key);
		if (tickets.size() > seats - sold) {
			throw new Fail(TicketServer.SEATS, "余票不足");
		}
		for (int i = 0; i < tickets.size(); i++) {
			JSONObject t = tickets.getJSONObject(i);
			t.put("ticketId", o.no + "-" + (i + 1));
			t.put("ticketSeat", String.valueOf(sold + i + 1));
		}
		st.sold.put(key, sold + tickets.size());
		o.d.put("seatKey", key);
		o.d.put("seats", tickets.size());
		o.d.put("tickets", tickets);
	}

	private JSONObject created(Order o, JSONObject u) {
		JSONObject content = new JSONObject(true);
		content.put("billNo", o.no);
		content.put("payRemainTime", o.remain());
		content.put("circleRun", 0);
		content.put("couponList", st.coupons(u, o.amount));
		return content;
	}

	private JSONObject createOrder(Req r) {
		JSONObject u = r.user();
		Choices.needRealName(u);
		Bus b = bus(r);
		must(!b.departed(), "该班次已停售");
		JSONObject contact = contact(r);
		JSONArray tickets = tickets(r, b.route.getBooleanValue("halfTicket"), b.price(),
				b.route.getDoubleValue("serviceAmount"), b.route.getBooleanValue("insurance"));
		if (tickets.size() > b.remain()) {
			throw new Fail(TicketServer.SEATS, "余票不足");
		}
		int kids = children(tickets);
		if (kids > b.route.getIntValue("childSeats") - count(b.key() + "|child")) {
			throw new Fail(TicketServer.SEATS, "携童名额不足");
		}
		Order o = st.newOrder(693, u, "B", total(tickets));
		seat(o, b.key(), tickets, b.route.getIntValue("seats"));
		st.sold.put(b.key() + "|child", count(b.key() + "|child") + kids);
		o.d.put("childKey", b.key() + "|child");
		o.d.put("children", kids);
		JSONObject info = b.json();
		info.put("beginCity", st.city(b.depot().getString("cityId")).getString("cityName"));
		info.put("endCity", st.city(b.end().getString("cityId")).getString("cityName"));
		info.put("depotAddress", b.depot().getString("address"));
		info.put("depotPhone", b.depot().getString("phone"));
		info.put("latitude", b.depot().getString("latitude"));
		info.put("longitude", b.depot().getString("longitude"));
		info.put("vehicleMode", b.route.getString("vehicleModel"));
		info.put("isDbarcode", "1");
		info.put("circleRun", 0);
		o.d.put("busInfo", info);
		o.d.put("refundOnline", b.route.getBooleanValue("refundOnline"));
		o.d.put("departs", Store.parse(b.date + " " + b.time, MINUTE, ""));
		o.d.put("contactName", contact.getString("contactName"));
		o.d.put("contactPhone", contact.getString("contactPhone"));
		return created(o, u);
	}

	// ---- bus and tour-bus orders as the app's BusOrderListData and OrderDetailData read them

	private JSONObject billRow(Order o) {
		JSONObject info = o.d.getJSONObject("busInfo");
		JSONObject j = new JSONObject(true);
		j.put("billNo", o.no);
		j.put("billState", Store.pick(o, "1", "2", "3", "4", "5"));
		j.put("billStateValue", Store.pick(o, "待支付", "已支付", "已取消", "已退票", "已超时"));
		j.put("beginStation", info.getString("beginStation"));
		j.put("endStation", info.getString("endStation"));
		j.put("leaveDate", info.getString("leaveDate"));
		j.put("leaveTime", info.getString("leaveTime"));
		j.put("depotId", info.getString("depotId"));
		j.put("depotName", info.getString("depotName"));
		j.put("canPay", o.canPay());
		j.put("canBuy", "0");
		j.put("payRemainTime", String.valueOf(o.remain()));
		j.put("billAmount", o.amount);
		j.put("couponAmount", o.couponAmount);
		j.put("billCreateDate", fmt(o.createTime, TIME));
		return j;
	}

	private boolean refundable(Order o) {
		return PAID.equals(o.state) && o.d.getBooleanValue("refundOnline") && o.d.getLongValue("departs") > System.currentTimeMillis();
	}

	private JSONObject billDetail(Order o) {
		JSONObject j = billRow(o);
		JSONObject info = o.d.getJSONObject("busInfo");
		JSONArray tickets = new JSONArray();
		for (Object x : o.d.getJSONArray("tickets")) {
			JSONObject t = new JSONObject(true);
			t.putAll((JSONObject) x);
			for (String k : new String[]{"busCode", "beginStation", "endStation", "leaveDate", "leaveTime", "depotName", "beginCity", "endCity"}) {
				t.put(k, info.getString(k));
			}
			t.put("vehicleModel", info.getString("vehicleMode"));
			t.put("latitude", info.getDoubleValue("latitude"));
			t.put("longitude", info.getDoubleValue("longitude"));
			t.put("ticketStatus", j.getString("billState"));
			t.put("ticketStatusValue", Store.pick(o, "待支付", "已出票", "已取消", "已退票", "已作废"));
			t.put("canCancelTicket", refundable(o) ? "1" : "0");
			tickets.add(t);
		}
		j.put("ticketList", tickets);
		j.put("ticketCount", tickets.size());
		j.put("billAmount", money(o.amount));
		j.put("payRemainTime", String.valueOf(o.remain()));
		j.put("payDate", o.payTime == 0 ? "" : fmt(o.payTime, TIME));
		j.put("phone", o.d.getString("contactPhone"));
		j.put("ticketOwner", o.d.getString("contactName"));
		j.put("busInfo", o.d.getJSONObject("busInfo"));
		j.put("canCancelTicket", o.d.getBooleanValue("refundOnline") ? "1" : "0");
		j.put("canReturnTicket", refundable(o) ? "1" : "0");
		boolean paid = PAID.equals(o.state);
		j.put("fetchTicketNo", paid ? o.d.getString("fetchTicketNo") : "");
		j.put("billPassword", paid ? o.d.getString("billPassword") : "");
		j.put("isRefundSuccess", Store.REFUNDED.equals(o.state) ? "1" : "0");
		j.put("refundAmount", money(o.refund));
		j.put("refundCharge", money(o.charge));
		j.put("refundMessage", Store.REFUNDED.equals(o.state) ? "已退款￥" + money(o.refund) + "，手续费￥" + money(o.charge) : "");
		j.put("hasUsedCouponList", st.usedCoupons(o));
		j.put("couponList", "1".equals(o.canPay()) ? st.coupons(st.users.get(o.userId), o.amount) : new JSONArray());
		j.put("isActivity", "0");
		if (o.d.containsKey("tourBusProduct")) {
			j.put("tourBusProduct", o.d.getJSONObject("tourBusProduct"));
		}
		return j;
	}

	/** returncharge: what a refund of the tickets named in ticketIdList (the whole bill) gives back; returnticket: refunds them. */
	private JSONObject refund(Req r, boolean apply) {
		Order o = st.order(r, 693, "billNo");
		must(PAID.equals(o.state), "订单当前状态不能退票");
		must(o.d.getBooleanValue("refundOnline"), "该车站不支持网上退票，请到车站办理");
		must(o.d.getLongValue("departs") > System.currentTimeMillis(), "班次已发车，不能退票");
		Set<String> named = new LinkedHashSet<String>(), all = new LinkedHashSet<String>();
		for (Object x : r.list("ticketIdList")) {
			named.add(((JSONObject) x).getString("ticketId"));
		}
		if (named.isEmpty()) {
			throw new Fail(TicketServer.EMPTY, "退票车票不能为空");
		}
		double service = 0;
		for (Object x : o.d.getJSONArray("tickets")) {
			service += ((JSONObject) x).getDoubleValue("serviceAmount");
			all.add(((JSONObject) x).getString("ticketId"));
		}
		must(named.equals(all), "只能整单退票");
		double tickets = r2(o.amount - service);
		double charge = r2(tickets * st.rules.getDoubleValue("refundRate"));
		double back = r2(Math.max(0, o.payAmount() - service - charge));
		if (apply) {
			o.charge = charge;
			o.refund = back;
			st.close(o, Store.REFUNDED);
			return new JSONObject();
		}
		JSONObject j = new JSONObject(true);
		j.put("billNo", o.no);
		j.put("ticketPriceSum", money(tickets));
		j.put("cancelFeeSum", money(back));
		j.put("cancelChargeSum", money(charge));
		j.put("couponAmount", money(o.couponAmount));
		j.put("serviceAmount", money(service));
		return j;
	}

	// ---- tour buses (174)

	private JSONObject tourBuses(Req r) {
		String area = r.need("startAreaName", "出发地");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : st.arr("tourBuses")) {
			JSONObject tb = (JSONObject) o;
			if (tb.getString("startAreaName").equals(area)) {
				JSONObject j = new JSONObject(true);
				j.putAll(tb);
				double min = Double.MAX_VALUE;
				for (Object p : tb.getJSONArray("products")) {
					min = Math.min(min, ((JSONObject) p).getDoubleValue("price"));
				}
				j.put("minPrice", money(min));
				j.put("picUrl", new JSONArray());
				j.put("beginStation", st.station(tb.getString("depotId")).getString("depotName"));
				rows.add(j);
			}
		}
		return Store.page(rows, r, "tourBusList");
	}

	private long tripDay(Req r, String key, String label) {
		long day = Store.parse(r.need(key, label), DAY, label);
		if (!inPresale(day)) {
			throw new Fail(TicketServer.BAD, label + "不在预售期内");
		}
		return day;
	}

	// ---- scenic tours (580): a ticket product of a scenic spot for one day

	private JSONObject createTourOrder(Req r) {
		JSONObject u = r.user();
		String id = r.need("productId", "产品");
		JSONObject product = null, scenic = null;
		for (Object o : st.arr("scenics")) {
			JSONObject p = Store.find(((JSONObject) o).getJSONArray("products"), "productId", id);
			if (p != null) {
				product = p;
				scenic = (JSONObject) o;
			}
		}
		known(product, "产品");
		tripDay(r, "tourDate", "游玩日期");
		int quantity = r.integer("quantity", 0);
		if (quantity < 1 || quantity > st.rules.getIntValue("ticketMaxCount")) {
			throw new Fail(TicketServer.BAD, "购买数量须在1到" + st.rules.getIntValue("ticketMaxCount") + "之间");
		}
		String name = r.need("contactName", "联系人"), phone = r.need("contactPhone", "联系电话");
		Order o = st.newOrder(580, u, "S", product.getDoubleValue("price") * quantity);
		o.d.putAll(product);
		o.d.put("scenicId", scenic.getString("scenicId"));
		o.d.put("tourDate", r.str("tourDate"));
		o.d.put("quantity", quantity);
		o.d.put("contactName", name);
		o.d.put("contactPhone", phone);
		JSONObject content = new JSONObject(true);
		content.put("tourOrderNo", o.no);
		content.put("payRemainTime", o.remain());
		content.put("amount", money(o.amount));
		return content;
	}

	private JSONObject tourRow(Order o) {
		JSONObject j = new JSONObject(true);
		j.put("orderNo", o.no);
		j.put("orderStatus", Store.pick(o, "1", "2", "3", "4", "5"));
		j.put("statusValue", Store.pick(o, "待支付", "已支付", "已取消", "已退款", "已超时"));
		j.put("orderTitle", o.d.getString("productName"));
		j.put("orderDate", o.d.getString("tourDate"));
		j.put("orderPayRemainTime", String.valueOf(o.remain()));
		j.put("orderAmount", money(o.payAmount()));
		j.put("amount", money(o.payAmount()));
		j.put("canPay", o.canPay());
		j.put("canBuy", "1");
		j.put("productId", o.d.getString("productId"));
		return j;
	}

	private JSONObject tourDetail(Order o) {
		JSONObject j = tourRow(o);
		j.put("tourOrderNo", o.no);
		j.put("productName", o.d.getString("productName"));
		j.put("price", money(o.d.getDoubleValue("price")));
		j.put("tourDate", o.d.getString("tourDate"));
		j.put("quantity", o.d.getIntValue("quantity"));
		j.put("createTime", fmt(o.createTime, TIME));
		j.put("payRemainTime", o.remain());
		j.put("contactName", o.d.getString("contactName"));
		j.put("contactPhone", o.d.getString("contactPhone"));
		return j;
	}

	// ---- custom lines (404)

	private JSONObject bookCustomLine(Req r) {
		JSONObject u = r.user();
		Choices.needRealName(u);
		JSONObject line = known(Store.find(st.arr("customLines"), "lineId", r.need("lineId", "线路")), "线路");
		JSONObject shift = known(Store.find(line.getJSONArray("shifts"), "shiftBusId", r.need("shiftBusId", "班次")), "班次");
		String date = r.str("leaveDate");
		tripDay(r, "leaveDate", "出发日期");
		JSONObject stowage = known(Store.find(shift.getJSONArray("stowages"), "stowageId", r.need("stowageId", "上车站点")), "上车站点");
		JSONObject berth = known(Store.find(shift.getJSONArray("berths"), "berthId", r.need("berthId", "下车站点")), "下车站点");
		must(Store.parse(date + " " + stowage.getString("startTime"), MINUTE, "") > System.currentTimeMillis(), "该班次已停售");
		String person = r.need("takeTicketPerson", "取票人"), phone = r.need("takeTicketPhone", "取票人手机号");
		double full = berth.getDoubleValue("fullPrice");
		JSONArray tickets = tickets(r, line.getBooleanValue("allowHalfTicket"), full, 0, false);
		Order o = st.newOrder(404, u, "C", total(tickets));
		seat(o, shift.getString("shiftBusId") + "|" + date, tickets, shift.getIntValue("seats"));
		o.d.put("leaveDate", date);
		o.d.put("leaveTime", stowage.getString("startTime"));
		o.d.put("beginCity", line.getString("beginCityName"));
		o.d.put("endCity", line.getString("endCityName"));
		o.d.put("beginStation", stowage.getString("stowageName"));
		o.d.put("endStation", berth.getString("berthName"));
		o.d.put("shiftBusId", shift.getString("shiftBusId"));
		o.d.put("lineId", line.getString("lineId"));
		o.d.put("fullPrice", berth.getString("fullPrice"));
		o.d.put("halfPrice", berth.getString("halfPrice"));
		o.d.put("takeTicketPerson", person);
		o.d.put("takeTicketPhone", phone);
		JSONObject content = new JSONObject(true);
		content.put("custOrderNo", o.no);
		content.put("remainTime", String.valueOf(o.remain()));
		content.put("canUseCouponList", st.coupons(u, o.amount));
		return content;
	}

	private JSONObject lineRow(Order o) {
		JSONObject j = new JSONObject(true);
		j.put("orderNo", o.no);
		j.put("orderStatus", Store.pick(o, "1", "2", "3", "4", "5"));
		j.put("statusValue", Store.pick(o, "待支付", "已支付", "已取消", "已退款", "已超时"));
		j.put("orderTitle", o.d.getString("beginStation") + "-" + o.d.getString("endStation"));
		j.put("orderDate", o.d.getString("leaveDate") + " " + o.d.getString("leaveTime"));
		j.put("orderPayRemainTime", String.valueOf(o.remain()));
		j.put("orderAmount", money(o.payAmount()));
		j.put("canPay", o.canPay());
		j.put("canBuy", "0");
		return j;
	}

	private JSONObject lineDetail(Order o) {
		JSONObject j = lineRow(o);
		for (String k : new String[]{"leaveDate", "leaveTime", "beginCity", "endCity", "beginStation", "endStation", "shiftBusId", "lineId", "fullPrice", "halfPrice"}) {
			j.put(k, o.d.getString(k));
		}
		j.put("custOrderNo", o.no);
		j.put("ticketList", o.d.getJSONArray("tickets"));
		j.put("amount", money(o.amount));
		j.put("payRemainTime", String.valueOf(o.remain()));
		j.put("hasUsedCouponList", st.usedCoupons(o));
		j.put("canUseCouponList", "1".equals(o.canPay()) ? st.coupons(st.users.get(o.userId), o.amount) : new JSONArray());
		return j;
	}
}

/*
 * Part of the server stand-in: what the tour-bus, scenic-spot and custom-line screens read before
 * an order: a tour bus with its products, a scenic spot with its ticket products, one ticket
 * product, and the custom-line shifts between two stops on a date.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.TicketServer.Fail;
import stubs.server.TicketServer.Req;

import static stubs.server.Store.DAY;
import static stubs.server.Store.known;
import static stubs.server.Store.money;

class Tours {

	private final Store st;

	Tours(Store st) {
		this.st = st;
	}

	void register(TicketServer s) {
		s.on("/tourbus/tourBusDetail.htm", this::tourBus);
		s.on("/scenic/scenicDetail.htm", this::scenic);
		s.on("/tourOrder/productDetail.htm", this::product);
		s.on("/customizeBus/shiftBusList.htm", this::shifts);
	}

	/** As the app's TourBusDetailData reads it: the bus, its products and their description. */
	private JSONObject tourBus(Req r) {
		JSONObject tb = known(Store.find(st.arr("tourBuses"), "tourBusId", r.need("tourBusId", "旅游专线")), "旅游专线");
		JSONObject rep = new JSONObject(true);
		double min = Double.MAX_VALUE;
		JSONArray products = new JSONArray();
		for (Object o : tb.getJSONArray("products")) {
			JSONObject p = (JSONObject) o;
			min = Math.min(min, p.getDoubleValue("price"));
			JSONObject j = new JSONObject(true);
			j.putAll(p);
			j.put("price", money(p.getDoubleValue("price")));
			products.add(j);
		}
		for (String k : new String[]{"tourBusId", "routeName", "endStation", "leaveTime"}) {
			rep.put(k, tb.getString(k));
		}
		rep.put("beginStation", st.station(tb.getString("depotId")).getString("depotName"));
		rep.put("minPrice", money(min));
		rep.put("picUrl", new JSONArray());
		JSONObject content = new JSONObject(true);
		content.put("tourBusRep", rep);
		content.put("tourBusProductList", products);
		content.put("tourBusProductDescr", new JSONObject());
		return content;
	}

	/** The scenic spot with the lowest price of its products, and the products. */
	private JSONObject scenic(Req r) {
		JSONObject s = known(Store.find(st.arr("scenics"), "scenicId", r.need("scenicId", "景点")), "景点");
		JSONObject j = new JSONObject(true);
		j.put("scenicId", s.getString("scenicId"));
		j.put("title", s.getString("title"));
		j.put("imageUrl", "");
		JSONObject cheapest = null;
		JSONArray products = new JSONArray();
		for (Object o : s.getJSONArray("products")) {
			JSONObject p = productOf(s, (JSONObject) o);
			if (cheapest == null || p.getDoubleValue("price") < cheapest.getDoubleValue("price")) {
				cheapest = p;
			}
			products.add(p);
		}
		j.put("minPrice", cheapest == null ? "" : cheapest.getString("price"));
		j.put("minMarketPrice", cheapest == null ? "" : cheapest.getString("marketPrice"));
		j.put("productList", products);
		return j;
	}

	private JSONObject productOf(JSONObject scenic, JSONObject p) {
		JSONObject j = new JSONObject(true);
		j.put("productId", p.getString("productId"));
		j.put("productName", p.getString("productName"));
		j.put("price", money(p.getDoubleValue("price")));
		j.put("marketPrice", money(p.getDoubleValue("marketPrice")));
		j.put("scenicId", scenic.getString("scenicId"));
		j.put("ticketMaxCount", st.rules.getIntValue("ticketMaxCount"));
		return j;
	}

	private JSONObject product(Req r) {
		String id = r.need("productId", "产品");
		for (Object o : st.arr("scenics")) {
			JSONObject p = Store.find(((JSONObject) o).getJSONArray("products"), "productId", id);
			if (p != null) {
				return productOf((JSONObject) o, p);
			}
		}
		throw new Fail(TicketServer.NOT_FOUND, "产品不存在");
	}

	/** A stop matches by its id or its name. */
	private static boolean stop(JSONObject stop, String idKey, String nameKey, String code, String name) {
		return !code.isEmpty() && code.equals(stop.getString(idKey)) || !name.isEmpty() && name.equals(stop.getString(nameKey));
	}

	private static boolean any(JSONArray stops, String idKey, String nameKey, String code, String name) {
		for (Object o : stops) {
			if (stop((JSONObject) o, idKey, nameKey, code, name)) {
				return true;
			}
		}
		return false;
	}

	/** As the app's CusLineBusData reads it: the lines with their shifts that stop at both ends on leaveDate. */
	private JSONObject shifts(Req r) {
		String date = r.need("leaveDate", "出发日期");
		long day = Store.parse(date, DAY, "出发日期");
		String bCode = r.str("beginStationCode"), bName = r.str("beginStationName");
		String eCode = r.str("endStationCode"), eName = r.str("endStationName");
		if (bCode.isEmpty() && bName.isEmpty() || eCode.isEmpty() && eName.isEmpty()) {
			throw new Fail(TicketServer.EMPTY, "上车点和下车点不能为空");
		}
		JSONArray lines = new JSONArray();
		for (Object o : st.arr("customLines")) {
			JSONObject line = (JSONObject) o;
			JSONArray shifts = new JSONArray();
			for (Object x : line.getJSONArray("shifts")) {
				JSONObject shift = (JSONObject) x;
				if (day < Store.today() || !any(shift.getJSONArray("stowages"), "stowageId", "stowageName", bCode, bName)
						|| !any(shift.getJSONArray("berths"), "berthId", "berthName", eCode, eName)) {
					continue;
				}
				JSONObject j = new JSONObject(true);
				j.put("shiftBusId", shift.getString("shiftBusId"));
				j.put("leaveDate", date);
				j.put("leaveTime", shift.getString("leaveTime"));
				j.put("busTypeName", shift.getString("busTypeName"));
				Integer sold = st.sold.get(shift.getString("shiftBusId") + "|" + date);
				j.put("surplusSeatCount", shift.getIntValue("seats") - (sold == null ? 0 : sold));
				j.put("stowageDtos", shift.getJSONArray("stowages"));
				j.put("berthDtos", shift.getJSONArray("berths"));
				shifts.add(j);
			}
			if (!shifts.isEmpty()) {
				JSONObject j = new JSONObject(true);
				for (String k : new String[]{"lineId", "orgId", "depotId", "beginCityName", "endCityName"}) {
					j.put(k, line.getString(k));
				}
				j.put("allowHalfTicket", line.getBooleanValue("allowHalfTicket") ? "1" : "0");
				j.put("shiftBusDtos", shifts);
				lines.add(j);
			}
		}
		return new JSONObject(true).fluentPut("lineList", lines);
	}
}

/*
 * Part of the server stand-in: what the pickers offer (the cities a bus goes to from a departure,
 * every city) and the account's own name and ID number, which ticket orders need.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.TicketServer.Fail;
import stubs.server.TicketServer.Req;

class Choices {

	private final Store st;

	Choices(Store st) {
		this.st = st;
	}

	void register(TicketServer s) {
		s.on("/ticket/cityAllListTo.htm", this::endCities);
		s.on("/sys/cityList.htm", r -> cityList(st.arr("cities")));
		s.on("/user/updateUserInfo.htm", this::updateUser);
	}

	/** The departure named: a city, or the city of a station of that name. */
	private JSONObject departure(Req r) {
		String name = r.need("startCityName", "出发城市");
		JSONObject city = st.cityNamed(name);
		JSONObject station = Store.find(st.arr("stations"), "depotName", name);
		return city != null || station == null ? city : st.city(station.getString("cityId"));
	}

	/** The cities a route's last station lies in, for routes leaving the departure city. */
	private JSONObject endCities(Req r) {
		JSONObject from = departure(r);
		JSONArray to = new JSONArray();
		for (Object o : st.arr("routes")) {
			JSONObject route = (JSONObject) o;
			JSONObject end = st.city(st.station(route.getString("endStationId")).getString("cityId"));
			if (from != null && st.station(route.getString("depotId")).getString("cityId").equals(from.getString("cityId"))
					&& !to.contains(end)) {
				to.add(end);
			}
		}
		return cityList(to);
	}

	private JSONObject cityList(JSONArray cities) {
		JSONArray all = new JSONArray(), hot = new JSONArray();
		for (Object o : cities) {
			JSONObject c = (JSONObject) o, j = new JSONObject(true);
			for (String k : new String[]{"cityId", "cityName", "firstSpell", "province", "latitude", "longitude"}) {
				j.put(k, c.get(k));
			}
			all.add(j);
			if (c.getBooleanValue("hot")) {
				hot.add(j.clone());
			}
		}
		JSONObject content = new JSONObject(true);
		content.put("cityList", all);
		content.put("hotCityList", hot);
		content.put("dataVersion", st.rules.getString("dataVersion"));
		return content;
	}

	/** Sets the signed-in user's name and ID number; answers the user as the app stores it. */
	private JSONObject updateUser(Req r) {
		JSONObject u = r.user();
		String name = r.need("userName", "姓名"), type = r.need("idType", "证件类型"), code = r.need("idCode", "证件号码");
		if (st.dictName("ID_TYPE", type).isEmpty()) {
			throw new Fail(TicketServer.BAD, "证件类型不正确");
		}
		u.put("userName", name);
		u.put("idType", type);
		u.put("idCode", code);
		return st.userData(u);
	}

	/** A ticket order needs the account's real name (0059) and ID number (0060). */
	static void needRealName(JSONObject u) {
		if (u.getString("userName") == null || u.getString("userName").trim().isEmpty()
				|| u.getString("userName").equals(u.getString("mobilePhone"))) {
			throw new Fail("0059", "请先设置您的真实姓名");
		}
		if (u.getString("idCode") == null || u.getString("idCode").trim().isEmpty()) {
			throw new Fail("0060", "请先设置您的身份证号");
		}
	}
}

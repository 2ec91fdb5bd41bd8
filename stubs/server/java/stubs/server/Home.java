/*
 * Part of the server stand-in: the home page's activities and discover pages, the user's coupons
 * and the feedback sent from the My tab (kept in memory).
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.TicketServer.Req;

import static stubs.server.Store.DAY;
import static stubs.server.Store.TIME;
import static stubs.server.Store.fmt;
import static stubs.server.Store.money;

class Home {

	private final Store st;
	/** feedback received: content, contact, user id, time */
	final JSONArray feedback = new JSONArray();

	Home(Store st) {
		this.st = st;
	}

	void register(TicketServer s) {
		s.on("/act/activityList.htm", this::activities);
		s.on("/act/userCouponList.htm", this::coupons);
		s.on("/discover/discoverList.htm", this::discover);
		s.on("/sys/feedback.htm", this::feedback);
	}

	/** The activities running today. */
	private JSONObject activities(Req r) {
		String today = fmt(System.currentTimeMillis(), DAY);
		JSONArray list = new JSONArray();
		for (Object o : st.arr("activities")) {
			JSONObject a = (JSONObject) o;
			if (today.compareTo(a.getString("startDate")) >= 0 && today.compareTo(a.getString("endDate")) <= 0) {
				JSONObject j = new JSONObject(true);
				j.putAll(a);
				j.remove("startDate");
				j.remove("endDate");
				// an activity's page is served as the notices' pages are
				j.put("actIndexUrl", Accounts.pageUrl(r, (String) j.remove("page")));
				list.add(j);
			}
		}
		return new JSONObject(true).fluentPut("activityList", list);
	}

	/** All the user's coupons; an unused one past its end date shows as expired. */
	private JSONObject coupons(Req r) {
		JSONArray list = new JSONArray();
		for (Object o : r.user().getJSONArray("coupons")) {
			JSONObject uc = (JSONObject) o;
			JSONObject c = st.coupon(uc);
			if ("0".equals(uc.getString("status")) && uc.getLongValue("expire") <= System.currentTimeMillis()) {
				c.put("statusValue", "已过期");
			}
			list.add(c);
		}
		return new JSONObject(true).fluentPut("couponList", list);
	}

	/** The stations, scenic spots and tour bus lines of cityName. */
	private JSONObject discover(Req r) {
		String name = r.need("cityName", "城市");
		JSONObject city = st.cityNamed(name);
		String cityId = city == null ? "" : city.getString("cityId");
		JSONArray stations = new JSONArray(), scenics = new JSONArray(), tourBuses = new JSONArray();
		for (Object o : st.arr("stations")) {
			JSONObject s = (JSONObject) o;
			if (s.getString("cityId").equals(cityId)) {
				JSONObject j = new JSONObject(true);
				j.putAll(s);
				j.remove("cityId");
				j.put("cityName", name);
				j.put("picUrl", "");
				j.put("indexPicUrl", "");
				stations.add(j);
			}
		}
		for (Object o : st.arr("scenics")) {
			JSONObject s = (JSONObject) o;
			if (s.getString("cityId").equals(cityId)) {
				JSONObject cheapest = null;
				for (Object p : s.getJSONArray("products")) {
					JSONObject product = (JSONObject) p;
					if (cheapest == null || product.getDoubleValue("price") < cheapest.getDoubleValue("price")) {
						cheapest = product;
					}
				}
				JSONObject j = new JSONObject(true);
				j.put("scenicId", s.getString("scenicId"));
				j.put("title", s.getString("title"));
				j.put("imageUrl", "");
				j.put("minPrice", money(cheapest.getDoubleValue("price")));
				j.put("minMarketPrice", money(cheapest.getDoubleValue("marketPrice")));
				scenics.add(j);
			}
		}
		for (Object o : st.arr("tourBuses")) {
			JSONObject tb = (JSONObject) o;
			if (tb.getString("startAreaName").equals(name)) {
				double min = Double.MAX_VALUE;
				for (Object p : tb.getJSONArray("products")) {
					min = Math.min(min, ((JSONObject) p).getDoubleValue("price"));
				}
				JSONObject j = new JSONObject(true);
				j.putAll(tb);
				j.put("minPrice", money(min));
				j.put("picUrl", new JSONArray());
				j.put("beginStation", st.station(tb.getString("depotId")).getString("depotName"));
				tourBuses.add(j);
			}
		}
		JSONObject content = new JSONObject(true);
		content.put("stationList", stations);
		content.put("tourBusList", tourBuses);
		content.put("scenicList", scenics);
		return content;
	}

	private JSONObject feedback(Req r) {
		JSONObject f = new JSONObject(true);
		f.put("content", r.need("content", "反馈内容"));
		f.put("contact", r.str("contact"));
		f.put("usId", r.common.getString("usId"));
		f.put("time", fmt(System.currentTimeMillis(), TIME));
		feedback.add(f);
		return new JSONObject();
	}
}

/*
 * Part of the server stand-in: the reference data of data.json and the state kept in memory
 * (users with their passengers and coupons, orders of every kind, sold seats, codes, pushes).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import stubs.server.TicketServer.Fail;
import stubs.server.TicketServer.Req;

class Store {

	static final String UNPAID = "UNPAID", PAID = "PAID", CANCELLED = "CANCELLED", TIMEOUT = "TIMEOUT", REFUNDED = "REFUNDED";
	static final String DAY = "yyyy-MM-dd", TIME = "yyyy-MM-dd HH:mm:ss", MINUTE = "yyyy-MM-dd HH:mm";

	/** How one kind of order shows in its list and its detail. */
	static class Kind {
		final Function<Order, JSONObject> row, detail;

		Kind(Function<Order, JSONObject> row, Function<Order, JSONObject> detail) {
			this.row = row;
			this.detail = detail;
		}
	}

	static class Order {
		String no;
		int type;
		int userId;
		String state = UNPAID;
		double amount;
		double couponAmount;
		/** the user coupon chosen in the pay request, used once paid */
		JSONObject coupon;
		long createTime, deadline, payTime;
		String payNo, bank;
		double charge, refund;
		/** what the kind keeps: trip, passengers, prices */
		final JSONObject d = new JSONObject(true);

		long remain() {
			return UNPAID.equals(state) ? Math.max(0, deadline - System.currentTimeMillis()) : 0;
		}

		String canPay() {
			return remain() > 0 ? "1" : "0";
		}

		double payAmount() {
			return r2(amount - couponAmount);
		}
	}

	final JSONObject data;
	final JSONObject rules;
	final Map<Integer, Kind> kinds = new HashMap<Integer, Kind>();
	final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** seats sold per bus and date: "busId|date" */
	final Map<String, Integer> sold = new HashMap<String, Integer>();
	/** verification codes per phone: code and expiry */
	final Map<String, Object[]> codes = new HashMap<String, Object[]>();
	final Random random = new Random();
	private int nextUser, nextFriend, nextCoupon, nextOrder, nextPush;

	Store(String file) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		rules = data.getJSONObject("rules");
		for (Object o : data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			JSONArray ps = u.getJSONArray("passengers");
			u.put("passengers", new JSONArray());
			addUser(u);
			for (Object p : ps) {
				addFriend(u, (JSONObject) p);
			}
		}
	}

	// ---- reference data

	JSONArray arr(String key) {
		return data.getJSONArray(key);
	}

	/** The element of a data list whose key equals value, or null. */
	static JSONObject find(JSONArray list, String key, Object value) {
		for (Object o : list) {
			JSONObject j = (JSONObject) o;
			if (value != null && String.valueOf(value).equals(j.getString(key))) {
				return j;
			}
		}
		return null;
	}

	JSONObject city(String id) {
		return find(arr("cities"), "cityId", id);
	}

	JSONObject cityNamed(String name) {
		return find(arr("cities"), "cityName", name);
	}

	JSONObject station(String id) {
		return find(arr("stations"), "depotId", id);
	}

	/** The data element, or a 0003 answer. */
	static JSONObject known(JSONObject found, String what) {
		if (found == null) {
			throw new Fail(TicketServer.NOT_FOUND, what + "不存在");
		}
		return found;
	}

	String dictName(String code, String dictCode) {
		JSONObject d = find(data.getJSONObject("dictionary").getJSONArray(code), "dictCode", dictCode);
		return d == null ? "" : d.getString("dictName");
	}

	// ---- users

	JSONObject addUser(JSONObject u) {
		if (u.getIntValue("userId") == 0) {
			u.put("userId", nextUser + 1);
		}
		nextUser = Math.max(nextUser, u.getIntValue("userId"));
		u.put("passengers", u.containsKey("passengers") ? u.getJSONArray("passengers") : new JSONArray());
		JSONArray coupons = new JSONArray();
		long now = System.currentTimeMillis();
		for (Object o : arr("coupons")) {
			JSONObject c = (JSONObject) o;
			JSONObject uc = new JSONObject(true);
			uc.put("userCouponId", (long) ++nextCoupon);
			uc.put("userId", u.getLongValue("userId"));
			uc.put("status", "0");
			uc.put("fetchDateStr", fmt(now, DAY));
			uc.put("isfetch", "1");
			uc.put("expire", now + c.getIntValue("days") * 86400000L);
			uc.put("actCouponId", c.getLongValue("actCouponId"));
			coupons.add(uc);
		}
		u.put("coupons", coupons);
		u.put("pushes", new JSONArray());
		users.put(u.getIntValue("userId"), u);
		return u;
	}

	JSONObject user(Req r) {
		String id = r.str("userId");
		if (id.isEmpty() || id.startsWith("-") || "0".equals(id)) {
			id = r.common.getString("usId");
		}
		JSONObject u = null;
		try {
			u = id == null || id.isEmpty() ? null : users.get((int) Double.parseDouble(id));
		} catch (NumberFormatException e) {
			// not a user id
		}
		if (u == null) {
			throw new Fail(TicketServer.SIGN_IN, "请先登录");
		}
		return u;
	}

	/** The user as the app's UserData reads it. */
	JSONObject userData(JSONObject u) {
		JSONObject j = new JSONObject(true);
		for (String k : new String[]{"userId", "userName", "mobilePhone", "idType", "idCode", "email", "gender"}) {
			j.put(k, u.get(k));
		}
		j.put("idTypeValue", dictName("ID_TYPE", u.getString("idType")));
		return j;
	}

	JSONObject addFriend(JSONObject u, JSONObject p) {
		JSONObject f = new JSONObject(true);
		f.put("friendId", ++nextFriend);
		u.getJSONArray("passengers").add(f);
		return setFriend(f, p);
	}

	JSONObject setFriend(JSONObject f, JSONObject p) {
		for (String k : new String[]{"name", "idType", "idCode", "mobilePhone"}) {
			if (p.getString(k) != null) {
				f.put(k, p.getString(k).trim());
			}
		}
		int age = p.getIntValue("ageRange");
		f.put("ageRange", age == 0 ? f.getIntValue("ageRange") == 0 ? 1 : f.getIntValue("ageRange") : age);
		f.put("ageRangeValue", f.getIntValue("ageRange") == 2 ? "儿童" : "成人");
		f.put("idTypeValue", dictName("ID_TYPE", f.getString("idType")));
		// only an ID card can rent a car
		f.put("choice", "1".equals(f.getString("idType")) ? 1 : 0);
		return f;
	}

	// ---- coupons

	/** The user's unused coupons, isUse "1" where this amount may use them. */
	JSONArray coupons(JSONObject u, double amount) {
		JSONArray list = new JSONArray();
		for (Object o : u.getJSONArray("coupons")) {
			JSONObject uc = (JSONObject) o;
			if ("0".equals(uc.getString("status")) && uc.getLongValue("expire") > System.currentTimeMillis()) {
				JSONObject c = coupon(uc);
				c.put("isUse", amount >= c.getJSONObject("actCouponDetail").getDoubleValue("limitMin") ? "1" : "0");
				list.add(c);
			}
		}
		return list;
	}

	/** A user coupon as the app's CouponData reads it. */
	JSONObject coupon(JSONObject uc) {
		JSONObject c = new JSONObject(true);
		c.putAll(uc);
		c.remove("expire");
		c.remove("actCouponId");
		c.put("statusValue", "0".equals(uc.getString("status")) ? "未使用" : "已使用");
		JSONObject act = new JSONObject(true);
		act.putAll(known(find(arr("coupons"), "actCouponId", uc.get("actCouponId")), "红包"));
		act.remove("days");
		act.put("effectiveStartStr", uc.getString("fetchDateStr"));
		act.put("effectiveEndStr", fmt(uc.getLongValue("expire"), DAY));
		c.put("actCouponDetail", act);
		return c;
	}

	JSONArray usedCoupons(Order o) {
		JSONArray a = new JSONArray();
		if (o.coupon != null && (PAID.equals(o.state) || REFUNDED.equals(o.state))) {
			a.add(coupon(o.coupon));
		}
		return a;
	}

	// ---- orders

	Order newOrder(int type, JSONObject u, String prefix, double amount) {
		for (Order o : orders.values()) {
			if (o.type == type && o.userId == u.getIntValue("userId") && touch(o).remain() > 0) {
				throw new Fail(TicketServer.UNFINISHED, "您有未支付的订单，请先处理");
			}
		}
		Order o = new Order();
		o.type = type;
		o.userId = u.getIntValue("userId");
		o.createTime = System.currentTimeMillis();
		o.deadline = o.createTime + rules.getIntValue("payMinutes") * 60000L;
		o.no = prefix + fmt(o.createTime, "yyyyMMdd") + String.format("%04d", ++nextOrder);
		o.amount = r2(amount);
		orders.put(o.no, o);
		return o;
	}

	/** An unpaid order past its pay time lapses, and gives its seats back. */
	Order touch(Order o) {
		if (UNPAID.equals(o.state) && o.remain() == 0) {
			close(o, TIMEOUT);
		}
		return o;
	}

	void close(Order o, String state) {
		o.state = state;
		for (String[] k : new String[][]{{"seatKey", "seats"}, {"childKey", "children"}}) {
			String key = o.d.getString(k[0]);
			if (key != null) {
				sold.put(key, sold.get(key) - o.d.getIntValue(k[1]));
			}
		}
	}

	static final List<String> STATES = Arrays.asList(UNPAID, PAID, CANCELLED, REFUNDED, TIMEOUT);

	/** The value for the order's state, given in the order of STATES. */
	static String pick(Order o, String... byState) {
		return byState[STATES.indexOf(o.state)];
	}

	/** The signed-in user's order of this kind named by the first key present. */
	Order order(Req r, int type, String... keys) {
		String no = "";
		for (String k : keys) {
			no = no.isEmpty() ? r.str(k) : no;
		}
		if (no.isEmpty()) {
			throw new Fail(TicketServer.EMPTY, "订单号不能为空");
		}
		JSONObject u = r.user();
		Order o = orders.get(no);
		if (o == null || o.type != type || o.userId != u.getIntValue("userId")) {
			throw new Fail(TicketServer.NOT_FOUND, "订单不存在");
		}
		return touch(o);
	}

	static void must(boolean ok, String msg) {
		if (!ok) {
			throw new Fail(TicketServer.STATE, msg);
		}
	}

	void paid(Order o) {
		o.state = PAID;
		o.payTime = System.currentTimeMillis();
		o.d.put("fetchTicketNo", digits(8));
		List<String> passwords = new ArrayList<String>();
		for (int i = 0; i < o.d.getIntValue("seats"); i++) {
			passwords.add(digits(6));
		}
		o.d.put("billPassword", String.join(",", passwords));
		if (o.coupon != null) {
			o.coupon.put("status", "1");
			o.coupon.put("billNo", o.no);
			o.coupon.put("useDate", o.payTime);
			o.coupon.put("useDateStr", fmt(o.payTime, TIME));
		}
		JSONObject p = new JSONObject(true);
		p.put("businessCode", "PUSH_NOTICE");
		p.put("title", "支付成功");
		p.put("contentText", "订单" + o.no + "已支付￥" + money(o.payAmount()));
		p.put("isRedirect", 0);
		p.put("redirectType", 0);
		p.put("redirectContent", "");
		p.put("at", o.payTime);
		p.put("expireDays", 30);
		p.put("logId", "U" + ++nextPush);
		users.get(o.userId).getJSONArray("pushes").add(p);
	}

	/** Refunds a paid order less the charge at this rate. */
	double[] refundOf(Order o, double rate) {
		must(PAID.equals(o.state), "订单当前状态不能退款");
		double charge = r2(o.amount * rate);
		return new double[]{o.payAmount(), charge, r2(Math.max(0, o.payAmount() - charge))};
	}

	void refund(Order o, double rate) {
		double[] f = refundOf(o, rate);
		o.charge = f[1];
		o.refund = f[2];
		close(o, REFUNDED);
	}

	/** The rows of one page: content {key: rows, pageTotal, totalItem, currentPage}. */
	static JSONObject page(List<?> all, Req r, String key) {
		int size = Math.max(1, r.integer("pageSize", 20));
		int current = Math.max(1, r.integer("currentPage", 1));
		JSONObject c = new JSONObject(true);
		int from = Math.min(all.size(), (current - 1) * size);
		c.put(key, new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
		c.put("pageTotal", (all.size() + size - 1) / size);
		c.put("totalItem", all.size());
		c.put("currentPage", current);
		return c;
	}

	// ---- values

	static double r2(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/** Money as the app's String fields carry it: "49", "24.5", "0". */
	static String money(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static String fmt(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(ms);
	}

	/** A time in this pattern, or a 0008 answer. */
	static long parse(String s, String pattern, String label) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			return f.parse(s).getTime();
		} catch (ParseException e) {
			throw new Fail(TicketServer.BAD, label + "格式不正确");
		}
	}

	static long today() {
		return parse(fmt(System.currentTimeMillis(), DAY), DAY, "");
	}

	String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(random.nextInt(10));
		}
		return b.toString();
	}
}

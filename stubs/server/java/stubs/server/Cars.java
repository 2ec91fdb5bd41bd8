/*
 * Part of the server stand-in: bus charter (cities, vehicle types, the price from distance, days and
 * vehicles, orders 654) and car rental (provinces, cities, shops, car series with filters, the price
 * from hours and series, orders 73).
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

import static stubs.server.Store.PAID;
import static stubs.server.Store.REFUNDED;
import static stubs.server.Store.TIME;
import static stubs.server.Store.fmt;
import static stubs.server.Store.known;
import static stubs.server.Store.money;
import static stubs.server.Store.r2;

/**
 * Registers the charter and rental handlers, and adds list-row and detail renderers for order
 * kinds 654 and 73 to the Store. The quote endpoints and order creation share the price functions.
 * charterPrice also collects one type entry per vehicle, and createCharter checks the number of
 * people against the seats of those entries. rentPrice fills the order data map and returns six
 * numbers in a fixed order: rent, insurance, fee, remote, deposit and total. createRental stores
 * them as "fees", and fees() reads them by index, so that order must not change. A rental order's
 * amount is the total plus the deposit.
 */
class Cars {

	private static final long HOUR = 3600000L;

	private final Store st;

	Cars(Store st) {
		this.st = st;
	}

	void register(TicketServer s) {
		s.on("/charterCar/getCharterAllList.htm", this::charterCities);
		s.on("/charterCar/getCharterVehicleTypeList.htm", this::charterTypes);
		s.on("/charterCar/calculatePrice.htm", r -> {
			JSONObject j = new JSONObject(true);
			j.put("charterCarPrice", money(charterPrice(r, new JSONArray())));
			return j;
		});
		s.on("/charterCarOrder/createOrder.htm", this::createCharter);
		s.on("/rentCar/getRentcarProvinceList.htm", this::rentProvinces);
		s.on("/rentCar/getRentcarCityList.htm", this::rentCities);
		s.on("/rentCar/getAvailableRentCarhopList.htm", this::shops);
		s.on("/rentCar/getCarSeriesList.htm", this::series);
		s.on("/rentCar/calculatePrice.htm", r -> {
			double[] f = rentPrice(r, new JSONObject());
			JSONObject j = new JSONObject(true);
			j.put("orderAmount", money(f[5]));
			j.put("rentServiceFee", money(f[0]));
			j.put("unexpectedInsuranceFee", money(f[1]));
			j.put("factorageFee", money(f[2]));
			j.put("remoteReturnFee", money(f[3]));
			j.put("depositReceiptAmount", money(f[4]));
			return j;
		});
		s.on("/rentCarOrder/createOrder.htm", this::createRental);
		st.kinds.put(654, new Store.Kind(this::charterRow, this::charterDetail));
		st.kinds.put(73, new Store.Kind(this::rentalRow, this::rentalDetail));
	}

	// ---- charter

	private JSONObject charterCities(Req r) {
		JSONArray list = new JSONArray();
		for (Object o : st.arr("cities")) {
			JSONObject c = (JSONObject) o;
			if (c.getBooleanValue("charter")) {
				list.add(cityOf(c));
			}
		}
		return new JSONObject(true).fluentPut("charterCityList", list);
	}

	private JSONObject cityOf(JSONObject c) {
		JSONObject j = new JSONObject(true);
		j.put("id", c.getLong("cityId"));
		j.put("city", c.getString("cityName"));
		j.put("province", c.getString("province"));
		return j;
	}

	/** queryType "4" all types, else the vehicle types of that kind. */
	private JSONObject charterTypes(Req r) {
		String q = r.need("queryType", "车型类别");
		JSONArray list = new JSONArray();
		for (Object o : st.arr("charterTypes")) {
			JSONObject t = (JSONObject) o;
			if ("4".equals(q) || q.equals(t.getString("vehicleType"))) {
				list.add(t);
			}
		}
		return new JSONObject(true).fluentPut("charterVehicleTypeList", list);
	}

	/** Each car: its day price for each day and its km price for each km of each way. */
	private double charterPrice(Req r, JSONArray models) {
		JSONObject city = st.cityNamed(r.need("cityName", "城市"));
		if (city == null || !city.getBooleanValue("charter")) {
			throw new Fail(TicketServer.NOT_FOUND, "该城市暂未开通包车");
		}
		String type = r.need("orderType", "行程类型");
		if (!"1".equals(type) && !"2".equals(type)) {
			throw new Fail(TicketServer.BAD, "行程类型不正确");
		}
		double km = r.num("distance", "里程");
		long start = Store.parse(r.need("startTime", "出发时间"), TIME, "出发时间");
		long days = 1;
		if ("2".equals(type)) {
			long end = Store.parse(r.need("endTime", "返回时间"), TIME, "返回时间");
			if (end <= start) {
				throw new Fail(TicketServer.BAD, "返回时间须晚于出发时间");
			}
			days = Math.max(1, (end - start + 24 * HOUR - 1) / (24 * HOUR));
		}
		JSONArray cars = r.list("carList");
		if (km < 0 || cars.isEmpty()) {
			throw new Fail(TicketServer.EMPTY, "车型和里程不能为空");
		}
		double price = 0;
		for (Object x : cars) {
			JSONObject car = (JSONObject) x;
			JSONObject t = null;
			for (Object o : st.arr("charterTypes")) {
				JSONObject c = (JSONObject) o;
				if (c.getString("vehicleType").equals(car.getString("vehicleType")) && c.getString("seatType").equals(car.getString("seatType"))) {
					t = c;
				}
			}
			known(t, "车型");
			int n = car.getIntValue("carNum");
			if (n < 1) {
				throw new Fail(TicketServer.BAD, "车辆数量不正确");
			}
			price += n * (t.getDoubleValue("dayPrice") * days + t.getDoubleValue("kmPrice") * km * Integer.parseInt(type));
			for (int i = 0; i < n; i++) {
				models.add(t);
			}
		}
		return r2(price);
	}

	private JSONObject createCharter(Req r) {
		JSONObject u = r.user();
		JSONArray models = new JSONArray();
		double price = charterPrice(r, models);
		String from = r.need("startPlace", "出发地"), to = r.need("endPlace", "目的地");
		String man = r.need("contactMan", "联系人"), phone = r.need("contactPhone", "联系电话");
		int people = r.integer("peopleNumber", 0), seats = 0;
		for (Object m : models) {
			seats += ((JSONObject) m).getIntValue("maxSeatNum");
		}
		if (people < 1 || people > seats) {
			throw new Fail(TicketServer.SEATS, "乘车人数须在1到所选车辆座位数" + seats + "之间");
		}
		String invoice = "1".equals(r.str("isInvoice")) ? r.need("invoiceName", "发票抬头") : "";
		Order o = st.newOrder(654, u, "H", price);
		for (String k : new String[]{"startTime", "endTime", "orderType", "distance", "cityName", "otherDesc", "startLongitude", "startLatitude", "endLongitude", "endLatitude"}) {
			o.d.put(k, r.str(k));
		}
		o.d.put("startPlace", from);
		o.d.put("endPlace", to);
		o.d.put("contactMan", man);
		o.d.put("contactPhone", phone);
		o.d.put("peopleNumber", String.valueOf(people));
		o.d.put("invoiceName", invoice);
		o.d.put("models", models);
		JSONObject content = new JSONObject(true);
		content.put("orderNo", o.no);
		content.put("orderPrice", price);
		return content;
	}

	private JSONObject charterRow(Order o) {
		JSONObject j = new JSONObject(true);
		j.put("orderNo", o.no);
		j.put("orderStatus", Store.pick(o, "2", "3", "6", "7", "6"));
		j.put("statusValue", Store.pick(o, "待支付", "已支付", "已取消", "已退款", "超时未支付"));
		j.put("startPlace", o.d.getString("startPlace"));
		j.put("endPlace", o.d.getString("endPlace"));
		j.put("startTime", o.d.getString("startTime"));
		j.put("endTime", o.d.getString("endTime"));
		j.put("circleRun", "2".equals(o.d.getString("orderType")) ? "1" : "0");
		j.put("createTime", fmt(o.createTime, TIME));
		j.put("remainTime", String.valueOf(o.remain()));
		j.put("sendStatus", "0");
		j.put("orderPrice", o.amount);
		j.put("orderAmount", money(o.amount));
		j.put("payAmount", o.payAmount());
		j.put("couponAmount", o.couponAmount);
		j.put("canPay", o.canPay());
		return j;
	}

	private JSONObject charterDetail(Order o) {
		JSONObject j = charterRow(o);
		for (String k : new String[]{"orderType", "peopleNumber", "contactMan", "contactPhone", "invoiceName", "otherDesc"}) {
			j.put(k, o.d.getString(k));
		}
		j.put("remainTime", o.remain());
		j.put("orderAmount", o.amount);
		j.put("canReturnTicket", PAID.equals(o.state) ? "1" : "0");
		j.put("remindMsg", "1".equals(o.canPay()) ? "请在" + st.rules.getIntValue("payMinutes") + "分钟内完成支付" : "");
		j.put("refundFee", o.charge);
		j.put("refundAmount", o.refund);
		j.put("refundMessage", REFUNDED.equals(o.state) ? "已退款￥" + money(o.refund) + "，手续费￥" + money(o.charge) : "");
		j.put("hasUsedCouponList", st.usedCoupons(o));
		j.put("canUseCouponList", "1".equals(o.canPay()) ? st.coupons(st.users.get(o.userId), o.amount) : new JSONArray());
		JSONArray models = new JSONArray();
		for (Object m : o.d.getJSONArray("models")) {
			JSONObject t = (JSONObject) m, model = new JSONObject(true);
			model.put("vehicleType", t.getString("vehicleType"));
			model.put("vehicleTypeValue", t.getString("vehicleTypeValue"));
			model.put("seatType", t.getString("seatType"));
			model.put("seatTypeValue", t.getString("seatValue"));
			models.add(model);
		}
		j.put("orderModelList", models);
		return j;
	}

	// ---- rental

	private JSONObject rentProvinces(Req r) {
		Set<String> names = new LinkedHashSet<String>();
		for (Object o : st.arr("rentShops")) {
			names.add(st.city(((JSONObject) o).getString("cityId")).getString("province"));
		}
		return new JSONObject(true).fluentPut("rentcarProvinceList", names);
	}

	private JSONObject rentCities(Req r) {
		String province = r.need("provinceName", "省份");
		JSONArray list = new JSONArray();
		Set<String> seen = new LinkedHashSet<String>();
		for (Object o : st.arr("rentShops")) {
			JSONObject c = st.city(((JSONObject) o).getString("cityId"));
			if (c.getString("province").equals(province) && seen.add(c.getString("cityId"))) {
				list.add(cityOf(c));
			}
		}
		return new JSONObject(true).fluentPut("rentcarCityList", list);
	}

	private JSONObject shop(JSONObject s) {
		JSONObject j = new JSONObject(true);
		j.putAll(s);
		j.put("shopStatus", "1");
		return j;
	}

	private JSONObject shops(Req r) {
		String city = r.need("cityId", "城市");
		JSONArray list = new JSONArray();
		for (Object o : st.arr("rentShops")) {
			if (city.equals(((JSONObject) o).getString("cityId"))) {
				list.add(shop((JSONObject) o));
			}
		}
		return new JSONObject(true).fluentPut("rentCarShopList", list);
	}

	private JSONObject seriesOf(JSONObject s) {
		JSONObject j = new JSONObject(true);
		j.putAll(s);
		j.remove("shops");
		JSONObject cost = new JSONObject(true);
		cost.putAll(s.getJSONObject("seriesCostVo"));
		cost.put("costId", s.getLongValue("seriesId"));
		cost.put("seriesId", s.getIntValue("seriesId"));
		j.put("seriesCostVo", cost);
		j.put("files", new JSONArray());
		j.put("seriesStatus", 1);
		return j;
	}

	/** The series at shopId that pass the four filters (empty = all), by day price when sortType is 0 or 1. */
	private JSONObject series(Req r) {
		JSONObject shop = known(Store.find(st.arr("rentShops"), "id", r.need("shopId", "取车门店")), "门店");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : st.arr("rentSeries")) {
			JSONObject s = (JSONObject) o;
			if (s.getJSONArray("shops").contains(shop.getIntValue("id")) && pass(r, "amtTypes", s.getString("amtType"))
					&& pass(r, "seatTypes", s.getString("seatingQty")) && pass(r, "vehicleTypes", s.getString("vehiclemodelId"))
					&& pass(r, "fuleTypes", s.getString("fuleType"))) {
				rows.add(seriesOf(s));
			}
		}
		final int sort = r.integer("sortType", -1);
		if (sort == 0 || sort == 1) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					double x = a.getJSONObject("seriesCostVo").getDoubleValue("priceDay"), y = b.getJSONObject("seriesCostVo").getDoubleValue("priceDay");
					return sort == 0 ? Double.compare(x, y) : Double.compare(y, x);
				}
			});
		}
		JSONObject content = Store.page(rows, r, "rentCarSeriesList");
		content.put("rentCarSeriesTypes", st.data.getJSONObject("rentSeriesTypes"));
		return content;
	}

	private static boolean pass(Req r, String filter, String value) {
		JSONArray keys = r.list(filter);
		for (Object k : keys) {
			if (String.valueOf(k).equals(value)) {
				return true;
			}
		}
		return keys.isEmpty();
	}

	/**
	 * Whole days at the day price of the tier (under 7 days day, under 30 week, else month) and the
	 * hours left at the hour price, at most a day's; insurance per day begun, the fee, the remote
	 * return fee and the deposit of the tier. Fills the order's keys; answers rent, insurance,
	 * fee, remote, deposit, order amount.
	 */
	private double[] rentPrice(Req r, JSONObject d) {
		JSONObject s = known(Store.find(st.arr("rentSeries"), "seriesId", r.need("seriesId", "车型")), "车型");
		JSONObject rent = known(Store.find(st.arr("rentShops"), "id", r.need("rentShopId", "取车门店")), "取车门店");
		JSONObject back = r.str("returnShopId").isEmpty() ? rent : known(Store.find(st.arr("rentShops"), "id", r.str("returnShopId")), "还车门店");
		if (!s.getJSONArray("shops").contains(rent.getIntValue("id"))) {
			throw new Fail(TicketServer.NOT_FOUND, "该门店暂无此车型");
		}
		long start = Store.parse(r.need("rentStartTimeMsg", "取车时间"), TIME, "取车时间");
		long end = Store.parse(r.need("rentEndTimeMsg", "还车时间"), TIME, "还车时间");
		if (end <= start) {
			throw new Fail(TicketServer.BAD, "还车时间须晚于取车时间");
		}
		long hours = (end - start + HOUR - 1) / HOUR, whole = (end - start) / HOUR;
		// the tier from the whole hours, as the car list shows its price
		String tier = whole < 24 * 7 ? "Day" : whole < 24 * 30 ? "Week" : "Month";
		JSONObject cost = s.getJSONObject("seriesCostVo");
		double day = cost.getDoubleValue("price" + tier);
		double fee = r2(hours / 24 * day + Math.min(hours % 24 * cost.getDoubleValue("priceHour"), day));
		double insurance = r2(cost.getDoubleValue("baseInsurPrice") * ((hours + 23) / 24));
		double factorage = cost.getDoubleValue("factorage");
		double remote = rent.getString("cityId").equals(back.getString("cityId")) ? 0 : cost.getDoubleValue("remoteReturnFree");
		double deposit = cost.getDoubleValue("pledgeAmount" + tier);
		d.put("series", s);
		d.put("rentShop", rent);
		d.put("returnShop", back);
		d.put("rentStartTime", fmt(start, TIME));
		d.put("rentEndTime", fmt(end, TIME));
		return new double[]{fee, insurance, factorage, remote, deposit, r2(fee + insurance + factorage + remote)};
	}

	private JSONObject createRental(Req r) {
		JSONObject u = r.user();
		JSONObject d = new JSONObject(true);
		double[] f = rentPrice(r, d);
		String contacts = r.need("contacts", "联系人"), tel = r.need("contactTel", "联系电话"), card = r.need("contactIdCard", "身份证号");
		String invoice = "1".equals(r.str("isInvoice")) ? r.need("invoiceCompany", "发票抬头") : "";
		Order o = st.newOrder(73, u, "R", f[5] + f[4]);
		o.d.putAll(d);
		o.d.put("rentCarAddress", r.str("rentCarAddress").isEmpty() ? d.getJSONObject("rentShop").getString("address") : r.str("rentCarAddress"));
		o.d.put("returnCarAddress", r.str("returnCarAddress").isEmpty() ? d.getJSONObject("returnShop").getString("address") : r.str("returnCarAddress"));
		JSONArray fees = new JSONArray();
		for (double x : f) {
			fees.add(x);
		}
		o.d.put("fees", fees);
		o.d.put("contacts", contacts);
		o.d.put("contactTel", tel);
		o.d.put("contactIdCard", card);
		o.d.put("invoiceCompany", invoice);
		JSONObject j = new JSONObject(true);
		j.put("orderNo", o.no);
		j.put("remainTime", o.remain());
		j.put("createTime", o.createTime);
		j.put("couponList", st.coupons(u, o.amount));
		j.put("rentCarAddress", o.d.getString("rentCarAddress"));
		j.put("returnCarAddress", o.d.getString("returnCarAddress"));
		j.put("rentStartTimeMsg", o.d.getString("rentStartTime"));
		j.put("rentEndTimeMsg", o.d.getString("rentEndTime"));
		fees(j, o);
		j.put("orderAmount", money(o.amount));
		return j;
	}

	private static void fees(JSONObject j, Order o) {
		JSONArray f = o.d.getJSONArray("fees");
		j.put("rentServiceAmount", money(f.getDoubleValue(0)));
		j.put("unexpectedInsurance", money(f.getDoubleValue(1)));
		j.put("factorage", money(f.getDoubleValue(2)));
		j.put("depositReceipt", money(f.getDoubleValue(4)));
	}

	private JSONObject rentalRow(Order o) {
		JSONObject j = new JSONObject(true);
		j.put("orderNo", o.no);
		j.put("orderStatus", Store.pick(o, "1", "2", "6", "9", "6"));
		j.put("rentStatus", Store.pick(o, "1", "2", "6", "14", "6"));
		j.put("rentStatusMsg", Store.pick(o, "待付款", "待提车", "已取消", "已退款", "超时未付款已取消"));
		j.put("statusValue", j.getString("rentStatusMsg"));
		for (String k : new String[]{"rentCarAddress", "returnCarAddress", "rentStartTime", "rentEndTime"}) {
			j.put(k, o.d.getString(k));
		}
		j.put("remainTime", String.valueOf(o.remain()));
		j.put("canPay", o.canPay());
		j.put("orderAmount", money(o.amount));
		j.put("couponAmount", o.couponAmount);
		j.put("payAmount", o.payAmount());
		return j;
	}

	private JSONObject rentalDetail(Order o) {
		JSONObject j = rentalRow(o);
		fees(j, o);
		j.put("rentServiceAmount", o.d.getJSONArray("fees").getDoubleValue(0));
		for (String k : new String[]{"contacts", "contactTel", "contactIdCard", "invoiceCompany"}) {
			j.put(k, o.d.getString(k));
		}
		j.put("remainTime", o.remain());
		j.put("orderAmount", o.amount);
		j.put("createTime", fmt(o.createTime, TIME));
		j.put("payOrderNo", o.payNo);
		j.put("isPeccancy", "0");
		j.put("isDisposePeccancy", "0");
		boolean paid = PAID.equals(o.state);
		j.put("canReturnTicket", paid ? 1 : 0);
		j.put("refundFree", o.charge);
		j.put("refundMessage", REFUNDED.equals(o.state) ? "已退款￥" + money(o.refund) + "，手续费￥" + money(o.charge) : "");
		j.put("remindMsg", paid ? "请携带身份证和驾驶证到店取车" : "");
		j.put("rentShopVo", shop(o.d.getJSONObject("rentShop")));
		j.put("returnShopVo", shop(o.d.getJSONObject("returnShop")));
		JSONObject s = o.d.getJSONObject("series"), vo = new JSONObject(true);
		for (String k : new String[]{"seriesName", "vehiclemodelName", "amtType", "amtTypeMsg", "seatingQty", "carriageQty", "sweptVolume", "fuelLabel", "brandName"}) {
			vo.put(k, s.getString(k));
		}
		vo.put("fuleType", s.getIntValue("fuleType"));
		vo.put("files", new JSONArray());
		j.put("rentCarSeriesVo", vo);
		return j;
	}
}

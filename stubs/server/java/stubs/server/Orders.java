/*
 * Part of the server stand-in: what every kind of order shares. Lists by status with paging,
 * detail, cancel, the pay request (the content the Alipay and WeChat stand-ins take), the payment
 * notice that marks it paid (/pay/notify.htm), and the refund of charter and rental orders.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.Store.Order;
import stubs.server.TicketServer.Fail;
import stubs.server.TicketServer.Req;

import static stubs.server.Store.CANCELLED;
import static stubs.server.Store.PAID;
import static stubs.server.Store.REFUNDED;
import static stubs.server.Store.TIMEOUT;
import static stubs.server.Store.UNPAID;
import static stubs.server.Store.money;
import static stubs.server.Store.must;

class Orders {

	/** The keys the app names an order number by. */
	private static final String[] NO = {"orderNo", "billNo", "custOrderNo", "tourOrderNo"};

	private final Store st;

	Orders(Store st) {
		this.st = st;
	}

	void register(TicketServer s) {
		kind(s, 693, "/order/billListByType.htm", "billList", "/order/billById.htm", "/order/cancelorder.htm", "/order/payorder.htm");
		kind(s, 174, "/tourBusOrder/tourBusOrderList.htm", "billList", "/tourBusOrder/tourBusOrderDetail.htm",
				"/tourBusOrder/cancelorder.htm", "/tourBusOrder/payorder.htm");
		kind(s, 404, "/customizeBusOrder/orderList.htm", "billList", "/customizeBusOrder/orderDetail.htm",
				"/customizeBusOrder/revokeOrders.htm", "/customizeBusOrder/payOrder.htm");
		kind(s, 580, "/tourOrder/orderList.htm", "tourOrderList", "/tourOrder/orderDetail.htm", "/tourOrder/cancelorder.htm",
				"/tourOrder/payOrder.htm");
		kind(s, 654, "/charterCarOrder/getOrderList.htm", "pagerList", "/charterCarOrder/getOrderDetail.htm",
				"/charterCarOrder/cancelOrder.htm", "/charterCarOrder/payOrder.htm");
		kind(s, 73, "/rentCarOrder/getOrderList.htm", "pagerList", "/rentCarOrder/getOrderDetail.htm",
				"/rentCarOrder/cancelOrder.htm", "/rentCarOrder/payOrder.htm");
		for (final String prefix : new String[]{"/charterCarOrder", "/rentCarOrder"}) {
			final int type = prefix.startsWith("/charter") ? 654 : 73;
			s.on(prefix + "/getRefundFee.htm", r -> {
				double[] f = st.refundOf(st.order(r, type, NO), st.rules.getDoubleValue("carRefundRate"));
				JSONObject j = new JSONObject(true);
				j.put("totalFee", money(f[0]));
				j.put("chargeFee", money(f[1]));
				j.put("refundFee", money(f[2]));
				return j;
			});
			s.on(prefix + "/applyRefund.htm", r -> {
				st.refund(st.order(r, type, NO), st.rules.getDoubleValue("carRefundRate"));
				return new JSONObject();
			});
		}
		s.on("/pay/notify.htm", this::notice);
	}

	private void kind(TicketServer s, final int type, String list, final String listKey, String detail, String cancel, String pay) {
		s.on(list, r -> list(r, type, listKey));
		s.on(detail, r -> st.kinds.get(type).detail.apply(st.order(r, type, NO)));
		s.on(cancel, r -> {
			Order o = st.order(r, type, NO);
			must(UNPAID.equals(o.state), "订单当前状态不能取消");
			st.close(o, CANCELLED);
			return new JSONObject();
		});
		s.on(pay, r -> pay(r, st.order(r, type, NO)));
	}

	/** queryType 0 all, 1 unpaid, 2 paid, 3 cancelled, lapsed or refunded; newest first. */
	private JSONObject list(Req r, int type, String key) {
		int uid = r.user().getIntValue("userId");
		int query = r.integer("queryType", 0);
		if (query < 0 || query > 3) {
			throw new Fail(TicketServer.BAD, "查询类型不正确");
		}
		List<Order> all = new ArrayList<Order>(st.orders.values());
		Collections.reverse(all);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Order o : all) {
			if (o.type == type && o.userId == uid) {
				String state = st.touch(o).state;
				boolean closed = CANCELLED.equals(state) || TIMEOUT.equals(state) || REFUNDED.equals(state);
				if (query == 0 || query == 1 && UNPAID.equals(state) || query == 2 && PAID.equals(state) || query == 3 && closed) {
					rows.add(st.kinds.get(type).row.apply(o));
				}
			}
		}
		return Store.page(rows, r, key);
	}

	/** bankNo 1 (Alipay) answers an order-info string, 2 (WeChat) the PayReq fields. */
	private JSONObject pay(Req r, Order o) {
		must(o.remain() > 0, "订单当前状态不能支付");
		String bank = r.need("bankNo", "支付方式");
		String channel = st.rules.getJSONObject("banks").getString(bank);
		if (channel == null) {
			throw new Fail(TicketServer.BAD, "不支持的支付方式");
		}
		o.coupon = null;
		o.couponAmount = 0;
		String couponId = r.str("userCouponId");
		if (!couponId.isEmpty() && !couponId.startsWith("-")) {
			JSONObject uc = Store.find(st.users.get(o.userId).getJSONArray("coupons"), "userCouponId", couponId);
			JSONObject usable = uc == null ? null : Store.find(st.coupons(st.users.get(o.userId), o.amount), "userCouponId", couponId);
			must(usable != null && "1".equals(usable.getString("isUse")), "该红包不可用");
			o.coupon = uc;
			o.couponAmount = Math.min(o.amount, usable.getJSONObject("actCouponDetail").getDoubleValue("couponAmount"));
		}
		o.bank = bank;
		o.payNo = "P" + o.no;
		JSONObject content = new JSONObject(true);
		// The order string holds only out_trade_no, subject, total_fee and notify_url, with no
		// partner, seller, sign or sign_type fields, which a real Alipay mobile order string
		// carries.
		if ("alipay".equals(channel)) {
			content.put("payContent", "out_trade_no=\"" + o.payNo + "\"&subject=\"订单" + o.no + "\"&total_fee=\""
					+ money(o.payAmount()) + "\"&notify_url=\"" + r.host + "/pay/notify.htm\"");
		} else {
			JSONObject req = new JSONObject(true);
			req.put("appid", st.rules.getString("wxAppId"));
			req.put("noncestr", st.digits(16));
			req.put("package", "Sign=WXPay");
			req.put("partnerid", st.rules.getString("wxPartnerId"));
			// prepayid is the order's own pay number here, not one issued by the WeChat Pay
			// unified-order call.
			req.put("prepayid", o.payNo);
			req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			StringBuilder signed = new StringBuilder();
			for (String k : req.keySet()) {
				signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(req.getString(k));
			}
			// The sign is the uppercase MD5 of the fields in insertion order with no merchant key,
			// whereas WeChat Pay appends &key= and the merchant key before hashing.
			req.put("sign", md5(signed.toString()));
			content.put("payContent", req);
		}
		content.put("payAmount", money(o.payAmount()));
		return content;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The payment notice: the order whose pay request gave payNo (out_trade_no, prepayid) is paid. */
	private JSONObject notice(Req r) {
		// The notice marks an order paid on the pay number alone, with no signature check, unlike
		// Alipay and WeChat Pay notifications, which are signed and verified by the receiver.
		String payNo = r.str("payNo");
		for (String k : new String[]{"out_trade_no", "prepayid"}) {
			payNo = payNo.isEmpty() ? r.str(k) : payNo;
		}
		if (payNo.isEmpty()) {
			throw new Fail(TicketServer.EMPTY, "支付流水号不能为空");
		}
		for (Order o : st.orders.values()) {
			if (payNo.equals(o.payNo)) {
				must(st.touch(o).remain() > 0, "订单当前状态不能支付");
				st.paid(o);
				JSONObject j = new JSONObject(true);
				j.put("orderNo", o.no);
				j.put("payAmount", money(o.payAmount()));
				return j;
			}
		}
		throw new Fail(TicketServer.NOT_FOUND, "支付流水不存在");
	}
}

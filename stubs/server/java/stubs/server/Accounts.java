/*
 * Part of the server stand-in: sign-in (password, or a verification code, which also signs a new
 * phone up), sign-out, the user's passengers, dictionary items, notices and their detail pages, the
 * upgrade check, pushes and the activity shown after paying.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.TicketServer.Fail;
import stubs.server.TicketServer.Req;

import static stubs.server.Store.DAY;
import static stubs.server.Store.TIME;
import static stubs.server.Store.fmt;
import static stubs.server.Store.known;

/**
 * Registers handlers on the TicketServer by path; each takes a Req and returns the answer's
 * content, or throws Fail with a code and a message. The users, the sent codes, the rules and the
 * data live in the shared Store, while this object keeps only two sets of push logIds per
 * identity. A code from sendCode is kept per phone with an expiry of codeMinutes from the rules,
 * and the first successful code login removes it. That login also creates a user for an unknown
 * phone and lists the amounts of the coupons in the data. Each identity (usId, else imei) gets
 * each unexpired push at most once, and readPush's marks show up as status 1. The times of the
 * data's pushes count back from when this object was created.
 */
class Accounts {

	private final Store st;
	private final long started = System.currentTimeMillis();
	/** push logIds handed out and read, per user id or device */
	private final Map<String, Set<String>> delivered = new HashMap<String, Set<String>>(), read = new HashMap<String, Set<String>>();

	Accounts(Store st) {
		this.st = st;
	}

	void register(TicketServer s) {
		s.on("/user/login.htm", this::login);
		s.on("/user/sendVerifyCode.htm", this::sendCode);
		s.on("/user/dynamicLogin.htm", this::codeLogin);
		s.on("/user/loginOut.htm", r -> {
			r.user();
			return new JSONObject();
		});
		s.on("/user/friendlist.htm", this::friends);
		s.on("/user/addFriend.htm", this::addFriend);
		s.on("/user/updateFriendById.htm", this::updateFriend);
		s.on("/user/delFriendById.htm", this::deleteFriend);
		s.on("/sys/dictionaryListByItemCode.htm", this::dictionary);
		s.on("/sys/noticeList.htm", this::notices);
		s.on("/upgrade/cloud_upgrade/getUpgradeNew.htm", this::upgrade);
		s.on("/push/pushMsg/getPushList.htm", this::pushes);
		s.on("/push/pushMsg/updatePushStatus.htm", this::readPush);
		s.page("/page/detail.htm", this::page);
		s.on("/act/activityAfterOrderPay.htm", this::activity);
	}

	private JSONObject byPhone(String phone) {
		for (JSONObject u : st.users.values()) {
			if (phone.equals(u.getString("mobilePhone"))) {
				return u;
			}
		}
		return null;
	}

	private JSONObject login(Req r) {
		String phone = r.need("mobilePhone", "手机号"), password = r.need("password", "密码");
		JSONObject u = byPhone(phone);
		if (u == null || !password.equals(u.getString("password"))) {
			throw new Fail(TicketServer.LOGIN, "手机号或密码错误");
		}
		return st.userData(u);
	}

	/** The stand-in sends no SMS: the code comes back in the answer, as verifyCode. */
	private JSONObject sendCode(Req r) {
		String phone = r.need("mobilePhone", "手机号");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(TicketServer.BAD, "手机号格式不正确");
		}
		String code = st.digits(6);
		st.codes.put(phone, new Object[]{code, System.currentTimeMillis() + st.rules.getIntValue("codeMinutes") * 60000L});
		JSONObject j = new JSONObject(true);
		j.put("verifyCode", code);
		return j;
	}

	private JSONObject codeLogin(Req r) {
		String phone = r.need("mobilePhone", "手机号"), code = r.need("verifyCode", "验证码");
		Object[] sent = st.codes.get(phone);
		if (sent == null || !code.equals(sent[0]) || (Long) sent[1] < System.currentTimeMillis()) {
			throw new Fail(TicketServer.LOGIN, "验证码错误或已过期");
		}
		st.codes.remove(phone);
		JSONObject u = byPhone(phone);
		if (u == null) {
			u = new JSONObject(true);
			u.put("userName", phone);
			u.put("mobilePhone", phone);
			u.put("idType", "1");
			u.put("idCode", "");
			u.put("email", "");
			u.put("gender", "");
			st.addUser(u);
			JSONObject j = st.userData(u);
			JSONArray amounts = new JSONArray();
			for (Object c : st.arr("coupons")) {
				amounts.add(((JSONObject) c).getString("couponAmount"));
			}
			// a new user: the coupons given on signing up
			j.put("couponAmountList", amounts);
			return j;
		}
		return st.userData(u);
	}

	// ---- passengers

	private JSONObject friends(Req r) {
		return new JSONObject(true).fluentPut("friendList", r.user().getJSONArray("passengers"));
	}

	private JSONObject checked(Req r, JSONObject u, String friendId) {
		r.need("name", "姓名");
		String type = r.str("idType");
		if (!type.isEmpty() && st.dictName("ID_TYPE", type).isEmpty()) {
			throw new Fail(TicketServer.BAD, "证件类型不正确");
		}
		int age = r.integer("ageRange", 1);
		if (age != 1 && age != 2) {
			throw new Fail(TicketServer.BAD, "乘客类型不正确");
		}
		for (Object o : u.getJSONArray("passengers")) {
			JSONObject p = (JSONObject) o;
			if (!p.getString("friendId").equals(friendId) && p.getString("idCode").equalsIgnoreCase(r.str("idCode"))) {
				throw new Fail(TicketServer.BAD, "该乘车人已存在");
			}
		}
		return r.content;
	}

	private JSONObject addFriend(Req r) {
		JSONObject u = r.user();
		r.need("idType", "证件类型");
		r.need("idCode", "证件号码");
		JSONObject f = st.addFriend(u, checked(r, u, ""));
		JSONObject j = new JSONObject(true);
		j.put("friendId", f.getIntValue("friendId"));
		return j;
	}

	private JSONObject friend(Req r, JSONObject u) {
		return known(Store.find(u.getJSONArray("passengers"), "friendId", r.need("friendId", "乘车人")), "乘车人");
	}

	private JSONObject updateFriend(Req r) {
		JSONObject u = r.user();
		JSONObject f = friend(r, u);
		st.setFriend(f, checked(r, u, f.getString("friendId")));
		return new JSONObject();
	}

	private JSONObject deleteFriend(Req r) {
		JSONObject u = r.user();
		u.getJSONArray("passengers").remove(friend(r, u));
		return new JSONObject();
	}

	// ---- reference lists

	private JSONObject dictionary(Req r) {
		JSONArray items = st.data.getJSONObject("dictionary").getJSONArray(r.need("pCode", "字典编码"));
		if (items == null) {
			throw new Fail(TicketServer.NOT_FOUND, "字典项不存在");
		}
		return new JSONObject(true).fluentPut("dictionaryList", items);
	}

	private JSONObject notices(Req r) {
		if (!"noticeList".equals(r.need("key", "公告类别"))) {
			throw new Fail(TicketServer.NOT_FOUND, "公告类别不存在");
		}
		JSONArray list = new JSONArray();
		for (Object o : st.arr("notices")) {
			JSONObject n = new JSONObject(true);
			n.putAll((JSONObject) o);
			// a notice with a detail page links the page stand-in
			n.put("url", n.containsKey("page") ? pageUrl(r, n.getString("page")) : "");
			n.remove("page");
			list.add(n);
		}
		JSONObject content = new JSONObject(true);
		content.put("noticeList", list);
		content.putAll(st.data.getJSONObject("paymentAct"));
		return content;
	}

	static String pageUrl(Req r, String id) {
		return r.host + "/page/detail.htm?id=" + id;
	}

	/** A detail page of the data: its title, text and links calling the app's bridge appPlatform. */
	private String page(Map<String, String> query) {
		JSONObject p = st.data.getJSONObject("pages").getJSONObject(String.valueOf(query.get("id")));
		if (p == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + p.getString("title")
				+ "</title></head><body><h3>" + p.getString("title") + "</h3><p>" + p.getString("text") + "</p>");
		for (Object o : p.getJSONArray("links")) {
			JSONArray link = (JSONArray) o;
			String call = link.getString(1).replace("{today}", fmt(System.currentTimeMillis(), DAY));
			html.append("<p><a href=\"#\" onclick=\"appPlatform.").append(call).append(";return false;\">")
					.append(link.getString(0)).append("</a></p>");
		}
		return html.append("</body></html>").toString();
	}

	/** Succeeds only when the data holds a version newer than curUpVersion. */
	private JSONObject upgrade(Req r) {
		r.need("os", "系统");
		int current = r.integer("curUpVersion", -1);
		if (current < 0) {
			throw new Fail(TicketServer.EMPTY, "当前版本不能为空");
		}
		JSONObject latest = st.data.getJSONObject("upgrade");
		if (current >= latest.getIntValue("curUpVersion")) {
			throw new Fail(TicketServer.LATEST, "当前已是最新版本");
		}
		return latest;
	}

	// ---- pushes: the public ones of the data and the user's own, each handed out once

	private String who(Req r) {
		String id = r.common.getString("usId");
		if (id == null || id.isEmpty()) {
			id = r.common.getString("imei");
		}
		if (id == null || id.isEmpty()) {
			throw new Fail(TicketServer.EMPTY, "设备标识不能为空");
		}
		return id;
	}

	private JSONArray allPushes(Req r) {
		JSONArray all = new JSONArray();
		for (Object o : st.arr("pushes")) {
			JSONObject p = new JSONObject(true);
			p.putAll((JSONObject) o);
			p.put("at", started - p.getIntValue("daysAgo") * 86400000L);
			all.add(p);
		}
		String id = r.common.getString("usId");
		JSONObject u = id == null || id.isEmpty() ? null : st.users.get(Integer.valueOf(id));
		if (u != null) {
			all.addAll(u.getJSONArray("pushes"));
		}
		return all;
	}

	private static Set<String> of(Map<String, Set<String>> m, String who) {
		if (!m.containsKey(who)) {
			m.put(who, new HashSet<String>());
		}
		return m.get(who);
	}

	private JSONObject pushes(Req r) {
		String who = who(r);
		JSONArray list = new JSONArray();
		for (Object o : allPushes(r)) {
			JSONObject p = (JSONObject) o;
			long at = p.getLongValue("at"), expire = at + p.getIntValue("expireDays") * 86400000L;
			if (expire > System.currentTimeMillis() && of(delivered, who).add(p.getString("logId"))) {
				JSONObject j = new JSONObject(true);
				for (String k : new String[]{"logId", "businessCode", "title", "contentText", "isRedirect", "redirectType", "redirectContent"}) {
					j.put(k, p.get(k));
				}
				j.put("key", p.getString("logId"));
				j.put("deviceId", r.common.getString("imei"));
				j.put("deviceType", "android");
				j.put("isForced", 0);
				j.put("templateId", "");
				j.put("contentImg", "");
				j.put("pushTime", fmt(at, TIME));
				j.put("expireTime", fmt(expire, TIME));
				j.put("status", of(read, who).contains(p.getString("logId")) ? 1 : 0);
				list.add(j);
			}
		}
		return new JSONObject(true).fluentPut("pushList", list);
	}

	private JSONObject readPush(Req r) {
		String logId = r.need("logId", "消息");
		known(Store.find(allPushes(r), "logId", logId), "消息");
		of(read, who(r)).add(logId);
		return new JSONObject();
	}

	/** The running activity shown after a payment. */
	private JSONObject activity(Req r) {
		String today = fmt(System.currentTimeMillis(), DAY);
		for (Object o : st.arr("activities")) {
			JSONObject a = (JSONObject) o;
			if (a.getBooleanValue("afterPay") && today.compareTo(a.getString("startDate")) >= 0
					&& today.compareTo(a.getString("endDate")) <= 0) {
				JSONObject j = new JSONObject(true);
				j.putAll(a);
				j.remove("startDate");
				j.remove("endDate");
				j.put("actIndexUrl", pageUrl(r, (String) j.remove("page")));
				return j;
			}
		}
		throw new Fail(TicketServer.NOT_FOUND, "暂无活动");
	}
}

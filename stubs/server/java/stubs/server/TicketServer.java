/*
 * Stands in for the app's own HTTP server (every "*.htm" path the app posts to), which can't be had.
 * It reads the bodies the app's RequestEntity sends, {"content":{...},"common":{...}} (the upgrade
 * check bare), and answers {"secure":0,"returnNo":"0000"|error code,"returnInfo":msg,"content":{...}},
 * computed from stubs/server/data.json and the users and orders it keeps in memory; and (GET) the
 * small web pages the app's WebViews open.
 * Run {@link #main}, or {@link #start()}/{@link #stop()} in process; the port is service_port of
 * src/main/assets/private.properties (18765 when absent).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TicketServer {

	static final String OK = "0000";
	/** required field empty */
	static final String EMPTY = "0001";
	/** not signed in, or an unknown user */
	static final String SIGN_IN = "0002";
	/** unknown order, bus, passenger, shop, ... */
	static final String NOT_FOUND = "0003";
	/** the order's state does not allow it */
	static final String STATE = "0004";
	/** wrong password or verification code */
	static final String LOGIN = "0005";
	/** not enough seats, too many tickets */
	static final String SEATS = "0006";
	/** the upgrade check found no newer version */
	static final String LATEST = "0007";
	/** malformed value (date, number, choice) */
	static final String BAD = "0008";
	/** the user has an unpaid order of that kind */
	static final String UNFINISHED = "BIZ006";
	static final String NO_PATH = "9999";

	interface Handler {
		JSONObject handle(Req r);
	}

	/** A web page the app's WebViews open (GET, query parameters in, HTML out). */
	interface Page {
		String html(Map<String, String> query);
	}

	/** An answer with an error returnNo. */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static TicketServer running;

	private final HttpServer http;
	final Store store;
	private final Map<String, Handler> paths = new HashMap<String, Handler>();
	private final Map<String, Page> pages = new HashMap<String, Page>();

	private TicketServer(int port) throws IOException {
		store = new Store("stubs/server/data.json");
		new Accounts(store).register(this);
		new Tickets(store).register(this);
		new Cars(store).register(this);
		new Orders(store).register(this);
		new Tours(store).register(this);
		new Choices(store).register(this);
		new Home(store).register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		http.start();
	}

	void on(String path, Handler h) {
		paths.put(path, h);
	}

	void page(String path, Page p) {
		pages.put(path, p);
	}

	/** Starts a fresh server (new state) on the configured port, stopping one already running. */
	public static synchronized TicketServer start() {
		return start(port());
	}

	public static synchronized TicketServer start(int port) {
		stop();
		try {
			running = new TicketServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("server stand-in cannot listen on " + port, e);
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	/** service_port of the app's own settings. */
	static int port() {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream("src/main/assets/private.properties"), StandardCharsets.UTF_8)) {
			p.load(in);
		} catch (IOException e) {
			// no settings yet: the default below
		}
		return Integer.parseInt(p.getProperty("service_port", "18765").trim());
	}

	public static void main(String[] args) {
		TicketServer s = start();
		System.out.println("server stand-in on http://127.0.0.1:" + s.http.getAddress().getPort() + " (" + s.paths.size() + " paths)");
	}

	private void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (pages.containsKey(path)) {
			page(ex, pages.get(path));
			return;
		}
		Handler h = paths.get(path);
		JSONObject answer = new JSONObject(true);
		answer.put("secure", 0);
		try {
			if (h == null) {
				throw new Fail(NO_PATH, "unknown path " + path);
			}
			Req r = new Req(store, read(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Host"));
			JSONObject content;
			synchronized (store) {
				content = h.handle(r);
			}
			answer.put("returnNo", OK);
			answer.put("returnInfo", "成功");
			answer.put("content", content);
		} catch (Fail f) {
			answer.put("returnNo", f.code);
			answer.put("returnInfo", f.getMessage());
			answer.put("content", new JSONObject());
		} catch (RuntimeException e) {
			answer.put("returnNo", BAD);
			answer.put("returnInfo", "请求有误: " + e);
			answer.put("content", new JSONObject());
		}
		byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(h == null ? 404 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private void page(HttpExchange ex, Page p) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		for (String pair : q == null ? new String[0] : q.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String html;
		synchronized (store) {
			html = p.html(query);
		}
		byte[] out = (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
		ex.sendResponseHeaders(html == null ? 404 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	/** One request: its content (the whole body when bare), common block and host. */
	static class Req {
		final Store store;
		final JSONObject content;
		final JSONObject common;
		final String host;

		Req(Store store, String body, String host) {
			this.store = store;
			JSONObject all = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
			boolean wrapped = all.containsKey("content") || all.containsKey("common");
			JSONObject c = wrapped ? all.getJSONObject("content") : all;
			this.content = c == null ? new JSONObject() : c;
			JSONObject m = all.getJSONObject("common");
			this.common = m == null ? new JSONObject() : m;
			this.host = "http://" + (host == null ? "127.0.0.1" : host);
		}

		String str(String key) {
			String s = content.getString(key);
			return s == null ? "" : s.trim();
		}

		/** The value, or a 0001 answer naming the field. */
		String need(String key, String label) {
			String s = str(key);
			if (s.isEmpty()) {
				throw new Fail(EMPTY, label + "不能为空");
			}
			return s;
		}

		double num(String key, String label) {
			String s = need(key, label);
			try {
				return Double.parseDouble(s);
			} catch (NumberFormatException e) {
				throw new Fail(BAD, label + "格式不正确");
			}
		}

		int integer(String key, int absent) {
			String s = str(key);
			try {
				return s.isEmpty() ? absent : (int) Double.parseDouble(s);
			} catch (NumberFormatException e) {
				throw new Fail(BAD, key + "格式不正确");
			}
		}

		JSONArray list(String key) {
			JSONArray a = content.getJSONArray(key);
			return a == null ? new JSONArray() : a;
		}

		/** The signed-in user: content userId, else the common usId. */
		JSONObject user() {
			return store.user(this);
		}
	}
}

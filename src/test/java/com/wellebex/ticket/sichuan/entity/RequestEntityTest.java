package com.wellebex.ticket.sichuan.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.object.BusOrderListData;

@RunWith(RobolectricTestRunner.class)
public class RequestEntityTest {

	/** the object a screen hands to RequestConfig.setObject */
	static class Target {
		ResponseEntity ok, err;

		@InjectHttpOk
		private void success(ResponseEntity entity) {
			ok = entity;
		}

		@InjectHttpErr
		private void failed(ResponseEntity entity) {
			err = entity;
		}
	}

	private HttpServer server;
	private String body;

	/** a listener answering every POST with the reply of the given returnNo */
	private String listen(final String returnNo) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				body = exchange.getRequestURI().getPath() + " "
						+ new String(readAll(exchange.getRequestBody()), "UTF-8");
				byte[] reply = ("{\"secure\":0,\"returnNo\":\"" + returnNo + "\",\"returnInfo\":\"信息" + returnNo + "\","
						+ "\"content\":{\"pageTotal\":1,\"billList\":[{\"billNo\":\"B1\",\"beginStation\":\"成都\","
						+ "\"endStation\":\"绵阳\",\"billAmount\":25.5,\"canPay\":\"1\",\"orderNo\":\"O1\"},"
						+ "{\"billNo\":\"B2\",\"depotName\":\"城北站\",\"endStation\":\"德阳\",\"canPay\":\"0\"}]}}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private Target send(String host) throws Exception {
		final Target target = new Target();
		JSONObject json = new JSONObject("{\"content\":{\"userId\":\"7\"},\"common\":{\"appId\":\"a\"}}");
		RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), 9, "/order/billListByType.htm", json);
		config.setxPath(BusOrderListData.class, "billList");
		config.setHttpConstant(693);
		config.setObject(target);
		RequestEntity.sendRequest(config, host);
		Steps.until(() -> target.ok != null || target.err != null);
		return target;
	}

	@Test
	public void replyReachesHttpOkWithBeansAndTheReturnNoRule() throws Exception {
		Target target = send(listen("0000"));
		assertNull(target.err);
		ResponseEntity entity = target.ok;
		assertEquals("/order/billListByType.htm {\"content\":{\"userId\":\"7\"},\"common\":{\"appId\":\"a\"}}", body);
		assertTrue(entity.isSuccessResult());
		assertEquals("信息0000", entity.getMessage());
		assertEquals(693, entity.getKey());
		assertEquals(693, entity.getConfig().getKey());
		List<BusOrderListData> bills = (List<BusOrderListData>) entity.getObject();
		assertEquals(2, bills.size());
		assertEquals("B1", bills.get(0).getOrderNo());
		assertEquals("成都-绵阳", bills.get(0).getOrderTitle().toString());
		assertEquals("25.50", bills.get(0).getOrderAmount());
		assertTrue(bills.get(0).getCanPay());
		assertEquals("城北站-德阳", bills.get(1).getOrderTitle().toString());
		assertFalse(bills.get(1).getCanPay());

		stop();
		target = send(listen("1001"));
		assertFalse(target.ok.isSuccessResult());
		assertEquals("信息1001", target.ok.getMessage());
	}

	@Test
	public void refusedConnectionReachesHttpErr() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		Target target = send("http://127.0.0.1:" + port);
		assertNull(target.ok);
		assertNotNull(target.err);
		assertEquals(693, target.err.getConfig().getKey());
	}
}

/*
 * Stand-in for Alipay's SDK (com.alipay.sdk.app): a billing stand-in. There is no Alipay here, so a
 * payment ends as cancelled by the user (result status 6001) and no Alipay account is found. Only
 * tests may switch it to paid (setPaid): a payment then ends with status 9000, the account is found,
 * and, as Alipay's own server would, the order's notify_url is told that out_trade_no is paid.
 * Answers come at once; the app calls both from a worker thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static volatile boolean sPaid;

	/** For tests only: the app never calls this. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	/** The result in Alipay's form: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo) {
		if (sPaid) {
			notifyPaid(orderInfo);
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : null;
	}

	private static void notifyPaid(String orderInfo) {
		String url = field(orderInfo, "notify_url");
		String tradeNo = field(orderInfo, "out_trade_no");
		if (url == null || tradeNo == null) {
			return;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("{\"content\":{\"out_trade_no\":\"" + tradeNo + "\"}}").getBytes("UTF-8"));
			}
			c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean checkAccountIfExist() {
		return sPaid;
	}
}

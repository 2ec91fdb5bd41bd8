/*
 * Splits the raw result string into status, result and memo by searching for each key in turn; a
 * null input leaves all three null.
 */
package com.wellebex.ticket.sichuan.pay.alipay;

/**
 * 功能：支付宝 SDK 的同步返回，格式为 resultStatus={...};result={...};memo={...}
 */
public class AliPayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public AliPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * 取 key={...} 的值；值里可以含有 "}"，以 "};" 或最后一个 "}" 结束
	 */
	private static String getValue(String raw, String key) {
		// The "={" suffix keeps "result" from matching inside "resultStatus={".
		String prefix = key + "={";
		int index = raw.indexOf(prefix);
		if (index < 0) {
			return null;
		}
		int start = index + prefix.length();
		// For "resultStatus={9000};memo={}", the status ends at the first "};" and gives "9000".
		// The memo has no "};" after it, so it ends at the last "}" and gives "".
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf("}");
		}
		return end < start ? null : raw.substring(start, end);
	}

	/** "9000" 成功，"8000" 确认中，其它为失败 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}

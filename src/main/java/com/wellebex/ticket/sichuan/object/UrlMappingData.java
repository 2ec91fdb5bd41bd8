package com.wellebex.ticket.sichuan.object;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 查询无结果时的提醒条：提示文字和点击打开的网页。The url already carries a query string, since
 * callers append parameters with "&".
 */
public class UrlMappingData implements Serializable {

	private static final long serialVersionUID = -5064721589303642281L;

	private boolean isShow;// 是否显示提醒
	private String message;// 提醒文字
	private String url;// 网页地址

	public UrlMappingData() {

	}

	/**
	 * A null json (no "urlMapping" in the reply) leaves the reminder hidden.
	 */
	public UrlMappingData(JSONObject json) {
		if (json != null) {
			isShow = json.getBooleanValue("isShow");
			message = json.getString("message");
			url = json.getString("url");
		}
	}

	public boolean isShow() {
		return isShow;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}
}

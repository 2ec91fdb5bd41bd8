/*
 * Carries the title, address and share text that a web detail page needs. It is either built empty
 * and filled through setters or read from JSON. toMap hands on only the title and url as analytics
 * parameters, leaving out type and share.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.utilsplus.JsonUtils;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 网页详情页面的参数：标题、地址、分享内容
 */
public class RescData implements Serializable {

	private static final long serialVersionUID = -8873401954826113625L;

	private String title;// 页面标题
	private String url;// 页面地址
	private String content;// 分享内容
	private String type;// 资源类型
	private boolean share;// 是否可分享

	public RescData() {

	}

	/**
	 * 读取NoticeData.toJson()的内容；share为true时可分享
	 */
	public RescData(JSONObject json) {
		// The JSON constructor does not read type, so it stays null unless setType is called.
		title = JsonUtils.getStr(json, "title");
		url = JsonUtils.getStr(json, "url");
		content = JsonUtils.getStr(json, "content");
		share = JsonUtils.getBoolean(json, "share");
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	/**
	 * 统计事件的参数
	 */
	public HashMap<String, String> toMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		map.put("url", url);
		return map;
	}
}

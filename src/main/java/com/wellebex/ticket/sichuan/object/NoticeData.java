/*
 * Home-page carousel notice, also mapped to the noticeList table, whose toJson packs the
 * detail-page fields into a JSONObject.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.ioc.db.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 首页轮播公告，/sys/noticeList.htm 返回 content.noticeList
 */
@Table(name = "noticeList")
public class NoticeData implements Serializable {

	private static final long serialVersionUID = 1093470264159632407L;

	private String title;// 公告标题
	private String content;// 公告内容，分享时使用
	private String imageUrl;// 轮播图片地址
	private String url;// 详情页面地址
	private String isDetail;// 1为有详情页面
	private boolean share;// 详情页面是否可分享

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIsDetail() {
		return isDetail;
	}

	/**
	 * 详情页面的参数，由RescData(JSONObject)读取
	 */
	public JSONObject toJson() {
		// Only title, content, url and share go in; imageUrl and isDetail are left out. With
		// Android's org.json, putting a null string removes the key, so a missing title gives no
		// title entry.
		JSONObject json = new JSONObject();
		try {
			json.put("title", title);
			json.put("content", content);
			json.put("url", url);
			json.put("share", share);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}

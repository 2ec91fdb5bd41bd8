/*
 * Builds one push message either from a push-server JSON object or from a row of the local message
 * table, reading the same keys in both, and can write it back out as JSON. Both constructors copy
 * the title into the inherited title, and pushTime and contentText into the inherited show time
 * and content, so the list row can show them. Only the cursor constructor fills the local id and
 * the read flag.
 */
package com.wellebex.ticket.sichuan.object;

import android.database.Cursor;

import com.android.pc.utilsplus.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 推送消息：来自推送服务的JSON，或本地消息表的一行。The JSON keys and the table columns are the
 * field names; the read flag is the status column (0 unread, 1 read). Title, read flag and the
 * list row's time and text are kept in the push library's PushData, which the list row reads.
 */
public class PushData extends com.wellebex.lib.push.object.PushData implements Serializable {

	private static final long serialVersionUID = 4772160934318725569L;

	private int id;// 本地消息表主键
	private String key;// 消息标识
	private String deviceId;
	private String deviceType;
	private String businessCode;// 业务类型：PUSH_NOTICE、PUSH_PUBLIC_INFO、PUSH_INDEX_NOTICE
	private int isForced;// 1为强制推送
	private String templateId;
	private String contentText;// 内容
	private String contentImg;// 内容图片
	private int isRedirect;// 大于0时点击打开详情
	private String redirectContent;// 详情：网址、文字或图片地址
	private int redirectType;// 详情类型：1网页文字 2网址 3文字 4图片
	private String logId;// 推送记录编号，已读时上报
	private String expireTime;// 过期时间
	private String pushTime;// 推送时间 yyyy-MM-dd HH:mm:ss

	/**
	 * Keys missing from the JSON fall to JsonUtils' defaults, and the local id stays 0 because no
	 * table row exists yet.
	 */
	public PushData(JSONObject json) {
		key = JsonUtils.getStr(json, "key");
		deviceId = JsonUtils.getStr(json, "deviceId");
		deviceType = JsonUtils.getStr(json, "deviceType");
		businessCode = JsonUtils.getStr(json, "businessCode");
		isForced = JsonUtils.getInt(json, "isForced");
		templateId = JsonUtils.getStr(json, "templateId");
		setTitle(JsonUtils.getStr(json, "title"));
		contentText = JsonUtils.getStr(json, "contentText");
		contentImg = JsonUtils.getStr(json, "contentImg");
		isRedirect = JsonUtils.getInt(json, "isRedirect");
		redirectContent = JsonUtils.getStr(json, "redirectContent");
		redirectType = JsonUtils.getInt(json, "redirectType");
		logId = JsonUtils.getStr(json, "logId");
		expireTime = JsonUtils.getStr(json, "expireTime");
		pushTime = JsonUtils.getStr(json, "pushTime");
		// These two calls must follow the assignments of pushTime and contentText; made earlier,
		// they would receive null.
		setShowTime(pushTime);
		setContent(contentText);
	}

	/**
	 * Reads columns by name, so the cursor must already sit on a row and must include every column
	 * read here, status among them.
	 */
	public PushData(Cursor cursor) {
		id = cursor.getInt(cursor.getColumnIndex("id"));
		key = cursor.getString(cursor.getColumnIndex("key"));
		deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
		deviceType = cursor.getString(cursor.getColumnIndex("deviceType"));
		businessCode = cursor.getString(cursor.getColumnIndex("businessCode"));
		isForced = cursor.getInt(cursor.getColumnIndex("isForced"));
		templateId = cursor.getString(cursor.getColumnIndex("templateId"));
		setTitle(cursor.getString(cursor.getColumnIndex("title")));
		contentText = cursor.getString(cursor.getColumnIndex("contentText"));
		contentImg = cursor.getString(cursor.getColumnIndex("contentImg"));
		isRedirect = cursor.getInt(cursor.getColumnIndex("isRedirect"));
		redirectContent = cursor.getString(cursor.getColumnIndex("redirectContent"));
		redirectType = cursor.getInt(cursor.getColumnIndex("redirectType"));
		logId = cursor.getString(cursor.getColumnIndex("logId"));
		expireTime = cursor.getString(cursor.getColumnIndex("expireTime"));
		pushTime = cursor.getString(cursor.getColumnIndex("pushTime"));
		// Only a status of exactly 1 counts as read; 0 or any other value leaves the message
		// unread.
		setRead(cursor.getInt(cursor.getColumnIndex("status")) == 1);
		setShowTime(pushTime);
		setContent(contentText);
	}

	/**
	 * 与PushData(JSONObject)读取的字段相同，传给详情页面
	 */
	public JSONObject toJson() {
		// Writes the same keys the JSON constructor reads, so new PushData(toJson()) rebuilds the
		// message, though with id 0, since the local id and status are not written.
		JSONObject json = new JSONObject();
		try {
			json.put("key", key);
			json.put("deviceId", deviceId);
			json.put("deviceType", deviceType);
			json.put("businessCode", businessCode);
			json.put("isForced", isForced);
			json.put("templateId", templateId);
			json.put("title", getTitle());
			json.put("contentText", contentText);
			json.put("contentImg", contentImg);
			json.put("isRedirect", isRedirect);
			json.put("redirectContent", redirectContent);
			json.put("redirectType", redirectType);
			json.put("logId", logId);
			json.put("expireTime", expireTime);
			json.put("pushTime", pushTime);
		} catch (JSONException e) {
			// JSONObject.put throws only for a null key or a non-finite number, neither of which
			// these fixed keys and int values can produce; the object is returned either way.
			e.printStackTrace();
		}
		return json;
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public int getIsForced() {
		return isForced;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getContentText() {
		return contentText;
	}

	public String getContentImg() {
		return contentImg;
	}

	public int getIsRedirect() {
		return isRedirect;
	}

	public String getRedirectContent() {
		return redirectContent;
	}

	public int getRedirectType() {
		return redirectType;
	}

	public String getLogId() {
		return logId;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getPushTime() {
		return pushTime;
	}
}

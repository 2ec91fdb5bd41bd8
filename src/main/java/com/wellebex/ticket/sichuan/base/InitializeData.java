/*
 * The constructor does all the work. It walks a JSONObject's keys with opt, or passes the whole
 * value on, and putExtra picks an Intent.putExtra overload by testing the value's runtime type in
 * a fixed order.
 */
package com.wellebex.ticket.sichuan.base;

import android.content.Intent;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 功能：把要带给下一个界面的数据放进 Intent 的 extras，按接收界面 @InjectParam 读取的样子放：
 * JSONObject 的每个键各成一个同名 extra，保留类型（嵌套的 JSONObject/JSONArray 放成字符串）；
 * 其它数据放在 "data" 下；null 不放。
 */
public class InitializeData {

	public InitializeData(Intent intent, Object data) {
		if (data instanceof JSONObject) {
			JSONObject json = (JSONObject) data;
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				putExtra(intent, key, json.opt(key));
			}
		} else {
			putExtra(intent, "data", data);
		}
	}

	private static void putExtra(Intent intent, String key, Object value) {
		// JSONObject.NULL marks a JSON null. Both kinds of null leave the key out, so the receiver
		// finds no extra at all rather than an empty one.
		if (value == null || value == JSONObject.NULL) {
			return;
		}
		if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else if (value instanceof Integer) {
			intent.putExtra(key, ((Integer) value).intValue());
		} else if (value instanceof Long) {
			intent.putExtra(key, ((Long) value).longValue());
		} else if (value instanceof Double) {
			intent.putExtra(key, ((Double) value).doubleValue());
		} else if (value instanceof Float) {
			intent.putExtra(key, ((Float) value).floatValue());
		} else if (value instanceof Boolean) {
			intent.putExtra(key, ((Boolean) value).booleanValue());
		} else if (value instanceof JSONObject || value instanceof JSONArray) {
			intent.putExtra(key, value.toString());
		} else if (value instanceof Parcelable) {
			intent.putExtra(key, (Parcelable) value);
		} else if (value instanceof Serializable) {
			intent.putExtra(key, (Serializable) value);
		}
	}
}

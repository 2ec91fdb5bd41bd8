// Stand-in for the annotation IOC framework com.android.pc (utilsplus JsonUtils), written from its callers.
package com.android.pc.utilsplus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe JSON reads: an absent key (or a null object) reads null, 0 or false.
 */
public class JsonUtils {

	public static String getStr(JSONObject json, String key) {
		return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
	}

	public static int getInt(JSONObject json, String key) {
		return json == null ? 0 : json.optInt(key, 0);
	}

	public static boolean getBoolean(JSONObject json, String key) {
		return json != null && json.optBoolean(key, false);
	}

	public static JSONObject getJson(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static JSONArray getJsonArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	/** json[key] = value, without a checked exception */
	public static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

// Stand-in for the annotation IOC framework com.android.pc (ResponseEntity), written from its callers.
package com.android.pc.ioc.internet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

/**
 * The outcome of a request, handed to the target's @InjectHttpOk (the server answered) or
 * @InjectHttpErr (transport error) method.
 */
public class ResponseEntity {

	private final InternetConfig config;
	private final Context context;
	private final String url;
	private JSONObject contentJson;
	private JSONObject content;
	private String message;
	private boolean successResult;
	private Object object;

	public ResponseEntity(InternetConfig config, Context context, String url) {
		this.config = config;
		this.context = context;
		this.url = url;
	}

	public InternetConfig getConfig() {
		return config;
	}

	/** the request's key */
	public int getKey() {
		return config.getKey();
	}

	public Context getContext() {
		return context;
	}

	public String getUrl() {
		return url;
	}

	/** the whole reply */
	public JSONObject getContentJson() {
		return contentJson;
	}

	public void setContentJson(JSONObject contentJson) {
		this.contentJson = contentJson;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccessResult() {
		return successResult;
	}

	public void setSuccessResult(boolean successResult) {
		this.successResult = successResult;
	}

	/** the bean, or the List of beans, read from the reply's content */
	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/** the JSON the parser gave as content */
	public void setContent(JSONObject content) {
		this.content = content;
	}

	/** content[key]: a String, number or boolean as it is, an object as HashMap, a list as ArrayList */
	public Object getObjectFromXpath(String key) {
		return content == null ? null : plain(content.opt(key));
	}

	private static Object plain(Object json) {
		if (json instanceof JSONObject) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject o = (JSONObject) json;
			for (Iterator<String> keys = o.keys(); keys.hasNext();) {
				String k = keys.next();
				map.put(k, plain(o.opt(k)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			ArrayList<Object> list = new ArrayList<Object>();
			JSONArray a = (JSONArray) json;
			for (int i = 0; i < a.length(); i++) {
				list.add(plain(a.opt(i)));
			}
			return list;
		}
		return json == JSONObject.NULL ? null : json;
	}
}

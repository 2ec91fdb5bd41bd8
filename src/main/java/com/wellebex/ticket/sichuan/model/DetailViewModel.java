/*
 * Sends one detail request when constructed and routes the reply to a BaseCustom. The constructor
 * keeps the config's JSON as content, calls baseCustom.init, then wraps that content with common
 * request data and sends it. Responses reach the annotated success and failed methods, which
 * forward to the matching BaseCustom callback.
 */
package com.wellebex.ticket.sichuan.model;

import android.content.Context;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.model.custom.BaseCustom;
import com.wellebex.ticket.sichuan.object.HttpRequestData;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailViewModel {

	private RequestConfig config;
	private BaseCustom baseCustom;
	private Context context;
	private JSONObject content = new JSONObject();

	public DetailViewModel(Context context, RequestConfig config,
			BaseCustom baseCustom) {
		this.context = context;
		this.config = config;
		this.baseCustom = baseCustom;
		content = config.getJsonData();
		init();
		requestDetail();
	}

	private void init() {
		baseCustom.init();
	}

	/**
	 * Overwrites the given config's JSON with a wrapper holding its former data under "content"
	 * and HttpRequestData under "common". It then sets this instance as the config's object before
	 * sending.
	 */
	public void requestDetail(RequestConfig config) {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject json = new JSONObject();
		try {
			json.put("content", config.getJsonData());
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		config.setJsonData(json);
		config.setObject(this);
		RequestEntity.sendRequest(config);
	}

	private void requestDetail() {
		HttpRequestData requestData = new HttpRequestData();
		JSONObject json = new JSONObject();
		try {
			json.put("content", content);
			json.put("common", requestData.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		config.setJsonData(json);
		config.setObject(this);
		RequestEntity.sendRequest(config);
	}

	@InjectHttpOk
	public void success(ResponseEntity entity) {
		// A null entity goes to noentity; otherwise isSuccessResult picks success or failed.
		if (entity == null) {
			baseCustom.noentity(context);
		} else {
			if (entity.isSuccessResult()) {
				baseCustom.success(entity);
			} else {
				baseCustom.failed(entity);
			}
		}

	}

	@InjectHttpErr
	private void failed(ResponseEntity entity) {
		baseCustom.error(entity);
	}
}

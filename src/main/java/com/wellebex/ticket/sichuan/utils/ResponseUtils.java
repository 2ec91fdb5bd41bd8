/*
 * Packages responses into broadcast Intents with the action from ResponseConstant, a type code and
 * one Serializable payload. The sign-out and push helpers pick the type code, and the push helper
 * first builds a JSON string. All three end in sendResponeData, which sends the Intent.
 */
package com.wellebex.ticket.sichuan.utils;

import android.content.Context;
import android.content.Intent;

import com.wellebex.ticket.sichuan.constant.ResponseConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 功能：发给首页的广播（action 为 ResponseConstant.getAction()），由首页注册的 ResponseReceiver
 * 转成 onResponse(类型, 数据)
 */
public class ResponseUtils {

	/** 数据所在的 extra */
	public static final String KEY_RESPONSE_DATA = "response_data";

	/**
	 * 退出登录
	 */
	public static void sendResponeSignoutData(Context context, Serializable data) {
		sendResponeData(context, ResponseConstant.RESPONSE_SIGN_OUT, data);
	}

	/**
	 * 推送消息：数据为 JSON 字符串 {"noreadcount":未读数,"isindexpush":是否首页公告,"pushdata":[推送]}，
	 * 没有推送时不带 pushdata
	 */
	public static void sendMessageBroadcast(Context context, int noReadCount, JSONArray pushData,
			boolean isIndexPush) {
		JSONObject json = new JSONObject();
		try {
			json.put("noreadcount", noReadCount);
			json.put("isindexpush", isIndexPush);
			// putOpt adds nothing when pushData is null, so the key is missing rather than null.
			json.putOpt("pushdata", pushData);
		} catch (JSONException e) {
			// On a JSON error the object is still sent with the fields added before the error.
			e.printStackTrace();
		}
		// The JSON travels as a String, which is Serializable, so receivers must parse it back.
		sendResponeData(context, ResponseConstant.RESPONSE_PUSH, json.toString());
	}

	public static void sendResponeData(Context context, int type, Serializable data) {
		Intent intent = new Intent(ResponseConstant.getAction());
		// Limits delivery to receivers inside this app's own package.
		intent.setPackage(context.getPackageName());
		intent.putExtra(ResponseConstant.KEY_RESPONSE_TYPE, type);
		intent.putExtra(KEY_RESPONSE_DATA, data);
		context.sendBroadcast(intent);
	}
}

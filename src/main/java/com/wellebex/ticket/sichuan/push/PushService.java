/*
 * Sends two kinds of request to the push host, each wrapping its body as content beside the shared
 * common fields. A list request sends the time of the first stored message and hands the reply to
 * PushDataCallback. That callback separates home-page notices from ordinary messages, stores the
 * ordinary ones and then calls the listener. A read report sends a log id and ignores the reply.
 */
package com.wellebex.ticket.sichuan.push;

import android.content.Context;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.JsonUtils;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.constant.CommonConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.object.HttpRequestData;
import com.wellebex.ticket.sichuan.object.PushData;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 功能：向推送服务器取新消息、回报已读。新消息存入 DBManager（首页公告存入 MainApplication）后回调（主线程）。
 */
public class PushService {

	/** 取本机（pushToken）/当前用户比 lastPushTime 新的消息，返回 content.pushList */
	private static final String PATH_PUSH_LIST = "/pushMsg/getPushList.htm";
	/** 回报消息已读 */
	private static final String PATH_PUSH_UPDATE = "/pushMsg/updatePushStatus.htm";

	public interface IPushDataResultListener {
		/** 有新消息，已存入数据库 */
		void onPushDataReceived(ArrayList<PushData> pushList);

		/** 没有新消息，或请求失败 */
		void onNoNewPushData();
	}

	public static void requestPushData(Context context, IPushDataResultListener listener) {
		JSONObject content = new JSONObject();
		// 数据库里最新一条的时间，服务器只回比它新的
		ArrayList<PushData> stored = DBManager.getInstance().queryPushData(context);
		// With nothing stored, lastPushTime is sent as an empty string.
		JsonUtils.put(content, "lastPushTime", stored.isEmpty() ? "" : stored.get(0).getPushTime());
		send(context, PATH_PUSH_LIST, content, new PushDataCallback(context, listener));
	}

	public static void requestPushUpdate(Context context, String logId) {
		JSONObject content = new JSONObject();
		JsonUtils.put(content, "logId", logId);
		// This plain Object has no handler methods, unlike PushDataCallback, so the reply to a
		// read report goes unhandled.
		send(context, PATH_PUSH_UPDATE, content, new Object());
	}

	private static void send(Context context, String path, JSONObject content, Object callback) {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "content", content);
		JsonUtils.put(json, "common", new HttpRequestData().toJson());
		RequestConfig config = new RequestConfig(context, 10, path, json);
		config.setObject(callback);
		RequestEntity.sendRequest(config, ConfigUtils.getPushHostPath());
	}

	private static class PushDataCallback {
		private Context context;
		private IPushDataResultListener listener;

		PushDataCallback(Context context, IPushDataResultListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@InjectHttpOk
		public void success(ResponseEntity entity) {
			ArrayList<PushData> pushList = new ArrayList<PushData>();
			// Tracks whether a home-page notice arrived, so a reply holding only such a notice
			// still counts as new data.
			boolean indexPush = false;
			if (entity != null && entity.isSuccessResult()) {
				JSONArray array = JsonUtils.getJsonArray(JsonUtils.getJson(entity.getContentJson(), "content"),
						"pushList");
				// A reply without pushList leaves array null, and the loop does not run.
				for (int i = 0; array != null && i < array.length(); i++) {
					PushData push = new PushData(array.optJSONObject(i));
					// 首页公告不进消息列表，存给首页的通知栏
					if (CommonConstant.PUSH_INDEX_NOTICE.equals(push.getBusinessCode())) {
						// When one reply holds several home-page notices, each is set in array
						// order, so the last one is set last.
						MainApplication.getInstance().setIndexPushData(push);
						indexPush = true;
					} else {
						pushList.add(push);
					}
				}
			}
			if (pushList.isEmpty() && !indexPush) {
				listener.onNoNewPushData();
			} else {
				// If only a home-page notice came, both calls get an empty list: one notice and no
				// messages leaves pushList at size 0 here.
				DBManager.getInstance().addPush(context, pushList);
				listener.onPushDataReceived(pushList);
			}
		}

		@InjectHttpErr
		public void error(ResponseEntity entity) {
			// A failure ends the same way as an empty reply, so the listener cannot tell the two
			// apart.
			listener.onNoNewPushData();
		}
	}
}

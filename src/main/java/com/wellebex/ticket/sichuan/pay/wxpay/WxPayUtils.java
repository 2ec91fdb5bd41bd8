/*
 * Sends a WeChat payment request built from server-supplied parameters. The request goes through
 * an IWXAPI that is created lazily and registered with the app id read from meta-data under
 * WXAPP_ID. pay fills a PayReq from the map and calls sendReq, or reports failure at once when the
 * installed WeChat cannot pay. handleIntent reuses the same IWXAPI to hand incoming intents to an
 * event handler.
 */
package com.wellebex.ticket.sichuan.pay.wxpay;

import android.content.Context;
import android.content.Intent;

import com.wellebex.ticket.sichuan.utils.SystemUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付
 */
public class WxPayUtils {
	private static WxPayUtils wxPayUtils;
	private PayResultListener mListener;
	private IWXAPI api;
	
	/**
	 * 获取新的实例
	 */
	public static synchronized WxPayUtils getInstance() {
		// Each call returns a new instance, so api starts null and is created on first use.
		wxPayUtils = new WxPayUtils();
		return wxPayUtils;
	}
	
	private void registWXAPI(Context context) {
		// The API object is built once per instance, but registerApp runs on every call.
		if (api == null) {
			// 通过WXAPIFactory工厂，获取IWXAPI的实例
			api = WXAPIFactory.createWXAPI(context, SystemUtils.getAppMetaData(context, "WXAPP_ID"));
		}
		// 将该app注册到微信
		api.registerApp(SystemUtils.getAppMetaData(context, "WXAPP_ID"));
	}
	
	/**
	 * 调起支付
	 * @param context
	 * @param payInfoMap 支付参数
	 * @param listener
	 */
	public void pay(Context context, HashMap<String, Object> payInfoMap, PayResultListener listener) {
		mListener = listener;
		registWXAPI(context);
		
		if (api.isWXAppSupportAPI()) {
			PayReq req = new PayReq();
			// Each value is cast to String: a missing key leaves the field null, and a non-String
			// value throws ClassCastException.
			req.appId = (String) payInfoMap.get("appid");// 公众账号ID
			req.partnerId = (String) payInfoMap.get("partnerid");// 商户号
			req.prepayId = (String) payInfoMap.get("prepayid");// 预支付交易会话ID
			req.nonceStr = (String) payInfoMap.get("noncestr");// 随机字符串
			req.timeStamp = (String) payInfoMap.get("timestamp");// 时间戳
			req.packageValue = (String) payInfoMap.get("package");// 扩展字段
			req.sign = (String) payInfoMap.get("sign");// 签名
			
			api.sendReq(req);
		} else {
			// This branch is the only place this class invokes the listener, and it passes a null
			// response.
			mListener.onFailure(null, "当前微信版本不支持支付");
		}
	}
	
	/**
	 * 页面接口调用相关
	 * @param context
	 * @param intent
	 * @param eventHandler
	 */
	public void handleIntent(Context context, Intent intent, IWXAPIEventHandler eventHandler) {
		registWXAPI(context);
		api.handleIntent(intent, eventHandler);
	}
	
	/**
	 * 调起支付回调接口
	 */
	public interface PayResultListener {
		public void onSuccess(BaseResp resp);
		public void onFailure(BaseResp resp, String errorMsg);
		public void onUserCancel(BaseResp resp);
	}
}

/*
 * Collects the common request fields from MainApplication and turns them into a JSONObject through
 * toJson. These fields are the app id, device and version data, platform code and login state.
 * Values are read once when the object is built, so later changes in MainApplication reach an
 * existing instance only through a setter. The user fields default to "0" and empty strings and
 * are filled only if a logged-in user exists at that time.
 */
package com.wellebex.ticket.sichuan.object;

import com.wellebex.ticket.sichuan.application.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求POST中data参数
 */
public class HttpRequestData {
	/**
	 * Java runs the field initializers below before this body, even though they appear later in
	 * the file, so mainApplication and the defaults are already in place. This body then
	 * overwrites loginStatus, usId and phone when user data exists.
	 */
	public HttpRequestData() {
		if (MainApplication.getInstance().getUserData() != null) {
			loginStatus = "1";
			usId = String.valueOf(MainApplication.getInstance().getUserData()
					.getUserId());
			phone = String.valueOf(MainApplication.getInstance().getUserData()
					.getMobilePhone());
		}
	}

	private MainApplication mainApplication = MainApplication.getInstance();
	private String appId = mainApplication.getAppId();
	private String usId = "";
	private String loginStatus = "0";
	/**
	 * pushToken and imei both take getIMEI, so they start equal.
	 */
	private String pushToken = mainApplication.getIMEI();
	private String terminalType = "3";
	private String imei = mainApplication.getIMEI();
	private String appVer = mainApplication.getAppVerName();
	private String mobileVer = mainApplication.getMobileVer();
	private String channelVer = mainApplication.getChannelVer();
	private String platformCode = mainApplication.getPlatformCode();
	private String phone = "";

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("appId", appId);
			json.put("usId", usId);
			json.put("loginStatus", loginStatus);
			json.put("pushToken", pushToken);
			json.put("terminalType", terminalType);
			json.put("imei", imei);
			json.put("appVer", appVer);
			json.put("mobileVer", mobileVer);
			json.put("channelVer", channelVer);
			json.put("platformCode", platformCode);
			json.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 应用编号
	 * 
	 * @return
	 */
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 系统用户编号
	 * 
	 * @return
	 */
	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	/**
	 * 是否登陆
	 * 
	 * @return
	 */
	public String getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	/**
	 * 推送标识，客户端标识
	 * 
	 * @return
	 */
	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	/**
	 * 终端类型：1-pc 2-H5 3-APP 4-微信
	 * 
	 * @return
	 */
	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	/**
	 * 设备标识码
	 * 
	 * @return
	 */
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * App版本
	 * 
	 * @return
	 */
	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	/**
	 * 手机系统版本
	 * 
	 * @return
	 */
	public String getMobileVer() {
		return mobileVer;
	}

	public void setMobileVer(String mobileVer) {
		this.mobileVer = mobileVer;
	}

	/**
	 * 网运渠道号
	 * 
	 * @return
	 */
	public String getChannelVer() {
		return channelVer;
	}

	public void setChannelVer(String channelVer) {
		this.channelVer = channelVer;
	}

	/**
	 * 平台编号
	 * 
	 * @return
	 */
	public String getPlatformCode() {
		return platformCode;
	}

	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}

	/**
	 * 登陆个人用户手机号
	 * 
	 * @return
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}

/*
 * Holds the fields that a request sender reads, with plain getters and setters. setHttpConstant
 * stores its value through InternetConfig.setKey, so the key comes back on the reply. The two
 * constructors differ only in the path, which the shorter one sets to the empty string.
 */
package com.wellebex.ticket.sichuan.entity;

import android.content.Context;
import android.view.View;

import com.android.pc.ioc.internet.InternetConfig;

import org.json.JSONObject;

/**
 * 一次请求的配置：页面、进度方式（RequestConstant 5-10）、路径、JSON 请求体、返回的 bean 类、
 * 接收结果的对象（@InjectHttpOk / @InjectHttpErr 方法所在，默认为页面）
 */
public class RequestConfig extends InternetConfig {

	private Context context;
	private int progressType;
	/**
	 * Starts as "", but the four-argument constructor stores whatever path it is given, including
	 * null.
	 */
	private String path = "";
	private JSONObject jsonData;
	private Class<?> beanClass;
	private String xPath;
	private Object object;
	private int requestType;
	private View view;
	/**
	 * Stays true unless it is turned off with isHideWindowSoftInput(false).
	 */
	private boolean hideWindowSoftInput = true;

	public RequestConfig(Context context, int progressType, String path, JSONObject jsonData) {
		this.context = context;
		this.progressType = progressType;
		this.path = path;
		this.jsonData = jsonData;
	}

	public RequestConfig(Context context, int progressType, JSONObject jsonData) {
		this(context, progressType, "", jsonData);
	}

	public Context getContext() {
		return context;
	}

	public int getProgressType() {
		return progressType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public JSONObject getJsonData() {
		return jsonData;
	}

	public void setJsonData(JSONObject jsonData) {
		this.jsonData = jsonData;
	}

	public Class<?> getBeanClass() {
		return beanClass;
	}

	/**
	 * content 解析为此类；类上有 @Table(name) 时为 content[name] 的 List
	 */
	public void setBeanClass(Class<?> beanClass) {
		this.beanClass = beanClass;
	}

	public String getxPath() {
		return xPath;
	}

	/**
	 * content[key] 解析为 List<beanClass>
	 */
	public void setxPath(Class<?> beanClass, String key) {
		// Also sets beanClass, replacing any class set earlier by setBeanClass.
		this.beanClass = beanClass;
		this.xPath = key;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * 返回时 ResponseEntity.getKey() 的值
	 */
	public void setHttpConstant(int httpConstant) {
		// Kept only through InternetConfig.setKey; no field here holds it.
		setKey(httpConstant);
	}

	public int getRequestType() {
		return requestType;
	}

	/**
	 * 1：升级请求，请求体不含 content/common
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public View getView() {
		return view;
	}

	/**
	 * 进度方式 6、8 时显示进度的区域
	 */
	public void setView(View view) {
		this.view = view;
	}

	public boolean isHideWindowSoftInput() {
		return hideWindowSoftInput;
	}

	/**
	 * 发送时是否收起软键盘（默认收起）
	 */
	public void isHideWindowSoftInput(boolean hideWindowSoftInput) {
		// This setter has the same name as the getter and differs only by its boolean parameter.
		this.hideWindowSoftInput = hideWindowSoftInput;
	}
}

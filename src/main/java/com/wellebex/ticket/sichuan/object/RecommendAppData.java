/*
 * Carries one recommended app for display: its name, description and icon address, plus the value
 * used to open the app or its market page.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 推荐应用
 */
public class RecommendAppData {

	private String title;// 应用名称
	private String describe;// 应用介绍
	private String picUrl;// 图标地址
	private String downloadUrl;// 应用包名，用于打开应用或跳转应用市场

	public String getTitle() {
		return title;
	}

	public String getDescribe() {
		return describe;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}

/*
 * Holds the newest version reported by the upgrade check, along with its notes, its download
 * address and whether the update is forced.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 版本升级信息，/cloud_upgrade/getUpgradeNew.htm 返回
 */
public class UpgradeData {

	private float curUpVersion;// 最新版本号
	private String curUpVersionName;// 最新版本名称
	private String upgradeDesc;// 更新说明
	private String upgradeUrl;// 安装包下载地址
	private String isForce;// 1为强制升级

	/**
	 * Boxes the primitive float, so the result is never null; a field that is never filled gives
	 * 0.0.
	 */
	public Float getCurUpVersion() {
		return curUpVersion;
	}

	public String getCurUpVersionName() {
		return curUpVersionName;
	}

	public String getUpgradeDesc() {
		return upgradeDesc;
	}

	public String getUpgradeUrl() {
		return upgradeUrl;
	}

	/**
	 * Only the exact string "1" forces the upgrade; null or anything else gives false.
	 */
	public boolean getIsForce() {
		return "1".equals(isForce);
	}
}

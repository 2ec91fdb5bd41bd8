// Stand-in for the annotation IOC framework com.android.pc (PropertiesConfig), written from its callers.
package com.android.pc.util;

import com.android.pc.ioc.app.Ioc;

/**
 * The resource, upgrade and push hosts, read from the Ioc config (private.properties).
 */
public class PropertiesConfig {

	private static final PropertiesConfig instance = new PropertiesConfig();

	public static PropertiesConfig getInstance() {
		return instance;
	}

	private static String value(String name) {
		return Ioc.getIoc().getConfigValue(name);
	}

	public String getResHttpType() {
		return value("res_http_type");
	}

	public String getResServerIp() {
		return value("res_service_ip");
	}

	public String getResServerPort() {
		return value("res_service_port");
	}

	public String getUpgradeHttpType() {
		return value("upgrade_http_type");
	}

	public String getUpgradeIp() {
		return value("upgrade_ip");
	}

	public String getUpgradePort() {
		return value("upgrade_port");
	}

	public String getUpgradePath() {
		return value("upgrade_path");
	}

	public String getPushHttpType() {
		return value("push_http_type");
	}

	public String getPushIp() {
		return value("push_ip");
	}

	public String getPushPort() {
		return value("push_port");
	}

	public String getPushPath() {
		return value("push_path");
	}

	public String getPushClientIp() {
		return value("push_client_ip");
	}

	public int getPushClientPort() {
		return Ioc.getIoc().getIntConfigValue("push_client_port");
	}
}

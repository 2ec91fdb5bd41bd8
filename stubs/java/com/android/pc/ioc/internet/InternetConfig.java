// Stand-in for the annotation IOC framework com.android.pc (InternetConfig), written from its callers.
package com.android.pc.ioc.internet;

import com.android.pc.ioc.app.Ioc;

/**
 * A request's settings: its key (handed back in the ResponseEntity), the service host parts (from
 * the Ioc config http_type, service_ip, service_port) and the timeout.
 */
public class InternetConfig {

	private int key;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getTimeout() {
		return 30000;
	}

	public String getHttpType() {
		return Ioc.getIoc().getConfigValue("http_type");
	}

	public String getServiceIp() {
		return Ioc.getIoc().getConfigValue("service_ip");
	}

	public String getServicePort() {
		return Ioc.getIoc().getConfigValue("service_port");
	}
}

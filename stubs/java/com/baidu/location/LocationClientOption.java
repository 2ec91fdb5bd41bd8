/*
 * Stand-in for Baidu's location SDK (com.baidu.location): the options of a LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {
	private int scanSpan;
	private boolean isNeedAddress;

	/** The fix comes from a setting here, not from GPS. */
	public void setOpenGps(boolean openGps) {
	}

	/** The setting's coordinates are reported as they are, whatever the type asked. */
	public void setCoorType(String coorType) {
	}

	/** Below 1000 ms the client reports once per start or request; from 1000 ms on, at that interval. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	/** "all" asks for the address, as setIsNeedAddress(true) does. */
	public void setAddrType(String addrType) {
		isNeedAddress = "all".equals(addrType);
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public boolean isNeedAddress() {
		return isNeedAddress;
	}
}

/*
 * Immutable driver name and phone pair; getName overrides the SelectedBaseData accessor to return
 * the driver's name.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 司机联系人，供选择拨打电话
 */
public class DriverInfoData extends SelectedBaseData {

	private String name;// 司机姓名
	private String phoneNum;// 联系电话

	public DriverInfoData(String name, String phoneNum) {
		this.name = name;
		this.phoneNum = phoneNum;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}

/*
 * Holds one invoice title string in a SelectedBaseData subclass; unlike CouponData, it does not
 * override isSelectable.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

public class HireBusBillTitleData extends SelectedBaseData implements Serializable {

	private static final long serialVersionUID = 1389947541879856234L;

	private String billTitle;// 发票抬头
	
	public HireBusBillTitleData() {
		
	}
	
	public HireBusBillTitleData(String billTitle) {
		this.billTitle = billTitle;
	}
	
	public String getBillTitle() {
		return billTitle;
	}

	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}
		
	
}

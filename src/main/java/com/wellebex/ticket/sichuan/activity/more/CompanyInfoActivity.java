/*
 * A static company introduction page. init only adds the back button and sets the title from a
 * string resource, and all content comes from the layout.
 */
package com.wellebex.ticket.sichuan.activity.more;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;

/**
 * 公司介绍
 */
@InjectLayer(R.layout.activity_company_info)
public class CompanyInfoActivity extends TicketBaseActivity {

	@InjectInit
	public void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_company_info));
	}
}

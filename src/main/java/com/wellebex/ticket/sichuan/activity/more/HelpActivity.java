/*
 * Static help screen: init only adds the back button and the title, and all content comes from the
 * injected layout.
 */
package com.wellebex.ticket.sichuan.activity.more;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;

/**
 * 使用帮助
 */
@InjectLayer(R.layout.activity_help)
public class HelpActivity extends TicketBaseActivity {

	@InjectInit
	public void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_help));
	}
}

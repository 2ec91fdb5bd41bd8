/*
 * Shows the hire-bus screen. It sets up the back button and title, then places a new
 * HireBusFragment into R.id.container.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseFragmentActivity;
import com.wellebex.ticket.sichuan.fragment.function.HireBusFragment;

@InjectLayer(R.layout.activity_hire_bus)
public class HireBusActivity extends TicketBaseFragmentActivity{
	@InjectInit
	public void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_hirebus));
		// commitAllowingStateLoss lets the replace run even after the activity's state has been
		// saved. The cost is that the change may be lost if that state is restored.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.container, new HireBusFragment()).commitAllowingStateLoss();
	}
}

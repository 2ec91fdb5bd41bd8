/*
 * A customer service screen with a back button and title. Tapping the phone row passes the number
 * from the string resources to CommonUtils.goCallPhone.
 */
package com.wellebex.ticket.sichuan.activity.customer;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.utils.CommonUtils;

/**
 * 客服中心：客服电话和服务时间，点击电话打开拨号界面
 */
@InjectLayer(R.layout.activity_customer_service_center)
public class CustomerServiceCenterActivity extends TicketBaseActivity {

	/**
	 * Only the phone row is bound to click.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RelativeLayout customer_service_phone_rl;

	@InjectInit
	public void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_customer_service));
	}

	public void click(View v) {
		if (v == customer_service_phone_rl) {
			// The number comes from the customer_service_phone string resource, so changing it
			// needs no code edit.
			CommonUtils.goCallPhone(mThis, getString(R.string.customer_service_phone));
		}
	}
}

/*
 * Settings screen with a single action: tapping the clear-cache row calls the application's
 * clearBarCodeCash and then shows a short confirmation message.
 */
package com.wellebex.ticket.sichuan.activity.more;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;

/**
 * 设置：清除缓存（车票二维码图片）
 */
@InjectLayer(R.layout.activity_setting)
public class SettingActivity extends TicketBaseActivity {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RelativeLayout setting_clear_cache_rl;

	@InjectInit
	public void init() {
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, getString(R.string.title_setting));
	}

	public void click(View v) {
		if (v == setting_clear_cache_rl) {
			// The confirmation follows this call directly, so it appears whenever clearBarCodeCash
			// returns normally; its result is not checked.
			MainApplication.getInstance().clearBarCodeCash();
			MessageUtils.showMessage(mThis, getString(R.string.setting_cache_cleared));
		}
	}
}

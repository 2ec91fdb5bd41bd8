/*
 * City picker that keeps EndCityListActivity's list, filter and return behaviour, replacing only
 * the title and the request, which asks /sys/cityList.htm with an empty JSON body.
 */
package com.wellebex.ticket.sichuan.activity.more;

import com.android.pc.ioc.inject.InjectInit;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.base.Navigation;

import org.json.JSONObject;

/**
 * 选择城市（包车目的地所在城市）：全部城市，列表、筛选与返回同 EndCityListActivity
 */
public class LocationSelectActivity extends EndCityListActivity {

	@InjectInit
	private void initTitle() {
		Navigation.setTitle(mThis, getString(R.string.title_location_select));
	}

	@Override
	protected void requestCities() {
		request("/sys/cityList.htm", new JSONObject());
	}
}

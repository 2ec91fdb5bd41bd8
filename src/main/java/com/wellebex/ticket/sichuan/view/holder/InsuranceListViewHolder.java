/*
 * Binds one insurance option: its name, its price when one exists, and a check box that follows
 * the selected flag.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.InsuranceData;

/**
 * Insurance row: name, price and the chosen mark. The "不购买保险" row has no price.
 */
@InjectLayer(R.layout.listview_insurance_list_item)
public class InsuranceListViewHolder implements OnAdapterListener {
	@InjectView
	TextView insurance_list_name_tv, insurance_list_amount_tv;
	@InjectView
	CheckBox insurance_list_cb;

	@Override
	public boolean willDealItemView(MultipleLazyAdapter adapter, int position) {
		return false;
	}

	@Override
	public Object valueOfItemView(MultipleLazyAdapter adapter, int position, String key) {
		return null;
	}

	@Override
	public void didDealedItemView(MultipleLazyAdapter adapter, int position) {
		// The item must be an InsuranceData, or this cast fails.
		InsuranceData data = (InsuranceData) adapter.getData(position);
		insurance_list_name_tv.setText(data.getInsuranceName());
		// An empty amount hides the price line, which is how the "不购买保险" row shows no price; an
		// amount of "2" shows as "￥2".
		if (StringUtils.isStrNotEmpty(data.getInsuranceAmount())) {
			insurance_list_amount_tv.setVisibility(View.VISIBLE);
			insurance_list_amount_tv.setText("￥" + data.getInsuranceAmount());
		} else {
			insurance_list_amount_tv.setVisibility(View.GONE);
		}
		// The box is set both ways on every bind, so it always matches the data.
		insurance_list_cb.setChecked(data.isSelected());
	}
}

/*
 * Binds one of the user's coupons. The coupon's own status comes from CouponData, and the amount,
 * name, usage limit and validity range come from its ActCouponDetailData.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.ActCouponDetailData;
import com.wellebex.ticket.sichuan.object.CouponData;

/**
 * 我的红包一行：面额、名称、使用条件、有效期和状态
 */
@InjectLayer(R.layout.listview_coupon_list_item)
public class CouponListViewHolder implements OnAdapterListener {
	@InjectView
	TextView coupon_list_amount_tv, coupon_list_name_tv, coupon_list_limit_tv, coupon_list_date_tv, coupon_list_status_tv;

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
		CouponData data = (CouponData) adapter.getItem(position);
		// The detail object must be present, because every line below reads from it.
		ActCouponDetailData detail = data.getActCouponDetail();
		// The amount is prefixed with the yuan sign by string concatenation; for example, 5
		// becomes "￥5".
		coupon_list_amount_tv.setText("￥" + detail.getCouponAmount());
		coupon_list_name_tv.setText(detail.getCouponName());
		coupon_list_limit_tv.setText(detail.getLimitDesc());
		// The validity shows as the start text, " 至 ", then the end text.
		coupon_list_date_tv.setText(detail.getEffectiveStartStr() + " 至 " + detail.getEffectiveEndStr());
		// The status text comes from the coupon data itself, not from the detail.
		coupon_list_status_tv.setText(data.getStatusValue());
	}
}

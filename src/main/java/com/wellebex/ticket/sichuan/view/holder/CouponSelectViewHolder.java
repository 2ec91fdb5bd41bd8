/*
 * Binds one coupon choice. The row with user coupon id -1 hides the amount. The expiry line shows
 * only when an end date text exists. The amount and name are coloured by whether the coupon is
 * selectable, and the check box is shown only for selectable coupons while always following the
 * selected flag.
 */
package com.wellebex.ticket.sichuan.view.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.pc.ioc.adapter.MultipleLazyAdapter;
import com.android.pc.ioc.adapter.OnAdapterListener;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.ActCouponDetailData;
import com.wellebex.ticket.sichuan.object.CouponData;

/**
 * Coupon row of the coupon picker: amount, name, expiry and the chosen mark. A coupon that cannot
 * be used is greyed out. The "不使用红包" row (user coupon id -1) shows its name only.
 */
@InjectLayer(R.layout.listview_coupon_select_item)
public class CouponSelectViewHolder implements OnAdapterListener {
	@InjectView
	TextView coupon_select_amount_tv, coupon_select_name_tv, coupon_select_date_tv;
	@InjectView
	CheckBox coupon_select_cb;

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
		CouponData data = (CouponData) adapter.getData(position);
		ActCouponDetailData detail = data.getActCouponDetail();
		coupon_select_name_tv.setText(detail.getCouponName());
		// -1 marks the "不使用红包" row; every other id shows an amount such as "￥10".
		if (data.getUserCouponId() == -1L) {
			coupon_select_amount_tv.setVisibility(View.GONE);
		} else {
			// The amount is made visible again explicitly, so a view that earlier showed the -1
			// row shows its amount once more.
			coupon_select_amount_tv.setVisibility(View.VISIBLE);
			coupon_select_amount_tv.setText("￥" + detail.getCouponAmount());
		}
		// When the end text is empty, the whole date line is hidden instead of showing only
		// "有效期至".
		if (StringUtils.isStrNotEmpty(detail.getEffectiveEndStr())) {
			coupon_select_date_tv.setVisibility(View.VISIBLE);
			coupon_select_date_tv.setText("有效期至" + detail.getEffectiveEndStr());
		} else {
			coupon_select_date_tv.setVisibility(View.GONE);
		}
		// Only the amount and name take this colour; the date keeps the colour set in the layout.
		int color = ContextCompat.getColor(adapter.context, data.isSelectable() ? R.color.coupon_select_text : R.color.coupon_select_unable_text);
		coupon_select_amount_tv.setTextColor(color);
		coupon_select_name_tv.setTextColor(color);
		// INVISIBLE, unlike GONE, keeps the box's space, so selectable and unselectable rows stay
		// aligned.
		coupon_select_cb.setVisibility(data.isSelectable() ? View.VISIBLE : View.INVISIBLE);
		// The checked state is set even while the box is hidden, so it is already right if the row
		// is shown again.
		coupon_select_cb.setChecked(data.isSelected());
	}
}

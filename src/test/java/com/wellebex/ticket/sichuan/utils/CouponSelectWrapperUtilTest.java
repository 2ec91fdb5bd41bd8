/*
 * Tests CouponSelectWrapperUtil on the activity_hire_bus_order_pay layout. Constructing it with a
 * coupon list fills the coupon summary line and may report a chosen coupon to the listener. It
 * also wires the select row to a bottom dialog, whose ListView lists each coupon plus a trailing
 * "不使用红包" entry. The first test carries a choice through that dialog and reopens it; the second
 * covers setups where the select row ends up disabled.
 */
package com.wellebex.ticket.sichuan.utils;

import static com.wellebex.ticket.sichuan.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.CouponData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponSelectWrapperUtilTest {

	/**
	 * Every coupon gets the same expiry. In the first test an isUse of "1" is the coupon chosen up
	 * front, and "0" is the one whose checkbox is hidden.
	 */
	private static CouponData coupon(long id, String name, String amount, String isUse) {
		CouponData c = new CouponData(id, name, "2030-01-01", amount, isUse);
		return c;
	}

	/**
	 * A ListView makes child views only during layout, so it is measured 480 wide with at most 800
	 * tall and laid out first. The position becomes a child index by subtracting the first visible
	 * position.
	 */
	private static View row(ListView lv, int position) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		lv.layout(0, 0, 480, 800);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	@Test
	public void theChosenCouponIsMarkedAndAnUnusableOneGreyed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_hire_bus_order_pay);
		List<CouponData> coupons = new ArrayList<CouponData>();
		coupons.add(coupon(7L, "新人红包", "10.00", "1"));
		coupons.add(coupon(8L, "满减红包", "5.00", "0"));
		// A one-element array lets the anonymous listener hand the chosen coupon back, since a
		// captured local must be final.
		final CouponData[] chosen = new CouponData[1];
		CouponSelectWrapperUtil util = new CouponSelectWrapperUtil(activity, coupons, new CouponSelectWrapperUtil.OnCouponSelectListener() {
			@Override
			public void onSelect(CouponData couponData, int position) {
				chosen[0] = couponData;
			}
		});
		TextView info = (TextView) activity.findViewById(R.id.module_coupon_info_tv);
		// the usable coupon is taken at once
		assertSame(coupons.get(0), chosen[0]);
		// An amount of "10.00" shows as 省10元, without its decimals.
		assertEquals("省10元", info.getText().toString());

		activity.findViewById(R.id.module_coupon_select_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) dialog.findViewById(R.id.dialog_bottom_listview);
		// Two coupons plus the no-coupon entry make three rows.
		assertEquals(3, lv.getCount());
		assertTrue(((CheckBox) row(lv, 0).findViewById(R.id.coupon_select_cb)).isChecked());
		assertEquals("￥10", text(row(lv, 0), R.id.coupon_select_amount_tv));
		// The unusable coupon's checkbox is made invisible, not merely left unchecked.
		assertEquals(View.INVISIBLE, row(lv, 1).findViewById(R.id.coupon_select_cb).getVisibility());
		// The no-coupon row has no amount, so that view is gone altogether.
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.coupon_select_amount_tv).getVisibility());
		assertEquals("不使用红包", text(row(lv, 2), R.id.coupon_select_name_tv));

		// choosing "不使用红包" drops the coupon, and the list shows it chosen next time
		lv.performItemClick(row(lv, 2), 2, 2);
		// Picking a row closes the dialog.
		assertFalse(dialog.isShowing());
		assertEquals("暂不使用红包", info.getText().toString());
		// "No coupon" is a CouponData with user coupon id -1, so getCurrentCouponData still
		// returns an object.
		assertEquals(-1L, util.getCurrentCouponData().getUserCouponId());
		activity.findViewById(R.id.module_coupon_select_rl).performClick();
		// Reopening shows a new dialog, so its ListView is fetched again from the latest dialog.
		lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_listview);
		assertFalse(((CheckBox) row(lv, 0).findViewById(R.id.coupon_select_cb)).isChecked());
		assertTrue(((CheckBox) row(lv, 2).findViewById(R.id.coupon_select_cb)).isChecked());
	}

	@Test
	public void noCouponsOrAnUsedOneLeaveNothingToChoose() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_hire_bus_order_pay);
		// With an empty list the listener is never needed, and null is accepted here.
		new CouponSelectWrapperUtil(activity, new ArrayList<CouponData>(), null);
		assertEquals("暂无可用的红包", text(activity, R.id.module_coupon_info_tv));
		assertFalse(activity.findViewById(R.id.module_coupon_select_rl).isEnabled());

		// a coupon already used on the order is only shown
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_hire_bus_order_pay);
		List<CouponData> used = new ArrayList<CouponData>();
		used.add(coupon(7L, "新人红包", "10.00", "1"));
		// The constructor with the extra false argument still fills the summary from the coupon
		// but leaves the select row disabled.
		new CouponSelectWrapperUtil(activity, used, false, null);
		assertEquals("省10元", text(activity, R.id.module_coupon_info_tv));
		assertFalse(activity.findViewById(R.id.module_coupon_select_rl).isEnabled());
		// The caller's list keeps its single coupon: the trailing no-coupon entry is not added to
		// it.
		assertEquals(1, used.size());
	}
}

package com.wellebex.ticket.sichuan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.object.CouponData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The red-packet row of the hire-bus cashier (layout activity_hire_bus_order_pay), set up as
 * HireBusOrderPayActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponSelectWrapperUtilTest {

	private final List<CouponData> picked = new ArrayList<CouponData>();

	@Test
	public void firstUsableCouponIsTakenAndNoCouponCanBeChosen() {
		List<CouponData> coupons = coupons(coupon(1, "0", "5"), coupon(2, "1", "10"), coupon(3, "1", "20"));
		Activity cashier = cashier();
		CouponSelectWrapperUtil util = new CouponSelectWrapperUtil(cashier, coupons, true, listener());
		TextView info = (TextView) cashier.findViewById(R.id.module_coupon_info_tv);
		assertEquals("省10元", info.getText().toString());
		assertEquals(2L, picked.get(0).getUserCouponId());
		// "不使用红包" is added last
		assertEquals(4, coupons.size());
		assertEquals(-1L, coupons.get(3).getUserCouponId());

		cashier.findViewById(R.id.module_coupon_select_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dialog_bottom_listview);
		shadowOf(list).performItemClick(3);
		assertEquals("暂不使用红包", info.getText().toString());
		assertEquals(-1L, util.getCurrentCouponData().getUserCouponId());
		assertEquals(-1L, picked.get(1).getUserCouponId());
		assertTrue(coupons.get(3).isSelected());
		assertFalse(coupons.get(1).isSelected());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noCouponsOrAnUsedOneLeaveNothingToChoose() {
		Activity cashier = cashier();
		new CouponSelectWrapperUtil(cashier, new ArrayList<CouponData>(), true, listener());
		assertEquals("暂无可用的红包", ((TextView) cashier.findViewById(R.id.module_coupon_info_tv)).getText().toString());
		assertFalse(cashier.findViewById(R.id.module_coupon_select_rl).isEnabled());

		cashier = cashier();
		List<CouponData> used = coupons(coupon(2, "1", "10"));
		new CouponSelectWrapperUtil(cashier, used, false, listener());
		assertEquals("省10元", ((TextView) cashier.findViewById(R.id.module_coupon_info_tv)).getText().toString());
		assertFalse(cashier.findViewById(R.id.module_coupon_select_rl).isEnabled());
		assertEquals(1, used.size());
		assertTrue(picked.isEmpty());
	}

	private static Activity cashier() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_hire_bus_order_pay);
		return activity;
	}

	private CouponSelectWrapperUtil.OnCouponSelectListener listener() {
		return new CouponSelectWrapperUtil.OnCouponSelectListener() {
			@Override
			public void onSelect(CouponData couponData, int position) {
				picked.add(couponData);
			}
		};
	}

	private static String coupon(long id, String isUse, String amount) {
		return "{\"userCouponId\":" + id + ",\"isUse\":\"" + isUse + "\",\"actCouponDetail\":{\"couponName\":\"红包\",\"couponAmount\":\""
				+ amount + "\"}}";
	}

	private static List<CouponData> coupons(String... coupons) {
		List<CouponData> list = new ArrayList<CouponData>();
		for (String coupon : coupons) {
			list.add(JSON.parseObject(coupon, CouponData.class, Feature.SupportNonPublicField));
		}
		return list;
	}
}

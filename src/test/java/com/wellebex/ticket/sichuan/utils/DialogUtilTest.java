package com.wellebex.ticket.sichuan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

	@Test
	public void twoButtonDialogAsksAndOkDialogOnlyTells() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] clicks = {0};
		DialogUtil.simpleTwoButtonDialog(activity, "提示", "是否取消订单？", "取消订单", new DialogUtil.onPositiveClickListener() {
			@Override
			public void click(DialogInterface dialog, int which) {
				clicks[0]++;
			}
		});
		Dialog asking = ShadowDialog.getLatestDialog();
		TextView cancel = (TextView) asking.findViewById(R.id.custom_dialog_cancel_bt);
		TextView confirm = (TextView) asking.findViewById(R.id.custom_dialog_confirm_bt);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		assertEquals("取消订单", confirm.getText().toString());
		// cancel only closes
		cancel.performClick();
		assertEquals(0, clicks[0]);
		assertFalse(asking.isShowing());

		DialogUtil.simpleTwoButtonDialog(activity, "提示", "是否取消订单？", "取消订单", new DialogUtil.onPositiveClickListener() {
			@Override
			public void click(DialogInterface dialog, int which) {
				clicks[0]++;
			}
		});
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.custom_dialog_confirm_bt).performClick();
		assertEquals(1, clicks[0]);
		assertFalse(again.isShowing());

		DialogUtil.simpleMessageDialog(activity, "订单已过期");
		Dialog telling = ShadowDialog.getLatestDialog();
		assertTrue(telling.isShowing());
		assertEquals("订单已过期", ((TextView) telling.findViewById(R.id.custom_dialog_content_tv)).getText().toString());
		assertEquals(View.GONE, telling.findViewById(R.id.custom_dialog_cancel_bt).getVisibility());
	}
}

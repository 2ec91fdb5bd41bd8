package com.wellebex.ticket.sichuan.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliPayUtilsTest {

	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	/** Pays on a worker thread and waits (bounded) for the listener on the main thread. */
	private List<String> pay() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> outcome = new ArrayList<String>();
		AliPayUtils.getInstance().pay(activity, "out_trade_no=\"T1\"&total_fee=\"58.00\"", new AliPayUtils.PayResultListener() {
			@Override
			public void onSuccess(AliPayResult payResult) {
				outcome.add("success " + payResult.getResultStatus());
			}

			@Override
			public void onFailure(AliPayResult payResult) {
				outcome.add("failure " + payResult.getResultStatus());
			}

			@Override
			public void onConfirming(AliPayResult payResult) {
				outcome.add("confirming " + payResult.getResultStatus());
			}
		});
		for (int i = 0; i < 100 && outcome.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return outcome;
	}

	@Test
	public void paymentWithoutAlipayEndsAsNotPaid() throws Exception {
		// no Alipay here: the user-cancelled status reaches the failure branch
		assertEquals("[failure 6001]", pay().toString());
	}

	@Test
	public void onlyStatus9000CountsAsPaid() throws Exception {
		PayTask.setPaid(true);
		assertEquals("[success 9000]", pay().toString());
	}
}

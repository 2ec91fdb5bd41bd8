/*
 * Stand-in for Alipay's SDK (com.alipay.sdk.app): a billing stand-in. There is no Alipay here, so a
 * payment ends as cancelled by the user (result status 6001) and no Alipay account is found. Only
 * tests may switch it to paid (setPaid): a payment then ends with status 9000 and the account is
 * found. Answers come at once; the app calls both from a worker thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean sPaid;

	/** For tests only: the app never calls this. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	/** The result in Alipay's form: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo) {
		if (sPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	public boolean checkAccountIfExist() {
		return sPaid;
	}
}

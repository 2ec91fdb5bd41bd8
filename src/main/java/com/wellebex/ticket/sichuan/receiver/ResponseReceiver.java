/*
 * Forwards each broadcast's response type and data to whatever listener has been set, and drops
 * the broadcast while none is set.
 */
package com.wellebex.ticket.sichuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.ticket.sichuan.constant.ResponseConstant;
import com.wellebex.ticket.sichuan.listener.ResponseListener;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

/**
 * 功能：把 ResponseUtils 发的广播交给注册它的界面（TicketBaseActivity 注册时把自己设为 listener）
 */
public class ResponseReceiver extends BroadcastReceiver {

	private ResponseListener responseListener;

	public void setResponseListener(ResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (responseListener != null) {
			// A missing type extra arrives as 0 and missing data arrives as null; the listener
			// receives both unchanged.
			responseListener.onResponse(intent.getIntExtra(ResponseConstant.KEY_RESPONSE_TYPE, 0),
					intent.getSerializableExtra(ResponseUtils.KEY_RESPONSE_DATA));
		}
	}
}

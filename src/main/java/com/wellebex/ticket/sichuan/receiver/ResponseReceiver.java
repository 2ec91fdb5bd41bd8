package com.wellebex.ticket.sichuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.ticket.sichuan.constant.ResponseConstant;
import com.wellebex.ticket.sichuan.listener.ResponseListener;
import com.wellebex.ticket.sichuan.utils.ResponseUtils;

/**
 * 功能：把 ResponseUtils 发的广播交给注册它的界面（须实现 ResponseListener）
 */
public class ResponseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context instanceof ResponseListener) {
			((ResponseListener) context).onResponse(intent.getIntExtra(ResponseConstant.KEY_RESPONSE_TYPE, 0),
					intent.getSerializableExtra(ResponseUtils.KEY_RESPONSE_DATA));
		}
	}
}

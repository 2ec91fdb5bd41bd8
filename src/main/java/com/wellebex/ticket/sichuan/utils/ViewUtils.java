/*
 * Fills the payment-method promotion labels from MainApplication, showing one shared message under
 * each channel whose promotion flag is on.
 */
package com.wellebex.ticket.sichuan.utils;

import android.view.View;
import android.widget.TextView;

import com.wellebex.ticket.sichuan.application.MainApplication;

/**
 * 功能：界面公用设置
 */
public class ViewUtils {

	/**
	 * 支付方式下的活动说明：服务端打开了哪个渠道的活动，就在哪个渠道下显示活动信息
	 */
	public static void initPaymentAct(TextView alipayMsg, TextView wechatMsg) {
		String actMsg = MainApplication.getInstance().getPaymentActMsg();
		showPaymentAct(alipayMsg, MainApplication.getInstance().showAlipayAct(), actMsg);
		showPaymentAct(wechatMsg, MainApplication.getInstance().showWxpayAct(), actMsg);
	}

	private static void showPaymentAct(TextView msg, boolean show, String actMsg) {
		// A null or empty message hides the label even when the channel's flag is on.
		if (show && actMsg != null && actMsg.length() > 0) {
			msg.setText(actMsg);
			msg.setVisibility(View.VISIBLE);
		} else {
			msg.setVisibility(View.GONE);
		}
	}
}

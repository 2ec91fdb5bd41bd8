/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.openapi): a billing stand-in. There is no WeChat app
 * here, so the link answers that WeChat cannot pay (not installed), and a payment answer handed on by
 * handleIntent is "cancelled by the user". Only tests may switch it to paid (setPaid): WeChat then
 * takes payment requests and answers them as paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static volatile boolean sPaid;

	/** For tests only: the app never calls this. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return sPaid;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return sPaid;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return sPaid;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp();
				resp.errCode = sPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
				handler.onResp(resp);
				return true;
			}
		};
	}
}

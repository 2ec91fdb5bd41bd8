/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.modelbase): WeChat's answer to a request.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public interface ErrCode {
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
}

package com.wellebex.ticket.sichuan.listener;

/**
 * activity结果的监听
 * 
 */
public interface ResponseListener {

	/**
	 * onResponse
	 * 
	 * @param resultCode
	 * @param data
	 */
	public void onResponse(int resultCode, Object data);
}
